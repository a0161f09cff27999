/*
 * Starts the wakescreen activity and checks that its caching task shows a toast ending in the
 * advertising id and then loads the game page into the static WebView.
 */
package com.galreto.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galreto.stubs.ShadowAdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FbnWakescreenActivityTest {

	@Test
	public void cachingToastsTheAdIdAndLoadsTheGamePage() {
		// Runs the AsyncTask's background work inline, so the ad id is fetched before
		// onPostExecute is queued.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.buildActivity(FbnWakescreenActivity.class).setup();
		// Idling the main looper runs onPostExecute, which shows the toast and loads the page.
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Caching started for "));
		// The platform and app name are blank, so the toast text ends with the shadow's
		// advertising id.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(ShadowAdvertisingIdClient.ADVERTISING_ID));
		assertEquals("https://example-studio.example/game/the-legacy-the-tree-of-might",
				shadowOf(FbnWakescreenActivity.cachingWebView).getLastLoadedUrl());
	}
}
