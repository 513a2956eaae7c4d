/*
 * Checks the list's scrolling table without launching the app, using the list of category 0. A
 * pull past the end moves the offset by half the distance and springs back over repeated move()
 * calls. A release after a pull within range keeps coasting on the next move().
 */
package com.cyrolia.puzzlemanprofree.pantalles.utils.scrolling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrolia.puzzlemanprofree.LlistaPuzzles;
import com.cyrolia.puzzlemanprofree.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UI_VScrollingTableTest {

	@Test
	public void aPullPastTheEndSpringsBackAndAFlickCoasts() {
		LlistaPuzzles.destroy();
		float x = MyApplication.getWidth() / 2f, y = MyApplication.getHeight() / 2f;
		// The argument is the row height, one tenth of the screen height.
		UI_VScrollingTable table = new UI_VScrollingTable(MyApplication.getHeight() / 10f);
		table.setData(LlistaPuzzles.getInstance().getLlistaPuzzlesByCategory(0));
		// The table starts at maxOffset, its end.
		float end = table.maxOffset;
		assertEquals(end, table.offset, 0.01f);

		table.actionDown(x, y);
		// Pulling up 100 pixels past the end moves the offset by only 50.
		table.actionMove(x, y - 100);
		table.actionUp(x, y - 100);
		assertEquals("past the end the list follows half the pull", end + 50, table.offset, 0.01f);
		// 200 calls to move() are enough for the spring back to settle at the end again.
		for (int i = 0; i < 200; i++) table.move();
		assertEquals(end, table.offset, 0.01f);

		table.actionDown(x, y);
		// A pull of 40 pixels in the other direction stays within range. The offset must keep
		// falling on the first move() after the release.
		table.actionMove(x, y + 40);
		table.actionUp(x, y + 40);
		float released = table.offset;
		table.move();
		assertTrue("it coasts on after the release", table.offset < released);
	}
}
