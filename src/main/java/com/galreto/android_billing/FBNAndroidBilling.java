package com.galreto.android_billing;

import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the billing library: the Play Store is not here, so no purchase is ever made and
 * nothing is paid. It takes the results of its own purchase request and no others.
 */
public class FBNAndroidBilling {

	private static final String TAG = "five-bn:billing";
	static final int PURCHASE_REQUEST_CODE = 10001;

	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PURCHASE_REQUEST_CODE) {
			return false;
		}
		Log.i(TAG, "Purchase result " + resultCode + ": the store is not here, nothing is paid");
		return true;
	}
}
