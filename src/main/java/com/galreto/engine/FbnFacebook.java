/*
 * Creates and keeps one shared Facebook CallbackManager; GetCallbackManager returns null until
 * Init has run.
 */
package com.galreto.engine;

import android.app.Activity;

import com.facebook.CallbackManager;

public class FbnFacebook {

	private static CallbackManager callbackManager;

	public static void Init(Activity activity) {
		callbackManager = CallbackManager.Factory.create();
	}

	public static CallbackManager GetCallbackManager() {
		return callbackManager;
	}
}
