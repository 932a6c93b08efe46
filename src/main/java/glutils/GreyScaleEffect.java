package glutils;

/**
 * Black and white, by the luma weights of the colours.
 */
public class GreyScaleEffect implements EffectInterface {
    @Override
    public String getShader() {
        return SHADER_HEADER + "void main() {\n"
                + "  vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "  float y = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
                + "  gl_FragColor = vec4(y, y, y, c.a);\n"
                + "}\n";
    }
}
