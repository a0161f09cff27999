/*
 * Reads the advertising id from FbnNativeActivity off the main thread, then on the main thread
 * shows a toast and starts loading a fixed page into FbnWakescreenActivity's shared caching
 * WebView.
 */
package com.galreto.engine;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

final class FbnWakescreenCachingTask extends AsyncTask<Void, Void, Void> {
    final Activity activity;
    private String m_userAdId = "";

    private String m_platform = "";
    private String m_appName = "";

    FbnWakescreenCachingTask(Activity activity) {
        this.activity = activity;
    }


    @Override
    protected Void doInBackground(Void... params) {
        try {
            // Fields written here are read in onPostExecute, which AsyncTask runs after this
            // returns; on failure they keep their empty defaults.
            m_userAdId = FbnNativeActivity.getIDFA();

            m_platform = "";
            m_appName = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        Toast.makeText(activity, "Caching started for " + m_platform + " " + m_appName + " " + m_userAdId, Toast.LENGTH_LONG).show();

        FbnWakescreenActivity.cachingWebView.loadUrl("https://example-studio.example/game/the-legacy-the-tree-of-might");
    }
}
