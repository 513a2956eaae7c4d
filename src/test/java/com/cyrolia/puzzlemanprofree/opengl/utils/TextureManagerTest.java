/*
 * Checks that TextureManager works in two steps. loadTexture and unLoadTexture only queue a
 * texture; its id changes only when loadLoop or removalLoop runs, with -1 meaning not loaded.
 * reload queues again the textures that are still loaded. fresh destroys the singleton so each
 * test starts with empty queues.
 */
package com.cyrolia.puzzlemanprofree.opengl.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.cyrolia.puzzlemanprofree.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureManagerTest {
	TextureManager tm;

	@Before
	public void fresh() {
		TextureManager.destroy();
		tm = TextureManager.getInstance();
	}

	@Test
	public void aTextureLoadsAtTheFramesLoadLoopAndGoesAtItsRemovalLoop() {
		Texture t = new Texture(R.drawable.blank);
		tm.loadTexture(t);
		assertEquals(-1, t.getIdTexture());
		tm.loadLoop();
		assertNotEquals(-1, t.getIdTexture());
		tm.unLoadTexture(t);
		assertNotEquals(-1, t.getIdTexture());
		tm.removalLoop();
		assertEquals(-1, t.getIdTexture());
	}

	@Test
	public void reloadQueuesAgainWhatIsLoadedAndNotWhatWasUnloaded() {
		Texture kept = new Texture(R.drawable.blank), dropped = new Texture(R.drawable.solved);
		tm.loadTexture(kept);
		tm.loadTexture(dropped);
		tm.loadLoop();
		tm.unLoadTexture(dropped);
		tm.removalLoop();
		// reload sets loaded textures back to -1 until the next loadLoop. The texture removed
		// earlier is no longer tracked, so it stays at -1.
		TextureManager.reload();
		assertEquals(-1, kept.getIdTexture());
		tm.loadLoop();
		assertNotEquals(-1, kept.getIdTexture());
		assertEquals(-1, dropped.getIdTexture());
	}

	@Test
	public void aPictureThatCannotBeDecodedStaysUnloaded() {
		// Resource id 0 names no drawable, so decoding fails and the id stays -1.
		Texture missing = new Texture(0);
		tm.loadTexture(missing);
		tm.loadLoop();
		assertEquals(-1, missing.getIdTexture());
	}
}
