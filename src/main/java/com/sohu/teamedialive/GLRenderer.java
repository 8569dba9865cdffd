/*
 * Renders a texture-backed preview through a GLSurfaceView. When the surface is created it builds
 * a Preview and a SurfaceTexture bound to the preview's external texture, then passes that texture
 * to the RenderListener so a producer can feed frames into it. On each frame it latches the newest
 * image and has the Preview draw it. On each size change it sets a viewport that keeps the
 * preview's aspect ratio. setPreviewSize must be called before the surface appears, or the ratio
 * is NaN from 0/0.
 */
package com.sohu.teamedialive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.sohu.player.DLog;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {

	private static final String TAG = "TeaMediaGLRenderer";
	private static final boolean DEBUG_LOG = false;

	private int mPreviewWidth;
	private int mPreviewHeight;
	protected boolean mDebugFace = false;
	protected boolean mIsFrontCamera = true;
	private RenderListener mListener;
	protected int mScreenOrientation;// 屏幕方向
	private Context mContext;
	private SurfaceTexture mSurfaceTexture;
	protected Handler mHandler;
	private Preview mPreview;

	public GLRenderer(Context context) {
		mContext = context;
	}

	@Override
	@SuppressLint("WrongCall")
	public void onDrawFrame(GL10 gl) {
		// The order matters: clear first, then updateTexImage latches the newest frame into the
		// external texture before Preview samples it. This needs onSurfaceCreated to have run
		// already.
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		// 在surface上绘制
		mSurfaceTexture.updateTexImage();
		mPreview.onDraw();

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		DLog.e(TAG, "onSurfaceChanged");
		adjustViewPort(width, height);
	}

	// Fits the preview aspect ratio into the surface, centred along the longer side
	private void adjustViewPort(int width, int height) {
		// Example: a 640x480 preview gives a ratio of 1.333. On a 1080x1920 portrait surface the
		// output height is 1440, so y = (1920-1440)/2 = 240.
		float oriRatio = (float) mPreviewWidth / mPreviewHeight;
		float outputWidth, outputHeight;
		int x = 0;
		int y = 0;
		if (width < height) {
			outputWidth = width;
			outputHeight = (oriRatio) * outputWidth;
			x = 0;
			y = (int) ((height - outputHeight) / 2.0f);
		} else {
			outputHeight = height;
			outputWidth = (oriRatio) * outputHeight;
			y = 0;
			x = (int) ((width - outputWidth) / 2.0f);
		}

		GLES20.glViewport(x, y, (int) outputWidth, (int) outputHeight);

		DLog.e(TAG, "setOutputSize: outputWidth:" + outputWidth + " outputHeight:" + outputHeight);

		// The Preview gets the same truncated integer size as the viewport.
		mPreview.setOutputSize((int) outputWidth, (int) outputHeight);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		DLog.e(TAG, "onSurfaceCreated");
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		// Create preview
		mPreview = new Preview(mContext);
		// Uses whatever size setPreviewSize stored earlier.
		mPreview.setPreviewSize(mPreviewWidth, mPreviewHeight);
		if (mSurfaceTexture != null) {
			// A recreated surface replaces the old texture, so the old one is released first.
			mSurfaceTexture.release();
		}
		mSurfaceTexture = new SurfaceTexture(mPreview.getExternalTextureId());
		if (mListener != null) {
			mListener.onReady(mSurfaceTexture);
		}
	}

	public void initEngine(Context context) {
		mContext = context;
		mHandler = new InnerHandler();
	}

	/**
	 * Valid only after onSurfaceCreated; before that mPreview is null. changePreview has the same
	 * limit.
	 */
	public void adjustImageRotation(int rotation) {
		mPreview.adjustImageRotation(rotation);
	}

	public SurfaceTexture getTexture() {
		return mSurfaceTexture;
	}

	// 设置采集大小
	public void setPreviewSize(int width, int height) {
		mPreviewWidth = width;
		mPreviewHeight = height;
		// Before surface creation the size is only stored and gets applied in onSurfaceCreated.
		if (mPreview != null) {
			mPreview.setPreviewSize(mPreviewWidth, mPreviewHeight);
		}
	}

	private static class InnerHandler extends Handler {
		public InnerHandler() {
		}
	}

	public void setIsFront(boolean isFront) {
		mIsFrontCamera = isFront;
	}

	public void setScreenOrientation(int screenOrientation) {
		mScreenOrientation = screenOrientation;
	}

	public RenderListener getRenderListener() {
		return mListener;
	}

	public Preview getPreview() {
		return mPreview;
	}

	public void setRenderListener(RenderListener listener) {
		mListener = listener;
	}

	public void onDestroy() {
		if(mPreview != null){
			mPreview.onDestroy();
		}
		if (mSurfaceTexture != null) {
			mSurfaceTexture.release();
			// Set to null so a second onDestroy skips the release and getTexture returns null.
			mSurfaceTexture = null;
		}
	}

	public void changePreview(){
		mPreview.changePreview();
	}

	public interface RenderListener {
		void onReady(SurfaceTexture surfaceTexture);
	}
}
