package com.galreto.lostlandsdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithTheObbVersionOrFallsBack() throws Exception {
		// The phone's shared storage, which holds the OBB folder.
		ShadowEnvironment.addExternalDir("sdcard");
		File obb = new File(RuntimeEnvironment.getApplication().getObbDir(), "main.10203.com.galreto.lostlandsdo.obb");
		obb.createNewFile();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("com.galreto.lostlandsdo", FbnHelper.GetPackageName());
		assertNotNull(FbnFacebook.GetCallbackManager());
		assertEquals("10203", ReflectionHelpers.getStaticField(fbnAndroidSounds.class, "mVersion"));
		assertEquals(obb, ReflectionHelpers.getStaticField(fbnAndroidSounds.class, "mSoundFile"));

		obb.delete();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("10001", ReflectionHelpers.getStaticField(fbnAndroidSounds.class, "mVersion"));
		assertNull(ReflectionHelpers.getStaticField(fbnAndroidSounds.class, "mSoundFile"));
	}
}
