/*
 * Renders a GLSurfaceView through a native engine: the first surface change in the process calls
 * nativeInit with the app's files directory, and later ones rebuild native GL state with
 * nativeContextCreate. onDrawFrame throttles frames and calls nativeDrawFrame only while
 * mRenderComplete is set. Surface creation, pause and resume clear that flag, and after a rebuild
 * a two-frame handshake sets it again. handContextCreate lets other threads request a rebuild on
 * the GL thread.
 */
package com.belsatec.mge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MgeGLRenderer  implements GLSurfaceView.Renderer{
	private boolean mRenderComplete = false;
	private boolean mWantRenderNotification = false;
	private boolean mDoRenderNotification = false;
	/**
	 * Static, so it outlives this renderer: a renderer built after an earlier one saw a surface
	 * calls nativeContextCreate instead of running nativeInit again.
	 */
	private static boolean m_bCreated = false;
	private Handler m_pHandle = null;
	/**
	 * 1 for portrait, 2 for landscape; any other configuration value keeps the default 2.
	 */
	private int m_nOrientation = 2;
	private long m_StartTime = 0;
	private long m_EndTime = 0;
	private long m_dt = 0;
	private int	m_fpsdura = 33;
	private static final int m_nCONTEXT_ONCREATE = 200;
	private String appPath;
	private Context m_context = null;
	public MgeGLRenderer(Context context){
		appPath = context.getFilesDir().getAbsolutePath();
		setHandler();
		Log.d("MgeGLRenderer","MgeGLRenderer Constructor.");
		m_context = context;
		Configuration cf = context.getResources().getConfiguration();
		int ori = cf.orientation;
		if(ori == Configuration.ORIENTATION_LANDSCAPE){
			m_nOrientation = 2;
		}else if(ori == Configuration.ORIENTATION_PORTRAIT){
			m_nOrientation = 1;
		}
		m_StartTime = System.currentTimeMillis();
	}
	@Override
	public void onDrawFrame(GL10 gl) {

		// These two blocks run in this order so that after a rebuild exactly one frame passes
		// undrawn: frame 1 moves mWantRenderNotification to mDoRenderNotification, and frame 2
		// moves that to mRenderComplete and draws.
		if ( mDoRenderNotification )
		{
			mRenderComplete = true;
			mDoRenderNotification = false;
		}

		if ( mWantRenderNotification )
		{
			mDoRenderNotification = true;
			mWantRenderNotification = false;
		}
		m_EndTime = System.currentTimeMillis();
		// m_dt runs from the end of the last throttle to now, so it covers the previous
		// nativeDrawFrame; a 20 ms frame leads to a 13 ms sleep.
		m_dt = (m_EndTime - m_StartTime);
		// Throttle to the target frame duration
		if(m_dt < m_fpsdura){
			try {
				Thread.sleep(m_fpsdura - m_dt);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		m_StartTime = System.currentTimeMillis();
		if(mRenderComplete){
			NativeFunction.nativeDrawFrame();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// w always gets the longer side, so the engine sees a landscape size: a 720 by 1280
		// surface is passed as 1280 by 720.
		int w, h;
		if ( width > height )
		{
			w = width;
			h = height;
		} else
		{
			w = height;
			h = width;
		}
		
		NativeFunction.nativeOnReShape(w, h);
		Log.d("YLJ Window","width = "+w+"height = "+h);
		
		if(!m_bCreated){
			
			NativeFunction.nativeInit(appPath);
			mRenderComplete = true;
		} else {
			NativeFunction.nativeContextCreate();
			mWantRenderNotification = true;
			mRenderComplete = false;
		}
		m_bCreated = true;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		mRenderComplete = false;
	}

	public void onResume() {
		mRenderComplete = false;
	}

	public void onPause() {
		mRenderComplete = false;
	}
	/**
	 * The handler hands nativeContextCreate to the GL thread, which holds the GL context and the
	 * render flags.
	 */
	public void handContextCreate(){
		Message msg = m_pHandle.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("msg", m_nCONTEXT_ONCREATE);
		msg.setData(b);
		m_pHandle.sendMessage(msg);
	}
	@SuppressLint({ "HandlerLeak", "HandlerLeak" })
	public void setHandler(){
		// Handler() binds to the Looper of the thread running the constructor, so the renderer
		// must be built on a thread that has one.
		m_pHandle = new Handler(){
			public void handleMessage(Message m){
				int msg = m.getData().getInt("msg");
				switch ( msg )
				{
				case m_nCONTEXT_ONCREATE:
					MgeGLSurfaceView.getMainView().queueEvent(new Runnable() {
						public void run() {
							NativeFunction.nativeContextCreate();
							mWantRenderNotification = true;
							mRenderComplete = false;
						}
					});
					break;
				default:
					break;
				}
			};
		};
	}
}
