/*
 * Starts Firebase Analytics by fetching its instance for the activity, which isn't kept.
 */
package com.galreto.engine;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FbnFirebase {

	public static void Init(Activity activity) {
		FirebaseAnalytics.getInstance(activity);
	}
}
