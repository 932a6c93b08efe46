package glutils;

/**
 * A colour filter for the camera picture: a GLSL ES 2.0 fragment shader over the external (OES)
 * camera texture. SHADER_HEADER declares what every filter reads: the texture sTexture and the
 * coordinate vTextureCoord.
 */
public interface EffectInterface {
    String SHADER_HEADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n";

    /**
     * The whole fragment shader source.
     */
    String getShader();
}
