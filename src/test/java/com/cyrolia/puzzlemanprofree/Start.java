package com.cyrolia.puzzlemanprofree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyrolia.puzzlemanprofree.model.Puzzle;
import com.cyrolia.puzzlemanprofree.pantalles.OpenGLRenderer;
import com.cyrolia.puzzlemanprofree.pantalles.Pantalla;
import com.cyrolia.puzzlemanprofree.pantalles.PantallaSplash;

import java.lang.reflect.Field;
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
	public static ActivityController<MainActivity> controller;
	public static MainActivity activity;
	public static OpenGLRenderer renderer;
	/**
	 * A GL that draws nothing, as a device's would with its framebuffer complete.
	 */
	public static final GL10 gl = (GL10) Proxy.newProxyInstance(Start.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11ExtensionPack.class }, (proxy, method, args) ->
			method.getName().equals("glCheckFramebufferStatusOES") ? (Object) GL11ExtensionPack.GL_FRAMEBUFFER_COMPLETE_OES
			: method.getReturnType() == int.class ? (Object) 0 : null);

	@Test
	public void start() {
		launch();
		System.out.println("screen " + screen() + ": splash");
		untilTouchToContinue();
		System.out.println("splash: " + activity.getString(R.string.touch_to_continue));
		tap(MyApplication.getWidth() / 2f, MyApplication.getHeight() / 2f);
		System.out.println("screen " + screen() + ": menu");
	}

	/**
	 * Starts the app as a new process would find it: no singletons yet.
	 */
	public static MainActivity launch() {
		ControladorPantalles.destroy();
		try {
			for (Class<?> c : new Class<?>[] { MainGame.class, Puzzle.class }) {
				Field instance = c.getDeclaredField("INSTANCE");
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		renderer = new OpenGLRenderer(activity);
		onGlThread(() -> renderer.onSurfaceCreated(gl, null));
		return activity;
	}

	/**
	 * Draws the splash until it says touch to continue.
	 */
	static void untilTouchToContinue() {
		PantallaSplash splash = (PantallaSplash) pantalla(ControladorPantalles.PANTALLA_SPLASH);
		while (splash.contador <= 20) frame(16);
	}

	public static void toMenu() {
		untilTouchToContinue();
		tap(MyApplication.getWidth() / 2f, MyApplication.getHeight() / 2f);
	}

	public static void onGlThread(Runnable r) {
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
	 * One frame after ms milliseconds: the main thread runs what is due, the renderer draws, and
	 * the main thread runs what the frame posted.
	 */
	public static void frame(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		onGlThread(() -> renderer.onDrawFrame(gl));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A touch at x, y in the screens' coordinates (pixels, y from the bottom), then a frame.
	 */
	public static void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		activity.glSurfaceView.onTouchEvent(MotionEvent.obtain(t, t, action, x, MyApplication.getHeight() - y, 0));
		frame(16);
	}

	public static void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public static int screen() {
		return ControladorPantalles.getInstance().getPantallaActual();
	}

	public static Pantalla pantalla(int i) {
		return ControladorPantalles.getInstance().pantalles.get(i);
	}
}
