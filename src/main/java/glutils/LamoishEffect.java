/*
 * Builds a fragment shader that raises contrast and saturation, darkens pixels by their distance
 * from the centre, and clamps each channel to 0..1.
 */
package glutils;

/**
 * "Lomo-ish" look: stronger contrast and saturation with darkened corners.
 */
public class LamoishEffect implements EffectInterface {
    @Override
    public String getShader() {
        // Contrast stretches around mid-grey by 1.3, so 0.8 becomes 0.89; the mix with weight 1.4
        // pushes colour past its luma.
        return SHADER_HEADER + "void main() {\n"
                + "  vec4 c = texture2D(sTexture, vTextureCoord);\n"
                + "  vec3 col = (c.rgb - 0.5) * 1.3 + 0.5;\n"
                + "  float y = dot(col, vec3(0.299, 0.587, 0.114));\n"
                + "  col = mix(vec3(y), col, 1.4);\n"
                + "  col *= smoothstep(0.85, 0.35, distance(vTextureCoord, vec2(0.5)));\n"
                + "  gl_FragColor = vec4(clamp(col, 0.0, 1.0), c.a);\n"
                + "}\n";
    }
}
