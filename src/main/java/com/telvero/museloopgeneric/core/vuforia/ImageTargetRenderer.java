package com.telvero.museloopgeneric.core.vuforia;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.telvero.museloopgeneric.core.vuforia.utils.SampleApplication3DModel;
import com.telvero.museloopgeneric.core.vuforia.utils.Teapot;
import com.telvero.museloopgeneric.core.vuforia.utils.Texture;
import com.telvero.museloopgeneric.fragments.ScanFragment;
import com.vuforia.Renderer;
import com.vuforia.State;
import com.vuforia.Trackable;
import com.vuforia.VIDEO_BACKGROUND_REFLECTION;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ImageTargetRenderer implements GLSurfaceView.Renderer {
	private static final String LOGTAG = "ImageTargetRenderer";

	private VuforiaSession vuforiaAppSession;
	private Vector<Texture> mTextures;

	boolean mIsActive = false;

	// Shader handles
	private int shaderProgramID;
	private int vertexHandle;
	private int textureCoordHandle;
	private int mvpMatrixHandle;
	private int texSampler2DHandle;

	private float kBuildingScale = 12.0f;
	private SampleApplication3DModel mBuildingsModel;

	private Renderer mRenderer;

	private ScanFragment mScanFragment;

    private Teapot mTeapot;

	private final static float OBJECT_SCALE_FLOAT = 3.0f;

	/**
	 * Handle to the normal shader.
	 */
	private int normalHandle;

	public ImageTargetRenderer(ScanFragment scanFragment, VuforiaSession vuforiaSession) {
		mScanFragment = scanFragment;
		vuforiaAppSession = vuforiaSession;
	}

	public void setIsActive(boolean active) {
		mIsActive = active;
	}

	public void onDrawFrame(GL10 gl) {
		// While inactive, frames are skipped entirely and the screen is not cleared.
		if (!mIsActive) {
			return;
		}

		// Render the current frame
		renderFrame();
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Log.d(LOGTAG, "GLRenderer.onSurfaceCreated");
		// Rendering must be set up before the session handles the new surface.
		initRendering();

		// Call Vuforia function to handle render surface creation:
		vuforiaAppSession.onSurfaceCreated();
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Log.d(LOGTAG, "GLRenderer.onSurfaceChanged");

		// Call Vuforia function to handle render surface size changes:
		vuforiaAppSession.onSurfaceChanged(width, height);
	}

	// Function to initialize the rendering configuration.
	private void initRendering() {
		//initialize renderer
		mRenderer = Renderer.getInstance();

		// The fragment is told on the UI thread, since this runs on the GL thread.
		mScanFragment.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mScanFragment.vuforiaReady();
			}
		});

	}

	// The render function called from SurfaceView on every frame
	private void renderFrame() {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		// get the state from Vuforia and mark the beginning of a rendering section
		State state = mRenderer.begin();

		// explicitly render the Video Background
		mRenderer.drawVideoBackground();

		GLES20.glEnable(GLES20.GL_DEPTH_TEST);

		// handle face culling, we need to detect if we are using reflection
		// to determine the direction of the culling
		int[] viewport = vuforiaAppSession.getViewport();
		// No viewport yet means the surface is not sized, so this frame draws only the background;
		// depth testing and the rendering section are still closed.
		if (viewport == null) {
			GLES20.glDisable(GLES20.GL_DEPTH_TEST);
			mRenderer.end();
			return;
		}

		GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);

		// We must detect if background reflection is active and adjust the
		// culling direction.
		// If the reflection is active, this means the pose matrix has been
		// reflected as well,
		// therefore standard counter clockwise face culling will result in
		// "inside out" models.
		GLES20.glEnable(GLES20.GL_CULL_FACE);
		GLES20.glCullFace(GLES20.GL_BACK);

		// Mirrored video means mirrored poses, so the front-face winding is flipped to keep
		// culling the back faces.
		if (Renderer.getInstance().getVideoBackgroundConfig().getReflection() == VIDEO_BACKGROUND_REFLECTION.VIDEO_BACKGROUND_REFLECTION_ON)
			GLES20.glFrontFace(GLES20.GL_CW); // front camera
		else
			GLES20.glFrontFace(GLES20.GL_CCW); // back camera

		// did we find any trackables this frame?
		if (state.getNumTrackableResults() > 0) {
			mScanFragment.success();
		}

		// Depth testing is turned off again before the section ends.
		GLES20.glDisable(GLES20.GL_DEPTH_TEST);

		// mark the end of the rendering section
		mRenderer.end();
	}

	private void printUserData(Trackable trackable) {
		String userData = (String) trackable.getUserData();
		Log.d(LOGTAG, "UserData:Retreived User Data\t\"" + userData + "\"");
	}


	public void setTextures(Vector<Texture> textures) {
		mTextures = textures;
	}

}
