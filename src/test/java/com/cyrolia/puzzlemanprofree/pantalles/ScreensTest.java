/*
 * Drives the puzzle list and the create screen through Start's touch helpers. It checks switching
 * categories, deleting an own puzzle together with its files, picking and cancelling a picture,
 * and the slider. The tap positions rebuild each screen's layout from the width W and height H,
 * with y measured from the bottom.
 */
package com.cyrolia.puzzlemanprofree.pantalles;

import static com.cyrolia.puzzlemanprofree.AppTest.H;
import static com.cyrolia.puzzlemanprofree.AppTest.W;
import static com.cyrolia.puzzlemanprofree.AppTest.rowY;
import static com.cyrolia.puzzlemanprofree.AppTest.tapMenu;
import static com.cyrolia.puzzlemanprofree.Start.activity;
import static com.cyrolia.puzzlemanprofree.Start.controller;
import static com.cyrolia.puzzlemanprofree.Start.frame;
import static com.cyrolia.puzzlemanprofree.Start.launch;
import static com.cyrolia.puzzlemanprofree.Start.screen;
import static com.cyrolia.puzzlemanprofree.Start.tap;
import static com.cyrolia.puzzlemanprofree.Start.toMenu;
import static com.cyrolia.puzzlemanprofree.Start.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.cyrolia.puzzlemanprofree.ControladorPantalles;
import com.cyrolia.puzzlemanprofree.LlistaPuzzles;
import com.cyrolia.puzzlemanprofree.Start;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Jobs 4 and 8: choosing a puzzle, and creating a jigsaw, with the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * The tab strip uses units of W/51, each tab 10 units wide with its centre at 5.5 plus 10 per
	 * index. Tab 1 is at 15.5 units.
	 */
	static void tapTab(int i) {
		float size = W() / 51f;
		tap(size * (5.5f + 10 * i), H() / 10f * 0.6f);
	}

	@Test
	public void theListSwitchesCategoryAndStartsOnlyAFreePuzzle() {
		launch();
		toMenu();
		tapMenu(1);
		assertEquals(ControladorPantalles.PANTALLA_SELECT_PUZZLE, screen());
		// Row 0 of category 0 is locked, so the tap must leave the list open.
		tap(W() / 2, rowY(0, 14));
		assertEquals("a locked puzzle does nothing", ControladorPantalles.PANTALLA_SELECT_PUZZLE, screen());
		tapTab(1);
		assertEquals(1, LlistaPuzzles.getInstance().getPreSelectedCategory());
		tap(W() / 2, rowY(1, 14));
		assertEquals(ControladorPantalles.PANTALLA_GAME, screen());
		assertEquals("algo_pequenito1", LlistaPuzzles.getInstance().getSelectedPuzzle().getImgFile());
		assertEquals(1, LlistaPuzzles.getInstance().getSelectedCategory());
	}

	@Test
	public void deleteRemovesAnOwnPuzzleItsFilesAndItsEntry() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		// The own puzzles file and its two pictures are written before launch, so the list loads
		// them.
		try (FileOutputStream own = RuntimeEnvironment.getApplication().openFileOutput("puzzles_own.xml", Context.MODE_PRIVATE)) {
			own.write(("<puzzles><puzzle><idPuzzle>own0</idPuzzle><imgFile>own0</imgFile><name>Mine</name>"
					+ "<author>Me</author><difficulty>1</difficulty></puzzle></puzzles>").getBytes());
		}
		assertTrue(new File(dir, "own0.jpg").createNewFile());
		assertTrue(new File(dir, "own0_little.jpg").createNewFile());
		launch();
		toMenu();
		tapMenu(1);
		tapTab(4);
		assertEquals(1, LlistaPuzzles.getInstance().getLlistaPuzzlesPropis().size());
		float h = H() / 3.5f;
		// The delete button sits near the row's corner, 0.3 of the row height in from the right
		// and down from its top.
		tap(W() - 0.3f * h, rowY(0, 1) - 0.3f * h);
		assertEquals(0, LlistaPuzzles.getInstance().getLlistaPuzzlesPropis().size());
		assertFalse(new File(dir, "own0.jpg").exists());
		assertFalse(new File(dir, "own0_little.jpg").exists());
		assertFalse(new String(Files.readAllBytes(new File(dir, "puzzles_own.xml").toPath())).contains("own0"));
	}

	/**
	 * Taps select on the create screen and returns the picker's intent.
	 */
	static IntentForResult select() {
		float bAmpd = W() / 3f;
		// Centre of the select button, in the middle column of three, each W/3 wide.
		tap(bAmpd * 1.475f, H() * 0.77f + H() * 0.6f / 6.5f * 0.4f);
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void selectPutsThePickedPictureInTheFrameAndCreateStaysLocked() {
		launch();
		toMenu();
		tapMenu(2);
		IntentForResult picker = select();
		assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
		// The picker asks for a 320 by 480 crop written to newOwnImage.jpg.
		assertEquals(320, picker.intent.getIntExtra("aspectX", 0));
		assertEquals(480, picker.intent.getIntExtra("aspectY", 0));
		Uri output = picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("newOwnImage.jpg", output.getLastPathSegment());
		// The result arrives with no data; the pause and resume make the activity deliver it, and
		// the frame loads the picture.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);
		controller.pause().resume();
		frame(16);
		assertEquals(ControladorPantalles.PANTALLA_CREATE_PUZZLE, screen());
		PantallaCreatePuzzle create = (PantallaCreatePuzzle) Start.pantalla(ControladorPantalles.PANTALLA_CREATE_PUZZLE);
		assertNotEquals(-1, create.imatgePuzzle.getIdTexture());
		// Create, in the third column, must still do nothing, because no name or other step has
		// been given.
		tap(W() / 3f * 2.475f, H() * 0.77f + H() * 0.6f / 6.5f * 0.4f);
		assertEquals(ControladorPantalles.PANTALLA_CREATE_PUZZLE, screen());
		assertEquals(0, LlistaPuzzles.getInstance().getLlistaPuzzlesPropis().size());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void aCancelledPickClearsTheFrameAndDeletesTheFile() throws Exception {
		launch();
		toMenu();
		tapMenu(2);
		IntentForResult picker = select();
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);
		controller.pause().resume();
		frame(16);
		// Creates the output file so the cancelled pick below has a file to delete.
		File file = new File(((Uri) picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertTrue(file.createNewFile());
		picker = select();
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		controller.pause().resume();
		frame(16);
		assertFalse(file.exists());
		PantallaCreatePuzzle create = (PantallaCreatePuzzle) Start.pantalla(ControladorPantalles.PANTALLA_CREATE_PUZZLE);
		assertEquals(-1, create.imatgePuzzle.getIdTexture());
	}

	@Test
	public void theSliderSnapsToTheNearestStep() {
		launch();
		toMenu();
		tapMenu(2);
		// The slider starts at x0 = W/10 and its steps are a third of W/2 apart; y is the middle
		// of the knob's height.
		float x0 = W() / 10f, step = W() / 2f / 3, side = W() / 2f / 178f * 39f, y = H() / 9f + side / 2;
		touch(MotionEvent.ACTION_DOWN, x0, y);
		// Released at 1.6 steps, the knob snaps to the nearest step, 2.
		touch(MotionEvent.ACTION_MOVE, x0 + 1.6f * step, y);
		touch(MotionEvent.ACTION_UP, x0 + 1.6f * step, y);
		PantallaCreatePuzzle create = (PantallaCreatePuzzle) Start.pantalla(ControladorPantalles.PANTALLA_CREATE_PUZZLE);
		assertEquals(2, create.slider.getOpcioSeleccionada());
	}
}
