/*
 * Starts Flurry analytics with the given API key and default builder options.
 */
package com.galreto.engine;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

public class FbnFlurry {

	public static void Init(Activity activity, String apiKey) {
		new FlurryAgent.Builder().build(activity, apiKey);
	}
}
