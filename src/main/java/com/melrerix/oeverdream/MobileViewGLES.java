/*
 * A GLSurfaceView that asks for an OpenGL ES 2.0 context, hands drawing to a ViewRenderer built
 * with this view, and draws frames only when a render is requested. Touch events arrive on the UI
 * thread and are copied into volatile fields that GL-thread code reads. The public GL methods
 * build the textured-quad shader program, set the viewport and clear the frame to black. They
 * issue GL calls, so they must run where the GL context is current. OnIdle is the hook that asks
 * for the next frame.
 */
package com.melrerix.oeverdream;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class MobileViewGLES extends GLSurfaceView {

	private static final String VERTEX_SHADER =
			"uniform mat4 u_MVPMatrix;\n"
			+ "attribute vec4 a_position;\n"
			+ "attribute vec2 a_texCoord;\n"
			+ "varying vec2 v_texCoord;\n"
			+ "void main() {\n"
			+ "	gl_Position = u_MVPMatrix * a_position;\n"
			+ "	v_texCoord = a_texCoord;\n"
			+ "}\n";

	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n"
			+ "varying vec2 v_texCoord;\n"
			+ "uniform sampler2D s_texture;\n"
			+ "void main() {\n"
			+ "	gl_FragColor = texture2D(s_texture, v_texCoord);\n"
			+ "}\n";

	// written on the UI thread, read on the GL thread
	public volatile boolean mbDraw1; //the finger is down
	public volatile int mTouchX1;    //touch point in view pixels
	public volatile int mTouchY1;

	public MobileViewGLES(Context context) {
		super(context);
		// This must come before setRenderer, because GLSurfaceView fixes the context version when
		// the renderer starts its GL thread.
		setEGLContextClientVersion(2);
		setRenderer(new ViewRenderer(this));
		// In this mode a frame is drawn only after requestRender, so continuous drawing depends on
		// OnIdle being called again.
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mTouchX1 = (int) event.getX();
		mTouchY1 = (int) event.getY();
		int action = event.getActionMasked();
		// DOWN and MOVE keep the flag true, and only the end of the gesture clears it. The
		// position is stored first, so it is already current when the flag is read.
		mbDraw1 = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		// Returning true claims the gesture, so MOVE, UP and CANCEL keep arriving here.
		return true;
	}

	/**
	 * Returns the handle of a program with both shaders attached and linked.
	 */
	public int onSurfaceCreated() {
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(program);
		return program;
	}

	/**
	 * Returns the handle of the compiled shader object of the given type.
	 */
	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	public void onSurfaceChanged(int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	public void onDrawFrame() {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	}

	public void OnIdle() {
		requestRender();
	}
}
