package com.galreto.engine;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the WebView that caches the game page, which FbnWakescreenCachingTask loads.
 */
public class FbnWakescreenActivity extends Activity {

	static WebView cachingWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cachingWebView = new WebView(this);
		setContentView(cachingWebView);
		new FbnWakescreenCachingTask(this).execute();
	}
}
