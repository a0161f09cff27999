package com.galreto.engine;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the WebView that caches the game page, which FbnWakescreenActivity$4 loads. It has no
 * anonymous classes of its own: the name FbnWakescreenActivity$4 is taken.
 */
public class FbnWakescreenActivity extends Activity {

	static WebView cachingWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cachingWebView = new WebView(this);
		setContentView(cachingWebView);
		new FbnWakescreenActivity$4(this).execute();
	}
}
