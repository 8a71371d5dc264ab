// Stand-in for the other version's GL renderer (com.VelmeTec.GameRenderer), absent from this tree:
// it draws nothing; each frame of the GL thread runs the game loop, and it keeps the touch scale
// (surface size over game resolution).
package com.VelmeTec;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer
{
	static int width;
	static int height;
	static boolean stopped;

	public static void setResolution(int w, int h)
	{
		width = w;
		height = h;
	}

	public static void update()
	{
		P_CMainClass.scaleX = P_CMainClass.surfaceWidth > 0 ? P_CMainClass.surfaceWidth / (float) width : 1f;
		P_CMainClass.scaleY = P_CMainClass.surfaceHeight > 0 ? P_CMainClass.surfaceHeight / (float) height : 1f;
	}

	/** Stops the frames until the surface comes back. */
	public static void stop()
	{
		stopped = true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h)
	{
		P_CMainClass.surfaceWidth = w;
		P_CMainClass.surfaceHeight = h;
		P_CMainClass.stateFlags |= 0x200;
		stopped = false;
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		if (P_CMainClass.running && !stopped)
			P_CMainClass.runLoop();
	}
}
