package glutils;

/**
 * The camera picture as it is.
 */
public class NoEffect implements EffectInterface {
    @Override
    public String getShader() {
        return SHADER_HEADER + "void main() {\n"
                + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                + "}\n";
    }
}
