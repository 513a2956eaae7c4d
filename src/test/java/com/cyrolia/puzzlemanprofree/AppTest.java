/*
 * Robolectric tests that start the app through Start's helpers and drive it with taps, back
 * presses and frames, then read the screen shown and the state of the singletons. The helpers turn
 * layout formulas into tap points from the screen size: the menu buttons and the rows of a list.
 * Files are written into the app's private storage, and LlistaPuzzles is destroyed so that its
 * next getInstance reads them. Tests that read list files write or change those files before that
 * reload.
 */
package com.cyrolia.puzzlemanprofree;

import static com.cyrolia.puzzlemanprofree.Start.activity;
import static com.cyrolia.puzzlemanprofree.Start.frame;
import static com.cyrolia.puzzlemanprofree.Start.launch;
import static com.cyrolia.puzzlemanprofree.Start.onGlThread;
import static com.cyrolia.puzzlemanprofree.Start.screen;
import static com.cyrolia.puzzlemanprofree.Start.tap;
import static com.cyrolia.puzzlemanprofree.Start.toMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyrolia.puzzlemanprofree.pantalles.PantallaSplash;
import com.cyrolia.puzzlemanprofree.utils.PuzzleHdr;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Jobs 1, 2, 3 and 9 of the app, from the start, and the rules of the menu and the lists' files.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	public static float W() { return MyApplication.getWidth(); }
	public static float H() { return MyApplication.getHeight(); }

	/**
	 * Taps the menu's button i: continue, new game, create, instructions.
	 */
	public static void tapMenu(int i) {
		// Button i's centre lies (2 + i) spacings below 0.8 H, raised by 0.4 spacing; with W 480
		// and H 800 the spacing is 81, so button 0 is at 640 - 162 + 32.4 = 510.4.
		float spacing = W() / 1.6f * 0.27f;
		tap(W() / 2, H() * 0.8f - spacing * (2 + i) + 0.4f * spacing);
	}

	/**
	 * The height of the middle of row k of a list of n, as the list first shows it.
	 */
	public static float rowY(int k, int n) {
		// Rows are h tall and counted from the bottom, so k 0 is the highest. A list taller than
		// the band is moved down by the excess; a shorter one is moved up by the slack. With H
		// 800, h is about 228.57, pv is 80 and band is 640; for n 14 and k 1 this gives 80 - 2560
		// + 2742.86 + 114.29, about 377.14.
		float h = H() / 3.5f, pv = (int) (H() / 10f), band = H() - H() / 10f - pv;
		return pv - Math.max(0, n * h - band) + Math.max(0, band - n * h) + (n - 1 - k) * h + h / 2;
	}

	public static void back() {
		activity.onBackPressed();
		// One 16 ms frame runs after the back press, before callers check screen().
		frame(16);
	}

	@Test
	public void splashLoadsTexturesThenATouchOpensTheMenu() {
		launch();
		assertEquals(ControladorPantalles.PANTALLA_SPLASH, screen());
		PantallaSplash splash = (PantallaSplash) Start.pantalla(ControladorPantalles.PANTALLA_SPLASH);
		while (splash.contador <= 6) frame(16);
		// Once contador is past 6, the first mask texture has a GL name.
		assertNotEquals(-1, ControladorPantalles.getInstance().idFiches.get(0).getIdTexture());
		// A tap before toMenu must leave the splash in place.
		tap(W() / 2, H() / 2);
		assertEquals("touches wait for the textures", ControladorPantalles.PANTALLA_SPLASH, screen());
		toMenu();
		assertEquals(ControladorPantalles.PANTALLA_MENU, screen());
	}

	@Test
	public void menuOpensItsScreensAndBackOnTheMenuLeaves() {
		launch();
		toMenu();
		tapMenu(0);
		// With no puzzle saved as the last one, the continue button does nothing.
		assertEquals("continue is deaf before any puzzle", ControladorPantalles.PANTALLA_MENU, screen());
		int[] opens = { 0, ControladorPantalles.PANTALLA_SELECT_PUZZLE, ControladorPantalles.PANTALLA_CREATE_PUZZLE,
				ControladorPantalles.PANTALLA_INSTRUCCIONS };
		for (int i = 1; i < 4; i++) {
			tapMenu(i);
			assertEquals(opens[i], screen());
			back();
			assertEquals(ControladorPantalles.PANTALLA_MENU, screen());
		}
		// Back on the menu itself finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void continueResumesTheLastPuzzle() {
		// Stored before launch, so that continue finds p2 as the last puzzle.
		RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit()
				.putString("LAST_PUZZLE", "p2").commit();
		launch();
		toMenu();
		tapMenu(0);
		assertEquals(ControladorPantalles.PANTALLA_GAME, screen());
		assertEquals("p2", LlistaPuzzles.getInstance().getSelectedPuzzle().getIdPuzzle());
	}

	@Test
	public void backFromEveryOtherScreenReturnsToTheMenu() {
		launch();
		toMenu();
		// A selected puzzle and game type are set first, so that the screens opened below have
		// what they read.
		LlistaPuzzles.getInstance().setSelectedPuzzle(LlistaPuzzles.getInstance().getHdrById("p2"));
		ControladorPantalles.getInstance().tipusPartida = 0;
		for (int s = 2; s <= 7; s++) {
			final int pantalla = s;
			// The screen is switched on the GL thread.
			onGlThread(() -> ControladorPantalles.getInstance().setPantallaActual(pantalla));
			frame(16);
			back();
			assertEquals("back from " + s, ControladorPantalles.PANTALLA_MENU, screen());
		}
	}

	@Test
	public void instructionsOpenTheCreditsAndBothReturnToTheMenu() {
		launch();
		toMenu();
		tapMenu(3);
		tap(W() / 2, H() / 2);
		assertEquals(ControladorPantalles.PANTALLA_MENU, screen());
		tapMenu(3);
		float spacing = W() / 2.5f * 0.4f;
		tap(W() / 1.5f, spacing * 0.9f);
		assertEquals(ControladorPantalles.PANTALLA_CREDITS, screen());
		tap(W() / 2, H() / 2);
		assertEquals(ControladorPantalles.PANTALLA_MENU, screen());
	}

	@Test
	public void bannerHidesInTheListAndTheGameAndAStartedPuzzleShowsTheInterstitial() {
		launch();
		// The banner is the second child of the content view's first child.
		View banner = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		toMenu();
		assertEquals(View.VISIBLE, banner.getVisibility());
		tapMenu(1);
		assertEquals(View.GONE, banner.getVisibility());
		// The second row of category I is a free puzzle.
		tap(W() / 2, rowY(1, 14));
		assertEquals(ControladorPantalles.PANTALLA_GAME, screen());
		assertEquals(View.GONE, banner.getVisibility());
		// Exactly one log under the tag "Chartboost" stands for the interstitial shown for the
		// started puzzle.
		assertEquals(1, ShadowLog.getLogsForTag("Chartboost").size());
		back();
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void statisticsAreSavedAndReadBack() {
		launch();
		PuzzleHdr hdr = LlistaPuzzles.getInstance().getHdrById("p5");
		hdr.setCompletatActual(40);
		hdr.setTempsActual(8000);
		hdr.setMillorTemps(7000);
		hdr.setMillorCompletat(100);
		LlistaPuzzles.getInstance().saveStatistics();
		// Destroying the list makes the next getInstance read statistics.txt again.
		LlistaPuzzles.destroy();
		hdr = LlistaPuzzles.getInstance().getHdrById("p5");
		assertEquals(40, hdr.getCompletatActual());
		assertEquals(8000, hdr.getTempsActual());
		assertEquals(7000, hdr.getMillorTemps());
		assertEquals(100, hdr.getMillorCompletat());

		// Each line is the id, the current percent, the current time, the best time and the best
		// percent. own9 matches no puzzle, so its line must be skipped while p5 still reads 60.
		write("statistics.txt", "own9,50,1,1,50\r\np5,60,9000,7000,100\r\n");
		LlistaPuzzles.destroy();
		assertEquals("a line whose puzzle is gone is passed over", 60, LlistaPuzzles.getInstance().getHdrById("p5").getCompletatActual());
	}

	static void write(String file, String text) {
		// The stream is closed on exit, and any IOException fails the test.
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(file, Context.MODE_PRIVATE)) {
			out.write(text.getBytes());
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void ownPuzzlesKeepAnAmpersandAndAnEmptyFileGivesAnEmptyList() {
		// An empty file must give an empty list of own puzzles, with no error.
		write("puzzles_own.xml", "");
		LlistaPuzzles.destroy();
		assertEquals(0, LlistaPuzzles.getInstance().getLlistaPuzzlesPropis().size());
		write("puzzles_own.xml", "<puzzles><puzzle><idPuzzle>own0</idPuzzle><imgFile>own0</imgFile>"
				+ "<name>Salt &amp; pepper</name><author>Me</author><difficulty>1</difficulty></puzzle></puzzles>");
		LlistaPuzzles.destroy();
		// Saving and reading back must keep the ampersand decoded.
		LlistaPuzzles.getInstance().saveOwnPuzzles();
		LlistaPuzzles.destroy();
		assertEquals("Salt & pepper", LlistaPuzzles.getInstance().getLlistaPuzzlesPropis().get(0).getName());
	}
}
