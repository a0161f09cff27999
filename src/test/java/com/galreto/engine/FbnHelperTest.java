/*
 * Robolectric tests of FbnHelper's static helpers for device data, screen size, paths,
 * preferences, intents, dialogs, file deletion and screenshots. Before each test, a MainActivity
 * is started on a fake device with mounted shared storage. The helpers are then called with no
 * context passed in, and their results are checked against what the activity, its shadows or the
 * files on disk report.
 */
package com.galreto.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.galreto.lostlandsdo.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class FbnHelperTest {

	private MainActivity activity;

	@Before
	public void startTheGame() {
		// Mounted shared storage must exist before the activity starts, because the public path
		// and screenshot checks read from it.
		ShadowEnvironment.addExternalDir("sdcard");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup() takes the activity through create, start and resume, so it is fully running
		// before any helper is called.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void deviceInfo() {
		// The expected text is "ANDROID " plus the SDK level Robolectric runs, so this line
		// depends on that level.
		assertEquals("ANDROID 35", FbnHelper.getApiVersion());
		ShadowBuild.setManufacturer("pixel");
		ShadowBuild.setModel("pixel 7a");
		// When the model begins with the manufacturer ("pixel 7a" with "pixel"), only the model is
		// expected back, formatted as "Pixel 7A".
		assertEquals("Pixel 7A", FbnHelper.getDeviceID());
		ShadowBuild.setManufacturer("abc");
		ShadowBuild.setModel("ABC x1");
		// "ABC x1" does not begin with "abc" when case counts, so the manufacturer is expected in
		// front with its first letter raised and the model unchanged.
		assertEquals("Abc ABC x1", FbnHelper.getDeviceID());

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
		// Total memory is expected as the decimal string of the activity manager's totalMem.
		assertEquals(Long.toString(memory.totalMem), FbnHelper.getMemTotal());
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		assertEquals(Integer.toString(metrics.densityDpi), FbnHelper.getPPI());
		// Logical PPI is the density scale factor written as a float string, while PPI is the
		// integer densityDpi.
		assertEquals(Float.toString(metrics.density), FbnHelper.getLogicalPPI());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void screenMetrics() {
		DisplayMetrics real = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
		// With the xxhdpi qualifier each dp is 3 pixels, so 360 dp gives 1080 and 640 dp gives
		// 1920.
		assertEquals(1080, FbnHelper.GetScreenWidth());
		assertEquals(1920, FbnHelper.GetScreenHeight());
		// The diagonal is expected in inches: each side is its pixel count divided by that axis's
		// real dpi, then combined by the hypotenuse, to within 1e-9.
		assertEquals(Math.hypot(1080 / real.xdpi, 1920 / real.ydpi), FbnHelper.GetDeviceScreenDiagonal(), 1e-9);
		// The test expects the four safe-area insets to add up to zero on this display.
		assertEquals(0, FbnHelper.GetInterfaceSafeAreaLeft() + FbnHelper.GetInterfaceSafeAreaRight()
				+ FbnHelper.GetInterfaceSafeAreaTop() + FbnHelper.GetInterfaceSafeAreaBottom());
	}

	@Test
	public void pathsAndPackage() {
		assertEquals(activity.getFilesDir().getAbsolutePath(), FbnHelper.getPrivateWritablePath());
		assertEquals(activity.getObbDir().getAbsolutePath(), FbnHelper.getObbLocationPath());
		assertEquals(activity.getPackageResourcePath(), FbnHelper.getResourcesLocationDir());
		// The public path is expected to be shared storage plus /Android/data/ and the package
		// name, not the result of getExternalFilesDir.
		assertEquals(Environment.getExternalStorageDirectory() + "/Android/data/com.galreto.lostlandsdo",
				FbnHelper.getPublicWritablePath());
		assertEquals("com.galreto.lostlandsdo", FbnHelper.GetPackageName());
		assertEquals(activity.getAssets(), FbnHelper.getAssetManager());
	}

	@Test
	public void preferencesAndTelemetryId() {
		FbnHelper.setSharedPrefValue("level", "7");
		assertEquals("7", FbnHelper.getSharedPrefValue("level"));
		// A key that was never set reads back as an empty string, not null.
		assertEquals("", FbnHelper.getSharedPrefValue("missing"));
		String id = FbnHelper.getTelemetryId();
		assertFalse(id.isEmpty());
		// The telemetry id must be non-empty and the same on every call within a run.
		assertEquals(id, FbnHelper.getTelemetryId());
	}

	@Test
	public void classesUrlsMailAndNetwork() {
		assertTrue(FbnHelper.checkClassExistence("com.galreto.engine.FbnHelper"));
		// An unknown class name gives false instead of throwing.
		assertFalse(FbnHelper.checkClassExistence("com.galreto.engine.Missing"));

		assertTrue(FbnHelper.openURL("https://example.com/page"));
		// getNextStartedActivity removes intents in the order they were started, so the next call
		// returns the mail chooser.
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/page", view.getDataString());

		assertTrue(FbnHelper.SendMail("Hi", "<p>Good <b>game</b></p>", "a@example.com"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// SendMail wraps the send intent in a chooser, so the mail fields sit on the inner intent.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "a@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The HTML body arrives as the plain text "Good game"; trim() allows for line breaks that
		// the paragraph tags may leave around it.
		assertEquals("Good game", mail.getStringExtra(Intent.EXTRA_TEXT).trim());

		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// With no active network, the helper reports no network.
		assertFalse(FbnHelper.isNetworkAvailable());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		// A connected Wi-Fi network info is enough to make it report a network.
		assertTrue(FbnHelper.isNetworkAvailable());
	}

	@Test
	public void dialogClosesOnlyWithOk() {
		FbnHelper.ShowDialog("Saved", "Game");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Saved", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// The title is found by appcompat's alertTitle id, because the dialog is an androidx
		// AlertDialog, as the cast below also needs.
		assertEquals("Game", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
		dialog.onBackPressed();
		// Back does not close the dialog, so it is not cancelable.
		assertTrue(dialog.isShowing());
		((androidx.appcompat.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The dismissal runs as a posted main-looper task, so the looper must idle before the
		// dialog reads as closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void recursiveDeleteRemovesATree() throws Exception {
		File root = new File(activity.getFilesDir(), "tree");
		new File(root, "a/b").mkdirs();
		new File(root, "a/b/file").createNewFile();
		new File(root, "top").createNewFile();
		FbnHelper.recursiveDelete(root);
		// Both nested and top-level entries are created first, and the root directory itself must
		// be gone afterwards, not only its contents.
		assertFalse(root.exists());
	}

	@Test
	public void screenshotIsSavedAsJpeg() throws Exception {
		FbnHelper.takeScreenshot();
		// The screenshot is written only after queued main-looper work runs.
		shadowOf(Looper.getMainLooper()).idle();
		byte[] head = new byte[2];
		try (FileInputStream in = new FileInputStream(new File(activity.getExternalFilesDir(null), "last_screen.jpg"))) {
			assertEquals(2, in.read(head));
		}
		// The file must begin with the JPEG start-of-image marker FF D8.
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, head);
	}
}
