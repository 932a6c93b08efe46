package glutils;

import java.util.Locale;

/**
 * Colour temperature: a positive value warms the picture (more red, less blue), a negative one
 * cools it; 1.0 shifts each by a fifth.
 */
public class TemperatureEffect implements EffectInterface {
    private final float value;

    public TemperatureEffect(float value) {
        this.value = value;
    }

    @Override
    public String getShader() {
        return SHADER_HEADER + "void main() {\n"
                + "  vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + String.format(Locale.US, "  gl_FragColor = vec4(min(c.rgb * vec3(1.0 + %1$f, 1.0, 1.0 - %1$f), 1.0), c.a);\n", 0.2f * value)
                + "}\n";
    }
}
