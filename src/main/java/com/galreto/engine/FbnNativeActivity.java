package com.galreto.engine;

import android.app.NativeActivity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The activity that the native engine runs in. The engine receives the soft keyboard's text
 * through the input view that onCreate adds.
 */
public class FbnNativeActivity extends NativeActivity {

	public static FbnNativeActivity mActivity;

	public static native void stringFromSoftKeyboard(String text);

	public static native void deleteLastSymbol();

	public static String getIDFA() throws Exception {
		return AdvertisingIdClient.getAdvertisingIdInfo(mActivity).getId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The IME talks to this view, and its FbnInputConnection hands the text to the engine.
		View inputView = new View(this) {
			@Override
			public boolean onCheckIsTextEditor() {
				return true;
			}

			@Override
			public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
				return new FbnInputConnection(this, false);
			}
		};
		inputView.setFocusable(true);
		inputView.setFocusableInTouchMode(true);
		addContentView(inputView, new ViewGroup.LayoutParams(1, 1));
		inputView.requestFocus();
	}
}
