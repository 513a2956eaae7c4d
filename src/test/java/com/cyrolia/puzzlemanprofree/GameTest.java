/*
 * Drives the whole app through Start's helpers (launch, frame, touch, tap) to play one free puzzle
 * and checks placing, finishing, the finish screen, saving across a relaunch, the edge cut, the
 * side masks, snapping and zoom. The helpers sx and sy turn board cells into screen pixels through
 * the game's camera, unit and zoom, so touches land on pieces. State is shared through the
 * MainGame and Puzzle singletons, which launch clears. The tests that touch the board first call
 * startAndPlay, then read the singletons afresh each time.
 */
package com.cyrolia.puzzlemanprofree;

import static com.cyrolia.puzzlemanprofree.AppTest.H;
import static com.cyrolia.puzzlemanprofree.AppTest.W;
import static com.cyrolia.puzzlemanprofree.AppTest.rowY;
import static com.cyrolia.puzzlemanprofree.AppTest.tapMenu;
import static com.cyrolia.puzzlemanprofree.Start.activity;
import static com.cyrolia.puzzlemanprofree.Start.controller;
import static com.cyrolia.puzzlemanprofree.Start.frame;
import static com.cyrolia.puzzlemanprofree.Start.launch;
import static com.cyrolia.puzzlemanprofree.Start.onGlThread;
import static com.cyrolia.puzzlemanprofree.Start.screen;
import static com.cyrolia.puzzlemanprofree.Start.tap;
import static com.cyrolia.puzzlemanprofree.Start.toMenu;
import static com.cyrolia.puzzlemanprofree.Start.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;

import com.cyrolia.puzzlemanprofree.model.Puzzle;
import com.cyrolia.puzzlemanprofree.model.Puzzle.Peca;
import com.cyrolia.puzzlemanprofree.utils.Constants;
import com.cyrolia.puzzlemanprofree.utils.Costats;
import com.cyrolia.puzzlemanprofree.utils.PuzzleHdr;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11ExtensionPack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Jobs 5, 6 and 7: playing a puzzle, finishing it, and keeping the progress; and the game's rules.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	/**
	 * Fetched on each call because launch clears the singleton; a reference kept across a launch
	 * would still point at the previous game.
	 */
	static MainGame game() {
		return MainGame.getInstance();
	}

	static Puzzle board() {
		return Puzzle.getInstance();
	}

	/**
	 * Board x to screen pixels: offset from the camera, times pixels per unit, times zoom. With
	 * camX 0, unitat 100 and zoom 2, x 1.5 gives 300.
	 */
	static float sx(float x) {
		return (x - game().camX) * game().unitat * game().zoom;
	}

	/**
	 * Screen y here counts from the bottom, as Start.touch expects; it flips y before building the
	 * MotionEvent.
	 */
	static float sy(float y) {
		return (y - game().camY) * game().unitat * game().zoom;
	}

	/**
	 * Centre of the piece's own cell: column 2 gives 2.5.
	 */
	static float homeX(Peca p) {
		return p.columna + 0.5f;
	}

	/**
	 * Rows count down from the top while board y grows upward. With 6 rows, row 0 gives 5.5 and
	 * row 5 gives 0.5.
	 */
	static float homeY(Peca p) {
		return board().files - p.fila - 0.5f;
	}

	/**
	 * From the start to A Vida em Amarelo (category I, free, 4 by 6), past its show and scatter.
	 */
	static PuzzleHdr startAndPlay() {
		// launch clears the singletons, so this starts from a fresh process each time.
		launch();
		toMenu();
		tapMenu(1);
		// Taps row 1 of the list's 14 rows, the free puzzle that this path reaches.
		tap(W() / 2, rowY(1, 14));
		assertEquals(ControladorPantalles.PANTALLA_GAME, screen());
		// Waits out the show and then the scatter animation; only after both is the game in
		// FASE_JOC and taking drags.
		frame(Constants.DURACIO_MOSTRA);
		frame(Constants.DURACIO_ANIMACIO);
		assertEquals(MainGame.FASE_JOC, game().fase);
		// The header is returned so callers can read its progress and time fields.
		return LlistaPuzzles.getInstance().getSelectedPuzzle();
	}

	/**
	 * Scans from the end of the list and takes the last unplaced piece as the top one. It returns
	 * null once every piece is placed, which is what ends the loop in the first test.
	 */
	static Peca topLoose() {
		for (int i = board().peces.size() - 1; i >= 0; i--) {
			if (!board().peces.get(i).colocada) return board().peces.get(i);
		}
		return null;
	}

	/**
	 * Drags the piece from where it lies by dx, dy cells from its place, after a pause long enough
	 * not to make a double tap.
	 */
	static void drag(Peca p, float dx, float dy) {
		frame(300);
		// The press lands where the piece lies now; the move and the release both land at the
		// target, so the release adds no further motion.
		touch(MotionEvent.ACTION_DOWN, sx(p.x), sy(p.y));
		touch(MotionEvent.ACTION_MOVE, sx(homeX(p) + dx), sy(homeY(p) + dy));
		touch(MotionEvent.ACTION_UP, sx(homeX(p) + dx), sy(homeY(p) + dy));
	}

	static void doubleTap(Peca p) {
		frame(300);
		tap(sx(p.x), sy(p.y));
		tap(sx(p.x), sy(p.y));
	}

	/**
	 * Turns the piece upright by double taps and drops it at its place.
	 */
	static void place(Peca p) {
		while (p.gir != 0) doubleTap(p);
		// An offset of 0.1 cells stays inside the snap distance: a 0.2 offset still snaps and 0.5
		// does not, as the snap test below shows.
		drag(p, 0.1f, -0.1f);
		assertTrue(p.colocada);
	}

	/**
	 * All pieces but the top one lie in place; that one is dropped there, and the finish shown.
	 */
	static void solve() {
		// The last piece is picked before the others are forced into place, so it stays loose.
		// Setting the fields directly skips the touches; only the final drop goes through the
		// game, which is what makes it detect the finish.
		Peca last = topLoose();
		for (Peca p : board().peces) {
			if (p == last) continue;
			p.x = homeX(p);
			p.y = homeY(p);
			p.gir = 0;
			p.colocada = true;
		}
		place(last);
		assertEquals(MainGame.FASE_FINISH, game().fase);
		frame(Constants.DURACIO_FINISH);
		assertEquals(ControladorPantalles.PANTALLA_FINISH_GAME, screen());
	}

	/**
	 * The finish screen's buttons: return, exit, restart, share.
	 */
	static void tapFinish(int i) {
		// The buttons stack down from 0.7H in steps of 0.1H, starting at the fourth slot, and
		// 0.04H lifts the tap inside the button. Index 0 lands at 0.44H and index 3 at 0.14H.
		tap(W() / 2, H() * 0.7f - H() * 0.1f * (3 + i) + H() * 0.04f);
	}

	/**
	 * Lists the puzzle id, its size, then each piece's sides, cell, position, turn and placed flag
	 * in list order. Two equal strings therefore mean the same board in the same order.
	 */
	static String describe(Puzzle b) {
		String s = b.idPuzzle + " " + b.columnes + "x" + b.files;
		for (Peca p : b.peces) {
			s += "|" + p.costats.nord + p.costats.oest + p.costats.sud + p.costats.est + " " + p.columna + "," + p.fila
					+ " " + p.x + "," + p.y + " " + p.gir + " " + p.colocada;
		}
		return s;
	}

	@Test
	public void aPuzzleIsPlayedToTheEndByDroppingEachPieceAtItsPlace() {
		PuzzleHdr hdr = startAndPlay();
		// 24 pieces is 4 columns by 6 rows.
		assertEquals(24, board().peces.size());
		place(topLoose());
		// One piece of 24 is about 4.17 percent, reported as 4.
		assertEquals(4, hdr.getCompletatActual());

		long time = game().time;
		// Pauses, lets a minute pass on the main looper, then resumes. The game clock must grow by
		// less than a second across the pause.
		controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		controller.resume();
		frame(16);
		assertTrue("a pause does not count", game().time - time < 1000);

		// The exit button in the game screen: x at 0.875W, y measured from the bottom.
		tap(W() * 0.875f, H() - W() * 0.075f);
		assertEquals("the in-game exit", ControladorPantalles.PANTALLA_MENU, screen());
		// Menu item 0 continues the puzzle in progress.
		tapMenu(0);
		assertEquals(ControladorPantalles.PANTALLA_GAME, screen());

		for (Peca p = topLoose(); p != null; p = topLoose()) place(p);
		assertEquals(100, hdr.getCompletatActual());
		// On the first solve the current time becomes the best time.
		assertEquals(hdr.getTempsActual(), hdr.getMillorTemps());
		frame(Constants.DURACIO_FINISH);
		assertEquals(ControladorPantalles.PANTALLA_FINISH_GAME, screen());
	}

	@Test
	public void theFinishScreenReturnsRestartsSharesAndExits() {
		PuzzleHdr hdr = startAndPlay();
		solve();
		String solved = describe(board());
		// Index 0 is return, which goes back to the solved board without resetting it.
		tapFinish(0);
		assertEquals(ControladorPantalles.PANTALLA_GAME, screen());
		assertEquals("the board is kept", solved, describe(board()));
		assertEquals("and the time", hdr.getTempsActual(), game().time);
		// A second wait of the finish duration must not bring the finish screen back.
		frame(Constants.DURACIO_FINISH);
		assertEquals("the finish is reported once", ControladorPantalles.PANTALLA_GAME, screen());

		// Back to the menu, then continue; on a solved puzzle this starts a new cut with the show
		// phase.
		AppTest.back();
		tapMenu(0);
		assertEquals("continue cuts anew after a solve", MainGame.FASE_MOSTRA, game().fase);
		frame(Constants.DURACIO_MOSTRA);
		frame(Constants.DURACIO_ANIMACIO);
		solve();
		long best = hdr.getMillorTemps();
		// cut ignores the scatter, so the restart can be checked as keeping the same cut while
		// every piece comes loose again.
		String cut = cut();
		tapFinish(2);
		assertEquals(ControladorPantalles.PANTALLA_GAME, screen());
		assertEquals("the same cut", cut, cut());
		for (Peca p : board().peces) assertFalse(p.colocada);
		assertTrue("time from zero", game().time < 100);
		frame(Constants.DURACIO_MOSTRA);
		// The extra 60000 ms during the animation makes this solve slower than the earlier one.
		frame(Constants.DURACIO_ANIMACIO + 60000);
		solve();
		assertEquals("a slower solve keeps the best time", best, hdr.getMillorTemps());

		// Index 3 is share: the next frame writes the snapshot and starts a send activity for it.
		tapFinish(3);
		frame(16);
		File snapshot = new File(Environment.getExternalStorageDirectory(), "snapshot.jpg");
		assertTrue(snapshot.exists());
		IntentForResult share = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_SEND, share.intent.getAction());
		assertEquals(Uri.fromFile(snapshot), share.intent.getParcelableExtra(Intent.EXTRA_STREAM));
		// Exit while the share is out goes to the menu. The share's result arriving then brings
		// the finish screen back on resume, and a second exit followed by a resume stays on the
		// menu.
		tapFinish(1);
		assertEquals(ControladorPantalles.PANTALLA_MENU, screen());
		shadowOf(activity).receiveResult(share.intent, Activity.RESULT_OK, null);
		controller.pause().resume();
		assertEquals("back from sharing", ControladorPantalles.PANTALLA_FINISH_GAME, screen());
		tapFinish(1);
		controller.pause().resume();
		assertEquals("only once", ControladorPantalles.PANTALLA_MENU, screen());
	}

	@Test
	public void aSnapshotThatFailsDrawsOnScreenAgainAndSharesNothing() {
		startAndPlay();
		solve();
		java.util.List<String> calls = new java.util.ArrayList<String>();
		// Every glGen call hands out name 7, and each framebuffer bind is recorded. Every int
		// return is 0, so the framebuffer status is never reported complete.
		GL10 incomplete = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GL10.class, GL11ExtensionPack.class },
				(proxy, method, args) -> {
					if (method.getName().startsWith("glGen")) ((int[]) args[1])[0] = 7;
					if (method.getName().equals("glBindFramebufferOES")) calls.add("bind " + args[1]);
					return method.getReturnType() == int.class ? (Object) 0 : null;
				});
		// Setting estatSnapShot to 1 makes the next onDrawFrame try the snapshot, as the recorded
		// binds show. The expected binds are 7, then 0 to return to the screen, and no share is
		// started.
		game().estatSnapShot = 1;
		onGlThread(() -> Start.renderer.onDrawFrame(incomplete));
		frame(16);
		assertEquals("[bind 7, bind 0]", calls.toString());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	/**
	 * Each cell's sides, whatever the scatter.
	 */
	static String cut() {
		// The TreeSet sorts the cells, so the order of the pieces in the list does not change the
		// result.
		java.util.TreeSet<String> cells = new java.util.TreeSet<String>();
		for (Peca p : board().peces) {
			cells.add(p.columna + "," + p.fila + ":" + p.costats.nord + p.costats.oest + p.costats.sud + p.costats.est);
		}
		return cells.toString();
	}

	@Test
	public void theBoardTheClockAndTheListSurviveARestartOfTheApp() {
		PuzzleHdr hdr = startAndPlay();
		place(topLoose());
		place(topLoose());
		// The pause is what saves; the board and time are read after it so they match what was
		// written.
		controller.pause();
		String saved = describe(board());
		long time = game().time;
		long percent = hdr.getCompletatActual();

		// A second launch clears the singletons, so whatever follows can only come from the saved
		// files and preferences.
		launch();
		toMenu();
		// p2 is the puzzle this path plays, and its header in the list must show the saved percent
		// before the game is opened.
		assertEquals(percent, LlistaPuzzles.getInstance().getHdrById("p2").getCompletatActual());
		tapMenu(0);
		assertEquals(ControladorPantalles.PANTALLA_GAME, screen());
		assertEquals(saved, describe(board()));
		assertEquals(time, game().time);
		assertEquals(MainGame.FASE_JOC, game().fase);
	}

	@Test
	public void aPauseBeforeAnyPlayKeepsTheSavedBoard() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Puts a saved game for p2 in place before the launch, as an earlier run would leave it.
		app.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit().putString("LAST_PUZZLE", "p2").commit();
		try (FileOutputStream out = app.openFileOutput("p2.txt", Context.MODE_PRIVATE)) {
			out.write("saved".getBytes());
		}
		launch();
		// The app pauses without the game ever being opened, and the saved file must come through
		// unchanged.
		controller.pause();
		assertEquals("saved", new String(Files.readAllBytes(new File(app.getFilesDir(), "p2.txt").toPath())));
	}

	@Test
	public void eachInnerEdgeIsATabAgainstABlankAndTheBordersAreFlat() {
		startAndPlay();
		// The grid is indexed [row][column], as in the pieces' fila and columna.
		Peca[][] at = new Peca[board().files][board().columnes];
		for (Peca p : board().peces) at[p.fila][p.columna] = p;
		for (int f = 0; f < board().files; f++) {
			for (int c = 0; c < board().columnes; c++) {
				Costats s = at[f][c].costats;
				// A flat north side happens exactly in the top row, and a flat west side exactly
				// in the left column.
				assertEquals(f == 0, s.nord == 0);
				assertEquals(c == 0, s.oest == 0);
				// The sides take values 0 to 2, so a sum of 3 across an inner edge can only be 1
				// plus 2: one tab against one blank.
				if (f + 1 < board().files) assertEquals(3, s.sud + at[f + 1][c].costats.nord);
				else assertEquals(0, s.sud);
				if (c + 1 < board().columnes) assertEquals(3, s.est + at[f][c + 1].costats.oest);
				else assertEquals(0, s.est);
			}
		}
	}

	@Test
	public void eachSidePatternGetsAMaskThatTurnsBackToIt() {
		// k walks all 81 base-3 numbers with digits n, o, s, e. For example, 46 gives n 1, o 2, s
		// 0, e 1.
		for (int k = 0; k < 81; k++) {
			int n = k / 27, o = k / 9 % 3, s = k / 3 % 3, e = k % 3;
			// Patterns flat on both north and south, or on both west and east, are not checked.
			if ((n == 0 && s == 0) || (o == 0 && e == 0)) continue;
			// mascara returns an index into FITXES and a count of quarter turns. The name is
			// rotated left by that count; for example, "2101" turned once reads "1012".
			int[] mascara = MainGame.mascara(new Costats(n, o, s, e));
			String nom = MainGame.FITXES[mascara[0]];
			// Each clockwise quarter turn brings the west side to the north.
			String girat = nom.substring(mascara[1]) + nom.substring(0, mascara[1]);
			assertEquals("" + n + o + s + e, girat);
		}
	}

	@Test
	public void aPieceSnapsInOnlyUprightAndNearItsPlace() {
		startAndPlay();
		Peca p = topLoose();
		while (p.gir != 1) doubleTap(p);
		drag(p, 0, 0);
		assertFalse("turned", p.colocada);
		while (p.gir != 0) doubleTap(p);
		drag(p, 0.5f, 0);
		assertFalse("too far", p.colocada);
		drag(p, 0.2f, -0.2f);
		assertTrue(p.colocada);
		assertEquals(homeX(p), p.x, 0.001f);
		assertEquals(homeY(p), p.y, 0.001f);
		// A double tap on a placed piece leaves its turn at 0.
		doubleTap(p);
		assertEquals("a placed piece does not turn", 0, p.gir);
	}

	@Test
	public void zoomKeepsThePointUnderTheFingersAndTheViewStaysOnTheBoard() {
		startAndPlay();
		MainGame g = game();
		float mx = W() / 3, my = H() / 4;
		// bx and by are the board point under the fingers at (mx, my), with my measured from the
		// top. After zooming to 2, the same point must still sit under them.
		float bx = g.camX + mx / (g.unitat * g.zoom), by = g.camY + (H() - my) / (g.unitat * g.zoom);
		g.zoom(1, true, mx, my);
		g.zoom(2, false, mx, my);
		assertEquals(2, g.zoom, 0.001f);
		assertEquals(bx, g.camX + mx / (g.unitat * g.zoom), 0.001f);
		assertEquals(by, g.camY + (H() - my) / (g.unitat * g.zoom), 0.001f);
		// A zoom of 100 is clamped to ZOOM_MAX.
		g.zoom(100, false, mx, my);
		assertEquals(MainGame.ZOOM_MAX, g.zoom, 0.001f);
		// A huge scroll clamps the camera. x stops at the board's left edge, and y stops where the
		// visible height, taulerH divided by zoom, ends at the board's top.
		g.scroll(-1e6f, 1e6f);
		assertEquals(g.taulerX, g.camX, 0.001f);
		assertEquals(g.taulerY + g.taulerH - g.taulerH / g.zoom, g.camY, 0.001f);
	}
}
