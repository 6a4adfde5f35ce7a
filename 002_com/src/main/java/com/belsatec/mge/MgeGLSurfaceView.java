/*
 * Hosts the engine's GL rendering: the view requests an OpenGL ES 2 context, installs an
 * MgeGLRenderer and registers itself as the static main view that the renderer's handler queues GL
 * work onto. Lifecycle calls are passed on, so the renderer stops drawing until the next surface
 * change. Every touch event becomes a native call carrying pointer ids and current coordinates,
 * and for moves and releases also the previous coordinates taken from the event's history.
 */
package com.belsatec.mge;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class MgeGLSurfaceView extends GLSurfaceView {
	private MgeGLRenderer m_Renderer = null;
	/**
	 * Static, so getMainView returns the most recently constructed view; the renderer's handler
	 * relies on it being set.
	 */
	private static MgeGLSurfaceView mainView;
	private static SurfaceHolder m_pHolder = null;
	public MgeGLSurfaceView(Context context) {
		super(context);
        // GLSurfaceView needs the client version set before setRenderer, which initView calls.
        setEGLContextClientVersion(2);
		initView(context);
		Log.d("D",Environment.getExternalStorageDirectory().getAbsolutePath());
		Log.d("D","MgeGLSurfaceView constructor.");
		m_pHolder = this.getHolder();
	}
	protected void initView(Context context){
		setMainView(this);
		Log.d("D", "MgeGLSurfaceView initView");
		m_Renderer = new MgeGLRenderer(context);
		setRenderer(m_Renderer);
	}
	
	public static MgeGLSurfaceView getMainView() {
		return mainView;
	}

	public static void setMainView(MgeGLSurfaceView mainView) {
		MgeGLSurfaceView.mainView = mainView;
	}
	
	// The GL renderer owns the surface, so no canvas can be locked: the surface is sized to w x h
	// and the system scales it to the view
	public void ScaleTo(int w, int h)
	{
		m_pHolder.setFixedSize(w, h);
	}
	
	public void onResume() {
		super.onResume();
		if(m_Renderer!=null){
			m_Renderer.onResume();
		}
	}

	public void onPause() {
		if(m_Renderer!=null){
			m_Renderer.onPause();
		}
		super.onPause();
	}
	public boolean onTouchEvent(MotionEvent event)
	{
		
		// Masking drops the pointer index bits, so each case matches its action type for any
		// pointer.
		switch(event.getAction()&MotionEvent.ACTION_MASK){
		case MotionEvent.ACTION_DOWN:
			int idDown = event.getPointerId(0);
			float xDown = event.getX(0);
			float yDown = event.getY(0);
			
			NativeFunction.nativeOnTouchDown(idDown, xDown, yDown);
			break;
		case MotionEvent.ACTION_UP:
			int idUp = event.getPointerId(0);
			float xUp = event.getX(0);
			float yUp = event.getY(0);
			float oxUp, oyUp;
			// The newest historical sample is the last position before the one reported now; with
			// no history the old position equals the current one.
			int historySize = event.getHistorySize();
			
			if(historySize >= 1){
				oxUp = event.getHistoricalX(historySize - 1);
				oyUp = event.getHistoricalY(historySize - 1);
			}else{
				oxUp = xUp;
				oyUp = yUp;
			}
			NativeFunction.nativeOnTouchUp(idUp, xUp, yUp, oxUp, oyUp);
			break;
		case MotionEvent.ACTION_MOVE:
			int pointerNumber = event.getPointerCount();
			int historySize2 = event.getHistorySize();
			int id;
			float x, y, ox, oy;
			
			// Same rule for every pointer: pointer i's newest historical sample, or its current
			// position when the event has none.
			if( historySize2 >= 1){
				for(int i = 0; i < pointerNumber; i++){
					id = event.getPointerId(i);
					x = event.getX(i);
					y = event.getY(i);
					ox = event.getHistoricalX(i, historySize2 - 1);
					oy = event.getHistoricalY(i, historySize2 - 1);
					NativeFunction.nativeOnTouchMove(id, x, y, ox, oy);
				}
			}else{
				for(int i = 0; i < pointerNumber; i++){
					id = event.getPointerId(i);
					x = event.getX(i);
					y = event.getY(i);
					NativeFunction.nativeOnTouchMove(id, x, y, x, y);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			NativeFunction.nativeOnTouchCancel();
			break;
		// After masking, this value matches any secondary pointer going down.
		case MotionEvent.ACTION_POINTER_1_DOWN:
			int []idPointerDown = {0, 0, 0};
			float []xPointerDown = {0, 0, 0};
			float []yPointerDown =  {0, 0, 0};
			int indexPointerDown;
			
			idPointerDown[0] = event.getPointerId(0);
			xPointerDown[0] = event.getX(0);
			yPointerDown[0] = event.getY(0);
			
			// Shifting the raw action right by 8 gives the pointer index, e.g. 0x0105 gives 1.
			// Slot 0 keeps the first pointer, the new pointer's slot is filled and any other slot
			// stays zero; indexes of 3 or more are dropped.
			indexPointerDown = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			if(indexPointerDown < 3){
				idPointerDown[indexPointerDown] = event.getPointerId(indexPointerDown);
				xPointerDown[indexPointerDown] = event.getX(indexPointerDown);
				yPointerDown[indexPointerDown] = event.getY(indexPointerDown);

				NativeFunction.nativeOnMultiTouchDown(idPointerDown, xPointerDown, yPointerDown);
			}
			break;
		case MotionEvent.ACTION_POINTER_1_UP:
			int []idPointerUp = {0, 0, 0};
			float []xPointerUp = {0, 0, 0};
			float []yPointerUp =  {0, 0, 0};
			int indexPointerUp;
			int historySize3;
			
			xPointerUp[0] = event.getX(0);
			yPointerUp[0] = event.getY(0);
			
			historySize3 = event.getHistorySize();
	
			// Index of the pointer that went up
			indexPointerUp = event.getAction() >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			// Only the lifted pointer is reported, through the single-pointer nativeOnTouchUp, and
			// only for indexes 0 to 2.
			if(indexPointerUp < 3){
				idPointerUp[indexPointerUp] = event.getPointerId(indexPointerUp);
				xPointerUp[indexPointerUp] = event.getX(indexPointerUp);
				yPointerUp[indexPointerUp] = event.getY(indexPointerUp);
				
				if(historySize3 >= 1){
					oxUp = event.getHistoricalX(historySize3 - 1);
					oyUp = event.getHistoricalY(historySize3 - 1);
				}else{
					oxUp = xPointerUp[indexPointerUp];
					oyUp = yPointerUp[indexPointerUp];
				}
				NativeFunction.nativeOnTouchUp(idPointerUp[indexPointerUp], xPointerUp[indexPointerUp], yPointerUp[indexPointerUp], oxUp, oyUp);
			}
			break;
		}
		// Returning true claims the gesture, so the view keeps receiving its later events.
		return true;
	}
}
