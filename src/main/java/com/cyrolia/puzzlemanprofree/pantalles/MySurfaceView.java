/*
 * Hosts the OpenGL view, forwards pause and resume to the screen controller, and passes touches to
 * the GL thread through queueEvent. On the game screen, raw MotionEvent copies go into a shared
 * static queue that a queued runnable drains in order. On every other screen, only down, move and
 * up are forwarded, as x and y with y flipped so the origin is at the bottom left.
 */
package com.cyrolia.puzzlemanprofree.pantalles;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.cyrolia.puzzlemanprofree.ControladorPantalles;
import com.cyrolia.puzzlemanprofree.MyApplication;

import java.util.Vector;

public class MySurfaceView extends GLSurfaceView {
	private OpenGLRenderer openGLRenderer;
	ControladorPantalles controlador;
	/**
	 * Filled on the UI thread and drained on the GL thread, so every access synchronizes on the
	 * vector itself.
	 */
	private static Vector<MotionEvent>	touchEvents		= new Vector<MotionEvent>();
	private static float				lastX			= 0;
	private static float				lastY			= 0;



	public MySurfaceView(final Context context) {
		super(context);
		openGLRenderer = new OpenGLRenderer((Activity)context);
		// Red, green and blue get 5, 6 and 5 bits, with no alpha, depth or stencil bits.
		setEGLConfigChooser(5, 6, 5, 0, 0, 0);
		setRenderer(openGLRenderer);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void stop() {
		openGLRenderer.stop();

	}

	@Override
	public void onPause() {
		super.onPause();
		ControladorPantalles.getInstance().onPause();

	}

	@Override
	public void onResume() {
		super.onResume();
		ControladorPantalles.getInstance().onResume();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Fetched lazily, on the first touch.
		if (controlador == null) controlador = ControladorPantalles.getInstance();
		if (event != null && openGLRenderer != null) {
			if (controlador.getPantallaActual() == ControladorPantalles.PANTALLA_GAME) {
					// the game screen gets the raw events, delivered on the GL thread
					synchronized (touchEvents) {
						// The framework may reuse the event after this method returns, so a copy
						// is queued.
						MotionEvent ev = MotionEvent.obtain(event);
						touchEvents.add(ev);
					}
					// Each event queues a runnable, but every runnable drains the whole queue, so
					// later runnables may find it empty.
					queueEvent(new Runnable() {
						@Override
						public void run() {
							synchronized (touchEvents) {
								for (int n = 0; n < touchEvents.size(); n++) {
									controlador.onTouchEvent(touchEvents.elementAt(n));
								}
								touchEvents.clear();
							}
						}
					});
					return true;
			}
			lastX = event.getX();
			// The y axis is flipped to match the bottom-left origin: with a height of 800, a touch
			// at y 100 becomes 700.
			lastY = (MyApplication.getHeight() - event.getY());
			// The runnables run later, so they need these final copies instead of the shared
			// static fields.
			final float x = lastX, y = lastY;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				queueEvent(new Runnable() {
					@Override
					public void run() {
						// The event's own position, even if later events came before this runs.
						controlador.actionDown(x, y);
					}
				});
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				queueEvent(new Runnable() {
					@Override
					public void run() {
						controlador.actionMove(x, y);
					}
				});
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				queueEvent(new Runnable() {
					@Override
					public void run() {
						controlador.actionUp(x, y);
					}
				});
				return true;
			}

		}
		// Other actions, such as cancel, and touches that arrive while there is no event or
		// renderer, go to the default handling.
		return super.onTouchEvent(event);
	}
}
