package encoder;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.view.Surface;

import java.io.IOException;

import glutils.CameraGLView;
import glutils.EffectInterface;

/**
 * H.264 (AVC) video through a MediaCodec input surface. The camera view attaches itself once the
 * encoder is prepared (listener onPrepared -> CameraGLView.setVideoEncoder) and calls draw for each
 * camera frame on its GL thread; the frame is drawn with this encoder's effect, in an EGL context
 * that shares the view's textures, onto the codec's surface.
 */
public class MediaVideoEncoder extends MediaEncoder {
    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 25;
    private static final int BIT_RATE = 2000000;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
    private final int mWidth, mHeight;
    private final EffectInterface mEffect;
    private Surface mSurface;
    private EGLDisplay mEglDisplay;
    private EGLContext mEglContext;
    private EGLSurface mEglSurface;
    private CameraGLView.Drawer mDrawer;

    /**
     * The view is the one that will feed this encoder; it does so through setVideoEncoder.
     */
    public MediaVideoEncoder(MediaMuxerWrapper muxer, MediaEncoderListener listener, int width, int height,
                             EffectInterface effect, CameraGLView view) {
        super(muxer, listener);
        mWidth = width;
        mHeight = height;
        mEffect = effect;
    }

    @Override
    void prepare() throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, mWidth, mHeight);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        mMediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mSurface = mMediaCodec.createInputSurface();
        mMediaCodec.start();
        mListener.onPrepared(this);
    }

    /**
     * Draws one camera frame (GL thread, the view's context current) into the codec's surface and
     * restores the view's context. Frames come only while capturing.
     */
    public synchronized void draw(int texture, float[] texMatrix, float[] mvpMatrix) {
        if (!mIsCapturing || mRequestStop || mSurface == null) {
            return;
        }
        EGLDisplay display = EGL14.eglGetCurrentDisplay();
        EGLSurface drawSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
        EGLSurface readSurface = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);
        EGLContext context = EGL14.eglGetCurrentContext();
        if (mEglContext == null) {
            int[] configAttribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, new int[1], 0);
            mEglDisplay = display;
            mEglContext = EGL14.eglCreateContext(display, configs[0], context,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            mEglSurface = EGL14.eglCreateWindowSurface(display, configs[0], mSurface, new int[]{EGL14.EGL_NONE}, 0);
        }
        EGL14.eglMakeCurrent(display, mEglSurface, mEglSurface, mEglContext);
        if (mDrawer == null) {
            mDrawer = new CameraGLView.Drawer(mEffect);
        }
        GLES20.glViewport(0, 0, mWidth, mHeight);
        mDrawer.draw(texture, texMatrix, mvpMatrix);
        EGLExt.eglPresentationTimeANDROID(display, mEglSurface, System.nanoTime());
        EGL14.eglSwapBuffers(display, mEglSurface);
        EGL14.eglMakeCurrent(display, drawSurface, readSurface, context);
        frameAvailableSoon();
    }

    @Override
    protected void signalEndOfInputStream() {
        mMediaCodec.signalEndOfInputStream();
        mIsEOS = true;
    }

    @Override
    protected void release() {
        synchronized (this) {
            // The program stays with the share group of the view's context, which frees it.
            if (mEglContext != null) {
                EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
                EGL14.eglDestroyContext(mEglDisplay, mEglContext);
                mEglContext = null;
            }
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
        }
        super.release();
    }
}
