package glutils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.WindowManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import commonutils.DataManager;
import encoder.MediaVideoEncoder;

/**
 * Camera preview drawn with OpenGL ES 2 through the current effect. The camera (front or back, as
 * DataManager says) streams into a SurfaceTexture; each new frame is drawn to the screen, cropped
 * to fill it, and, while a MediaVideoEncoder is set, into the encoder's input surface too. The
 * camera starts once the GL surface exists and stops in onPause, so calls made while the view is
 * hidden or before video is enabled only store their values.
 */
public class CameraGLView extends GLSurfaceView {
    private static final String TAG = "CameraGLView";
    private volatile EffectInterface mEffect = new NoEffect();
    private volatile boolean mEffectChanged;
    private int mVideoWidth = 640;
    private int mVideoHeight = 480;
    private Camera mCamera;
    private volatile SurfaceTexture mSurfaceTexture;
    private volatile MediaVideoEncoder mVideoEncoder;
    private volatile int mPreviewWidth = 640;
    private volatile int mPreviewHeight = 480;
    private volatile int mRotation;
    private volatile boolean mFront;

    public CameraGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(new CameraRenderer());
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Size of the recorded video (given for landscape; portrait camera pictures swap it) and the
     * effect used from the next frame on.
     */
    public void setVideoSizeEffect(int width, int height, EffectInterface effect) {
        mVideoWidth = width;
        mVideoHeight = height;
        mEffect = effect;
        mEffectChanged = true;
        requestRender();
    }

    public int getVideoWidth() {
        return cameraRotation() % 180 == 0 ? mVideoWidth : mVideoHeight;
    }

    public int getVideoHeight() {
        return cameraRotation() % 180 == 0 ? mVideoHeight : mVideoWidth;
    }

    /**
     * Switches to the camera DataManager names (front or back) if the preview is running.
     */
    public void setFacing() {
        if (mCamera != null) {
            startCamera();
        }
    }

    public void setVideoEncoder(MediaVideoEncoder encoder) {
        mVideoEncoder = encoder;
    }

    @Override
    public void onPause() {
        stopCamera();
        super.onPause();
        // The GL thread is paused now, so it no longer reads the texture.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
    }

    private boolean isFront() {
        return DataManager.getInstance().isFrontCameraOpened();
    }

    private int cameraId() {
        int facing = isFront() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Clockwise turn, in degrees, that stands the camera picture upright on the screen as it is
     * held now; 0 when the device has no camera.
     */
    private int cameraRotation() {
        if (Camera.getNumberOfCameras() == 0) {
            return 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId(), info);
        int degrees = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() * 90;
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (info.orientation + degrees) % 360
                : (info.orientation - degrees + 360) % 360;
    }

    /**
     * (Re)opens the camera on the main thread with the preview size nearest the video size.
     */
    private void startCamera() {
        stopCamera();
        if (mSurfaceTexture == null) {
            return;
        }
        Camera camera = null;
        try {
            camera = Camera.open(cameraId());
            Camera.Parameters params = camera.getParameters();
            Camera.Size best = null;
            for (Camera.Size size : params.getSupportedPreviewSizes()) {
                if (best == null || Math.abs(size.width - mVideoWidth) + Math.abs(size.height - mVideoHeight)
                        < Math.abs(best.width - mVideoWidth) + Math.abs(best.height - mVideoHeight)) {
                    best = size;
                }
            }
            params.setPreviewSize(best.width, best.height);
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(params);
            mPreviewWidth = best.width;
            mPreviewHeight = best.height;
            mRotation = cameraRotation();
            mFront = isFront();
            camera.setPreviewTexture(mSurfaceTexture);
            camera.startPreview();
            mCamera = camera;
        } catch (Exception e) {
            Log.e(TAG, "startCamera:", e);
            if (camera != null) {
                camera.release();
            }
        }
    }

    private void stopCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private final class CameraRenderer implements Renderer, SurfaceTexture.OnFrameAvailableListener {
        private final float[] mTexMatrix = new float[16];
        private final float[] mScreenMatrix = new float[16];
        private final float[] mVideoMatrix = new float[16];
        private int mTexture;
        private Drawer mDrawer;
        private int mViewWidth, mViewHeight;

        @Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
            // A new GL context: the texture, its SurfaceTexture and the program are made again.
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mTexture = textures[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTexture);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            SurfaceTexture surfaceTexture = new SurfaceTexture(mTexture);
            surfaceTexture.setOnFrameAvailableListener(this);
            mSurfaceTexture = surfaceTexture;
            mDrawer = new Drawer(mEffect);
            mEffectChanged = false;
            post(new Runnable() {
                @Override
                public void run() {
                    startCamera();
                }
            });
        }

        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            mViewWidth = width;
            mViewHeight = height;
        }

        @Override
        public void onDrawFrame(GL10 unused) {
            if (mEffectChanged) {
                mEffectChanged = false;
                mDrawer.release();
                mDrawer = new Drawer(mEffect);
            }
            SurfaceTexture surfaceTexture = mSurfaceTexture;
            if (surfaceTexture == null) {
                return;
            }
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(mTexMatrix);

            // Turn the picture upright, mirror the front camera like a mirror, then (on screen
            // only) scale it so it fills the view, cutting off what sticks out.
            int rotation = mRotation;
            Matrix.setIdentityM(mVideoMatrix, 0);
            if (mFront) {
                Matrix.scaleM(mVideoMatrix, 0, -1f, 1f, 1f);
            }
            Matrix.rotateM(mVideoMatrix, 0, -rotation, 0f, 0f, 1f);
            float pictureAspect = rotation % 180 == 0 ? (float) mPreviewWidth / mPreviewHeight : (float) mPreviewHeight / mPreviewWidth;
            float viewAspect = (float) mViewWidth / mViewHeight;
            Matrix.setIdentityM(mScreenMatrix, 0);
            if (pictureAspect > viewAspect) {
                Matrix.scaleM(mScreenMatrix, 0, pictureAspect / viewAspect, 1f, 1f);
            } else {
                Matrix.scaleM(mScreenMatrix, 0, 1f, viewAspect / pictureAspect, 1f);
            }
            Matrix.multiplyMM(mScreenMatrix, 0, mScreenMatrix.clone(), 0, mVideoMatrix, 0);

            GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            mDrawer.draw(mTexture, mTexMatrix, mScreenMatrix);
            MediaVideoEncoder encoder = mVideoEncoder;
            if (encoder != null) {
                encoder.draw(mTexture, mTexMatrix, mVideoMatrix);
            }
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            requestRender();
        }
    }

    /**
     * Draws the camera texture over the whole viewport with an effect's shader. It needs a current
     * GL context; the program belongs to that context's share group.
     */
    public static class Drawer {
        private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
                + "uniform mat4 uTexMatrix;\n"
                + "attribute vec4 aPosition;\n"
                + "attribute vec4 aTextureCoord;\n"
                + "varying vec2 vTextureCoord;\n"
                + "void main() {\n"
                + "  gl_Position = uMVPMatrix * aPosition;\n"
                + "  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
                + "}\n";
        // x, y, s, t of a triangle strip covering the viewport
        private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};
        private final FloatBuffer mQuad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
        private final int mProgram, maPosition, maTextureCoord, muMVPMatrix, muTexMatrix;

        public Drawer(EffectInterface effect) {
            mProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(mProgram, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
            GLES20.glAttachShader(mProgram, compile(GLES20.GL_FRAGMENT_SHADER, effect.getShader()));
            GLES20.glLinkProgram(mProgram);
            maPosition = GLES20.glGetAttribLocation(mProgram, "aPosition");
            maTextureCoord = GLES20.glGetAttribLocation(mProgram, "aTextureCoord");
            muMVPMatrix = GLES20.glGetUniformLocation(mProgram, "uMVPMatrix");
            muTexMatrix = GLES20.glGetUniformLocation(mProgram, "uTexMatrix");
        }

        private static int compile(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e(TAG, "shader: " + GLES20.glGetShaderInfoLog(shader));
            }
            return shader;
        }

        public void draw(int texture, float[] texMatrix, float[] mvpMatrix) {
            GLES20.glUseProgram(mProgram);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            GLES20.glUniformMatrix4fv(muMVPMatrix, 1, false, mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(muTexMatrix, 1, false, texMatrix, 0);
            mQuad.position(0);
            GLES20.glVertexAttribPointer(maPosition, 2, GLES20.GL_FLOAT, false, 16, mQuad);
            GLES20.glEnableVertexAttribArray(maPosition);
            mQuad.position(2);
            GLES20.glVertexAttribPointer(maTextureCoord, 2, GLES20.GL_FLOAT, false, 16, mQuad);
            GLES20.glEnableVertexAttribArray(maTextureCoord);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        }

        public void release() {
            GLES20.glDeleteProgram(mProgram);
        }
    }
}
