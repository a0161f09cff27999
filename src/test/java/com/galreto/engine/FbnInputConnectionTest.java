/*
 * Checks that soft-keyboard text and backspaces go from the focused input view of the started
 * activity to the engine. The shadow records what the engine receives.
 */
package com.galreto.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.galreto.lostlandsdo.MainActivity;
import com.galreto.stubs.ShadowFbnNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FbnInputConnectionTest {

	@Test
	public void imeTextAndBackspaceReachTheEngine() {
		ShadowEnvironment.addExternalDir("sdcard");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		InputConnection connection = activity.getWindow().getDecorView().findFocus()
				.onCreateInputConnection(new EditorInfo());
		StringBuilder engine = ShadowFbnNativeActivity.engineText;
		// engineText is static and lasts across tests, so it is emptied before this test checks
		// it.
		engine.setLength(0);

		assertTrue(connection.commitText("Hello world_1", 1));
		assertFalse(connection.commitText("bad!", 1));
		// Text with "!" or empty text is refused and sends nothing; letters, digits, spaces and
		// underscores pass.
		assertFalse(connection.commitText("", 1));
		assertEquals("Hello world_1", engine.toString());

		connection.deleteSurroundingText(1, 0);
		assertEquals("Hello world_", engine.toString());
		connection.deleteSurroundingText(2, 0);
		// Deleting two characters at once sends nothing; only a single-character delete reaches
		// the engine.
		assertEquals("Hello world_", engine.toString());
	}
}
