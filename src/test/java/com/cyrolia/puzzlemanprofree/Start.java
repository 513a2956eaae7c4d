package com.cyrolia.puzzlemanprofree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyrolia.puzzlemanprofree.pantalles.OpenGLRenderer;
import com.cyrolia.puzzlemanprofree.pantalles.PantallaSplash;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: MainActivity under Robolectric, which stands in for the device. Robolectric never calls
 * the GL renderer, so this plays that part of the host and nothing more: onSurfaceCreated, then
 * onDrawFrame each frame, on the GL thread through MySurfaceView.queueEvent, with a GL that draws
 * nothing. Touches go through MySurfaceView.onTouchEvent. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	static ActivityController<MainActivity> controller;
	static MainActivity activity;
	static OpenGLRenderer renderer;
	/**
	 * A GL that draws nothing, as a device's would with its framebuffer complete.
	 */
	static final GL10 gl = (GL10) Proxy.newProxyInstance(Start.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11ExtensionPack.class }, (proxy, method, args) ->
			method.getName().equals("glCheckFramebufferStatusOES") ? GL11ExtensionPack.GL_FRAMEBUFFER_COMPLETE_OES
			: method.getReturnType() == int.class ? 0 : null);

	@Test
	public void start() {
		launch();
		System.out.println("screen " + screen() + ": splash");
		PantallaSplash splash = (PantallaSplash) ControladorPantalles.getInstance().pantalles.get(0);
		while (splash.contador <= 20) frame(16);
		System.out.println("splash: " + activity.getString(R.string.touch_to_continue));
		tap(MyApplication.getWidth() / 2f, MyApplication.getHeight() / 2f);
		System.out.println("screen " + screen() + ": menu");
	}

	/**
	 * Starts the app as a new process would find it: no screens built yet.
	 */
	static MainActivity launch() {
		ControladorPantalles.destroy();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		renderer = new OpenGLRenderer(activity);
		onGlThread(() -> renderer.onSurfaceCreated(gl, null));
		return activity;
	}

	static void onGlThread(Runnable r) {
		CountDownLatch done = new CountDownLatch(1);
		RuntimeException[] error = new RuntimeException[1];
		activity.glSurfaceView.queueEvent(() -> {
			try {
				r.run();
			} catch (RuntimeException e) {
				error[0] = e;
			}
			done.countDown();
		});
		try {
			assertTrue("GL thread", done.await(20, TimeUnit.SECONDS));
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		if (error[0] != null) throw error[0];
	}

	/**
	 * One frame after ms milliseconds: the main thread runs what is due, then the renderer draws.
	 */
	static void frame(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		onGlThread(() -> renderer.onDrawFrame(gl));
	}

	/**
	 * A touch at x, y in the screens' coordinates (pixels, y from the bottom), then a frame.
	 */
	static void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		activity.glSurfaceView.onTouchEvent(MotionEvent.obtain(t, t, action, x, MyApplication.getHeight() - y, 0));
		frame(16);
	}

	static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	static int screen() {
		return ControladorPantalles.getInstance().getPantallaActual();
	}
}
