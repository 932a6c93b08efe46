package glutils;

import java.util.Locale;

/**
 * Brightens the picture: each colour is multiplied by 1 + strength (0.5 gives one and a half times
 * as bright).
 */
public class BrightnessEffect implements EffectInterface {
    private final float strength;

    public BrightnessEffect(float strength) {
        this.strength = strength;
    }

    @Override
    public String getShader() {
        return SHADER_HEADER + "void main() {\n"
                + "  vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + String.format(Locale.US, "  gl_FragColor = vec4(min(c.rgb * %f, 1.0), c.a);\n", 1f + strength)
                + "}\n";
    }
}
