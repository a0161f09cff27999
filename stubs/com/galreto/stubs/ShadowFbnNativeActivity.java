package com.galreto.stubs;

import com.galreto.engine.FbnNativeActivity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native engine's two text entry points: it keeps the text that the engine was
 * sent. A test clears it before it reads it.
 */
@Implements(FbnNativeActivity.class)
public class ShadowFbnNativeActivity extends ShadowNativeActivity {

	public static final StringBuilder engineText = new StringBuilder();

	@Implementation
	public static void stringFromSoftKeyboard(String text) {
		engineText.append(text);
	}

	@Implementation
	public static void deleteLastSymbol() {
		if (engineText.length() > 0) {
			engineText.setLength(engineText.length() - 1);
		}
	}
}
