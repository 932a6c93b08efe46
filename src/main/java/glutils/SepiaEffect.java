/*
 * Builds a fragment shader that replaces each channel with its own weighted sum of red, green and
 * blue, keeping alpha.
 */
package glutils;

/**
 * Brown-toned old-photo look.
 */
public class SepiaEffect implements EffectInterface {
    @Override
    public String getShader() {
        return SHADER_HEADER + "void main() {\n"
                + "  vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "  gl_FragColor = vec4(dot(c.rgb, vec3(0.393, 0.769, 0.189)), dot(c.rgb, vec3(0.349, 0.686, 0.168)),\n"
                + "      dot(c.rgb, vec3(0.272, 0.534, 0.131)), c.a);\n"
                + "}\n";
    }
}
