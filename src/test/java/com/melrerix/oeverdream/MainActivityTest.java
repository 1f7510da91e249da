/*
 * Runs the activity under Robolectric and checks the view it shows and that view's renderer. The
 * renderer's private fields are reached by reflection. Each test drives the renderer callbacks
 * directly with null GL arguments, because no GL thread actually draws here. Touches are
 * dispatched through the view, and their effect is read from both the view's flags and the
 * renderer's vertex data.
 */
package com.melrerix.oeverdream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity mActivity;
	private MobileViewGLES mView;
	private ViewRenderer mRenderer;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The view passed to setContentView is the first child of the content frame.
		mView = (MobileViewGLES) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
		// GLSurfaceView has no getter for its renderer, so the renderer is read from the private
		// field.
		mRenderer = ReflectionHelpers.getField(mView, "mRenderer");
	}

	@Test
	public void startShowsFullScreenGles2View() {
		assertTrue((mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(2, (int) ReflectionHelpers.getField(mView, "mEGLContextClientVersion"));
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, mView.getRenderMode());
		assertSame(mView, mRenderer.mMobileView);
	}

	@Test
	public void surfaceCreatedTakesLinkedProgram() {
		mRenderer.onSurfaceCreated(null, null);
		assertNotEquals(0, (int) ReflectionHelpers.getField(mRenderer, "mProObject"));
	}

	@Test
	public void surfaceChangedMapsPixelsToClipSpace() {
		// This is a portrait surface, 480 wide and 800 high.
		mRenderer.onSurfaceChanged(null, 480, 800);
		assertEquals(800, (int) ReflectionHelpers.getField(mRenderer, "mHeight"));
		float[] vp = ReflectionHelpers.getField(mRenderer, "mVPMatrix");
		float[] clip = new float[4];
		Matrix.multiplyMV(clip, 0, vp, 0, new float[] {0, 0, 0, 1}, 0);
		// Pixel (0,0) maps to the bottom-left corner of clip space, so the projection has its
		// origin at the bottom, unlike touch coordinates.
		assertEquals(-1f, clip[0], 1e-5f);
		assertEquals(-1f, clip[1], 1e-5f);
		Matrix.multiplyMV(clip, 0, vp, 0, new float[] {480, 800, 0, 1}, 0);
		assertEquals(1f, clip[0], 1e-5f);
		assertEquals(1f, clip[1], 1e-5f);
	}

	@Test
	public void touchThenFrameDrawsQuadOnTouchPointUntilLifted() {
		mRenderer.onSurfaceCreated(null, null);
		mRenderer.onSurfaceChanged(null, 480, 800);
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		assertTrue(mView.mbDraw1);
		mRenderer.onDrawFrame(null);
		float[] v = ReflectionHelpers.getField(mRenderer, "mVerticesData");
		// corners 0 and 2 are opposite: the 64 x 64 image centred on the touch point, y flipped
		assertEquals(68f, v[0], 0f);
		// Flipping y gives 800 - 200 = 600, and 600 + 32 = 632. For x, 100 - 32 = 68.
		assertEquals(632f, v[1], 0f);
		// Corner 2 starts at index 10, which means each vertex takes 5 floats. Here x is 100 + 32
		// = 132 and y is 600 - 32 = 568.
		assertEquals(132f, v[10], 0f);
		assertEquals(568f, v[11], 0f);
		assertNotEquals(0, (int) ReflectionHelpers.getField(mRenderer, "mTextureID"));
		touch(MotionEvent.ACTION_UP, 100, 200);
		assertFalse(mView.mbDraw1);
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		// A cancelled gesture must clear the flag just as a lift does.
		touch(MotionEvent.ACTION_CANCEL, 100, 200);
		assertFalse(mView.mbDraw1);
	}

	@Test
	public void drawnFrameRunsIdlePassThatAsksForNextFrame() {
		// mRequestRender is the GLSurfaceView thread's flag that requestRender sets.
		Object glThread = ReflectionHelpers.getField(mView, "mGLThread");
		// The flag is cleared first, so the assertion can only pass if the idle pass sets it
		// again.
		ReflectionHelpers.setField(glThread, "mRequestRender", false);
		mRenderer.onDrawFrame(null);
		// Running the tasks queued on the main looper lets the idle pass posted during the frame
		// execute.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((boolean) ReflectionHelpers.getField(glThread, "mRequestRender"));
	}

	private void touch(int action, float x, float y) {
		// The down and event times are 0 and meta state is none. dispatchTouchEvent routes the
		// event to the view's onTouchEvent.
		mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
}
