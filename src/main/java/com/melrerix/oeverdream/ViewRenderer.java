package com.melrerix.oeverdream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Handler;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ViewRenderer implements GLSurfaceView.Renderer {

	private int mProObject;      //program object
	private int mShaderPosition; //attribute handler of a vertex shader program
	private int mShaderTexCoord; //attribue handler of a vertex shader program
	private int mShaderMVPMatrix; //uniform handler of a vertex shader program 
	private int mTextureID;      //texture handler
	private int mHeight;         //screen height
	private int mImgWidth;       //the width of an image
	private int mImgHeight;      //the height of an image

	private FloatBuffer mVertices;
	private ShortBuffer mIndices;

	private float[] mVerticesData ={ //vertex data
		        0.0f, 0.0f, 0.0f,    //position
	            0.0f, 0.0f,          //texture	
	            0.0f, 0.0f, 0.0f,    //position
	            0.0f, 0.0f,          //texture
	            0.0f, 0.0f, 0.0f,    //position
	            0.0f, 0.0f,          //texture
	            0.0f, 0.0f, 0.0f,    //position
	            0.0f, 0.0f,          //texture
	};
	
	private short[] mIndicesData = {0, 1, 2, 0, 2, 3}; //index data

	private float[] mVPMatrix = new float[16]; //model view projection matrix

	MobileViewGLES mMobileView;

	public ViewRenderer(MobileViewGLES mMobileView) {
		this.mMobileView = mMobileView;
		mIndices = ByteBuffer.allocateDirect(mIndicesData.length * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		mIndices.put(mIndicesData).position(0);
	}

	public void glSurfaceCreated() {
		//get the handlers by the names in MobileViewGLES's shaders
		mShaderPosition = GLES20.glGetAttribLocation(mProObject, "a_position");
		mShaderTexCoord = GLES20.glGetAttribLocation(mProObject, "a_texCoord");
		mShaderMVPMatrix = GLES20.glGetUniformLocation(mProObject, "u_MVPMatrix");

		//load the touch image as a texture
		Bitmap bitmap = BitmapFactory.decodeResource(mMobileView.getResources(), R.drawable.touch);
		mImgWidth = bitmap.getWidth();
		mImgHeight = bitmap.getHeight();
		int[] textures = new int[1];
		GLES20.glGenTextures(1, textures, 0);
		mTextureID = textures[0];
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
		// no mipmaps, and clamped so that an image of any size is a complete texture
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}

	public void glOnSurfaceChanged(int width, int height) {
		float[] projection = new float[16];
		float[] camera = new float[16];
		float[] model = new float[16];

		//init the model view projection matrix
		Matrix.orthoM(projection, 0, 0, -width, 0, height, 5, -5);
		Matrix.setLookAtM(camera, 0, 0, 0, -5, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
		Matrix.setRotateM(model, 0, 0, 0, 0, 1.0f);
		//mVPMatrix = projection * camera * model
		Matrix.multiplyMM(mVPMatrix, 0, camera, 0, model, 0);
		// Projection is multiplied last so screen pixels map to clip space.
		Matrix.multiplyMM(mVPMatrix, 0, projection, 0, mVPMatrix, 0);
	}

	public void glOnDrawFrame() {				
		// The buffer is rebuilt every frame the flag is set, because the quad follows mTouchX1 and
		// mTouchY1.
		if (mMobileView.mbDraw1) {
			//init the vertex data
			mVerticesData = new float[] {
					//position                                        texcood
		            mMobileView.mTouchX1 - mImgWidth / 2, mHeight - mMobileView.mTouchY1 + mImgHeight / 2, 0.0f, 0.0f, 0.0f, 
		            mMobileView.mTouchX1 - mImgWidth / 2, mHeight - mMobileView.mTouchY1 - mImgHeight / 2, 0.0f, 0.0f, 1.0f, 
		            mMobileView.mTouchX1 + mImgWidth / 2, mHeight - mMobileView.mTouchY1 - mImgHeight / 2, 0.0f, 1.0f, 1.0f, 
		            mMobileView.mTouchX1 + mImgWidth / 2, mHeight - mMobileView.mTouchY1 + mImgHeight / 2, 0.0f, 1.0f, 0.0f, 
			};
	
			// Four bytes per float, 20 floats for 4 vertices of 5 floats each.
			mVertices = ByteBuffer
					.allocateDirect(mVerticesData.length * 4)
					.order(ByteOrder.nativeOrder()).asFloatBuffer();
			mVertices.put(mVerticesData).position(0);
			
			//activate shders
			GLES20.glUseProgram(mProObject);
			
			//set blending ability
			GLES20.glEnable(GLES20.GL_BLEND);
			// Standard alpha blending, so transparent texels leave the background visible.
			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			//set texture
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
			
			//set vertex attributes
			mVertices.position(0);
			// The stride is 20 bytes, so each attribute skips over the other's floats.
			GLES20.glVertexAttribPointer(mShaderPosition, 3, GLES20.GL_FLOAT,
					false, 5 * 4, mVertices); //the vertex size is 5 floats(3 for position, 2 for tex coord)
			GLES20.glEnableVertexAttribArray(mShaderPosition); //enable position array
			// Texture coordinates start after the 3 position floats, so the buffer is offset by 3
			// floats.
			mVertices.position(3);
			GLES20.glVertexAttribPointer(mShaderTexCoord, 2, GLES20.GL_FLOAT,
					false, 5 * 4, mVertices);
			GLES20.glEnableVertexAttribArray(mShaderTexCoord);
			
			//pass view projection matrix
			GLES20.glUniformMatrix4fv(mShaderMVPMatrix, 1, false, mVPMatrix, 0);
			
			//pass indices and draw
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndicesData.length, GLES20.GL_UNSIGNED_SHORT, mIndices);
		
			//disable blending
			GLES20.glDisable(GLES20.GL_BLEND); 
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		// The view draws first so the quad is blended over it.
		mMobileView.onDrawFrame();
		glOnDrawFrame();
		mHandlerUpdateView.sendEmptyMessage(0); //the view's idle pass asks for the next frame
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// mHeight must be set before drawing, as the y flip in glOnDrawFrame uses it.
		mHeight = height;
		mMobileView.onSurfaceChanged(width, height);
		glOnSurfaceChanged(width,height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// The program object comes from the view; glSurfaceCreated then looks up the attribute and
		// uniform handles in it and loads the touch image as mTextureID.
		mProObject = mMobileView.onSurfaceCreated();
		glSurfaceCreated();
	}
	
	private Handler mHandlerUpdateView = new ViewRendererHandler(this);
	
}
