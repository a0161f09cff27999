/*
 * Tests MainActivity's startup and result routing. One test checks that the sound library gets its
 * OBB version from the main expansion file's name and falls back when no main file exists. The
 * other checks that billing claims only its own request code, while every activity result reaches
 * the Facebook callback manager.
 */
package com.galreto.lostlandsdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;
import com.galreto.android_billing.FBNAndroidBilling;
import com.galreto.engine.FbnFacebook;
import com.galreto.engine.FbnHelper;
import com.galreto.soundlib.fbnAndroidSounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithTheObbVersionOrFallsBack() throws Exception {
		// The phone's shared storage, which holds the OBB folder.
		ShadowEnvironment.addExternalDir("sdcard");
		// Expansion files are named main.<version>.<package>.obb, so this name carries version
		// 10203.
		File obb = new File(RuntimeEnvironment.getApplication().getObbDir(), "main.10203.com.galreto.lostlandsdo.obb");
		obb.createNewFile();
		// A patch file beside it carries no main version.
		File patch = new File(obb.getParentFile(), "patch.10204.com.galreto.lostlandsdo.obb");
		// The patch file must stay in place for the whole test, so that only its main-file prefix
		// is missing in the fallback case.
		patch.createNewFile();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("com.galreto.lostlandsdo", FbnHelper.GetPackageName());
		assertNotNull(FbnFacebook.GetCallbackManager());
		// mVersion and mSoundFile are private statics of the sound library, so they are read by
		// reflection.
		assertEquals("10203", ReflectionHelpers.getStaticField(fbnAndroidSounds.class, "mVersion"));
		assertEquals(obb, ReflectionHelpers.getStaticField(fbnAndroidSounds.class, "mSoundFile"));

		obb.delete();
		Robolectric.buildActivity(MainActivity.class).setup();
		// With no main file left, the version falls back to "10001". fbnAudioInit then can't open
		// main.10001…obb, so it clears mSoundFile to null.
		assertEquals("10001", ReflectionHelpers.getStaticField(fbnAndroidSounds.class, "mVersion"));
		assertNull(ReflectionHelpers.getStaticField(fbnAndroidSounds.class, "mSoundFile"));
		// Both files are created on the shared storage of each test run, so they are deleted at
		// the end.
		patch.delete();
	}

	@Test
	public void billingTakesItsOwnResultsAndFacebookSeesAll() {
		ShadowEnvironment.addExternalDir("sdcard");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// 10001 is the billing's purchase request code.
		assertTrue(FBNAndroidBilling.handleActivityResult(10001, Activity.RESULT_OK, null));
		// Any other request code is not billing's, so handleActivityResult returns false.
		assertFalse(FBNAndroidBilling.handleActivityResult(64206, Activity.RESULT_OK, null));

		List<Integer> seen = new ArrayList<>();
		// The factory-made manager is cast to CallbackManagerImpl so that a callback can be
		// registered for each request code.
		CallbackManagerImpl callbacks = (CallbackManagerImpl) FbnFacebook.GetCallbackManager();
		callbacks.registerCallback(10001, (resultCode, data) -> seen.add(10001));
		callbacks.registerCallback(64206, (resultCode, data) -> seen.add(64206));
		activity.onActivityResult(10001, Activity.RESULT_OK, null);
		activity.onActivityResult(64206, Activity.RESULT_CANCELED, new Intent());
		// Both results reach the Facebook manager in call order, including 10001, which billing
		// also claims.
		assertEquals(Arrays.asList(10001, 64206), seen);
	}
}
