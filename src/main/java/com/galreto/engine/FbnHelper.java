/*
 * Static bridge between the app's activity and its callers: init captures an Activity and derives
 * the package name, storage paths and asset manager into static fields, which the getters then
 * return unchanged. Most other methods read device, display, network or preference state through
 * that stored activity, or launch intents and dialogs on it, so init must run first. Before init,
 * activity-dependent methods either fall back (empty, false, 0 or "UNKNOWN") or throw. Screenshots
 * are captured asynchronously with PixelCopy and written as a JPEG from a main-thread callback.
 */
package com.galreto.engine;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FbnHelper {

	private static final String TAG = "example-studio:java";
	private static String obbLocationDir = "";
	private static String resourcesLocationDir = "";
	private static String publicWritablePath = "";
	private static String privateWritablePath = "";
	private static String packageName = "";
	private static AssetManager assetManager;
	private static Activity appActivity;
	private static final String PUBLIC_DATA_PATH = "/Android/data/";

	private static String IDFA = "";

	/**
	 * Replaces the stored activity, paths and asset manager, so a later call with another activity
	 * redirects every method that follows. publicWritablePath is set only when external storage is
	 * mounted, as the storage root plus /Android/data/ plus the package name; otherwise it keeps
	 * its previous value.
	 */
	public static void init(Activity activity) {
		packageName = activity.getPackageName();
		privateWritablePath = activity.getFilesDir().getAbsolutePath();
		obbLocationDir = activity.getObbDir().getAbsolutePath();
		resourcesLocationDir = activity.getPackageResourcePath();
		appActivity = activity;
		assetManager = activity.getAssets();
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			publicWritablePath = Environment.getExternalStorageDirectory()
					+ PUBLIC_DATA_PATH + packageName;
		}
	}

	public static native void reciveIDFAAsync(String idfa);


	/**
	 * Overwrites last_screen.jpg in the app's external files directory (append is false) at JPEG
	 * quality 100; try-with-resources closes the stream even if compress fails, and only
	 * IOException is caught here.
	 */
	private static void saveScreenshot(Bitmap bitmap) {
		Log.v(TAG, "Save last screen");
		try {
			String filePath = appActivity.getExternalFilesDir(null).toString() + "/last_screen.jpg";
			File imageFile = new File(filePath);
			try (FileOutputStream fos = new FileOutputStream(imageFile, false)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			}
		} catch (IOException e) {
			Log.e(TAG, "Error: Save last screen");
			e.printStackTrace();
		}
	}

	// Only captures on API 26+ (PixelCopy); older versions do nothing
	public static void takeScreenshot() {
		Log.v(TAG, "Take last screen");
		try {
			// Nothing is captured when init has not run or the activity is closing.
			if (appActivity != null && !appActivity.isFinishing()) {
				final Window window = appActivity.getWindow();
				View view = window.getDecorView();
				// The rect covers the decor view's current size; before layout, width and height
				// can be 0, createBitmap then throws, and the outer catch swallows it.
				Rect areaRect = new Rect(0, 0, view.getWidth(), view.getHeight());

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
					// RGB_565 uses 2 bytes per pixel, so a 1080x2340 view needs about 5 MB.
					final Bitmap bitmap = Bitmap.createBitmap(areaRect.width(), areaRect.height(), Bitmap.Config.RGB_565);
					// The copy finishes asynchronously and the listener runs on the main looper
					// through the passed Handler, so takeScreenshot returns before anything is
					// saved; a failed copy is dropped without logging.
					PixelCopy.request(window, areaRect, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
						@Override
						public void onPixelCopyFinished(int copyResult) {
							if (copyResult == PixelCopy.SUCCESS) {
								saveScreenshot(bitmap);
							}
						}
					}, new Handler(Looper.getMainLooper()));
				}
			}
		} catch (Throwable e) {
			Log.e(TAG, "Error: Take last screen");
			e.printStackTrace();
		}
	}

	/**
	 * Uppercases the first letter at the start and after each whitespace, leaving other characters
	 * as they are, e.g. "samsung galaxy s9" becomes "Samsung Galaxy S9". Non-letters don't clear
	 * the flag, so "(lg x" gives "(Lg X". Null or empty input is returned unchanged.
	 */
	private static String capitalize(String line) {
		if (TextUtils.isEmpty(line))
			return line;
		boolean capitalizeNext = true;
		String phrase = "";
		for (char c : line.toCharArray()) {
			if (capitalizeNext && Character.isLetter(c)) {
				phrase += Character.toUpperCase(c);
				capitalizeNext = false;
				continue;
			} else if (Character.isWhitespace(c)) {
				capitalizeNext = true;
			}
			phrase += c;
		}
		return phrase;
	}

	/**
	 * Formats the SDK level as "ANDROID " plus the number, e.g. 33 gives "ANDROID 33"; the else
	 * branch runs only for a non-positive level.
	 */
	public static String getApiVersion() {
		String apiVersion = "UNKNOWN";

		try {
			int androidAPI = Build.VERSION.SDK_INT;
			if (androidAPI > 0) {
				apiVersion = "ANDROID " + Integer.toString(androidAPI);
			}
			else
			{
				apiVersion = "UNKOWN";
			}
		} catch (Exception e) {
			apiVersion = "UNKNOWN";
			e.printStackTrace();
		}

		return apiVersion;
	}

	/**
	 * Avoids repeating the manufacturer when the model already starts with it, e.g. "Google" with
	 * "Pixel 7" gives "Google Pixel 7", while a model of "Google Pixel" stays "Google Pixel". The
	 * prefix test is case-sensitive.
	 */
	public static String getDeviceID() {
		String deviceID = "UNKNOWN";

		try {
			String manufacturer = Build.MANUFACTURER;
			String model = Build.MODEL;
			if (model.startsWith(manufacturer)) {
				deviceID = capitalize(model);
			} else {
				deviceID = capitalize(manufacturer) + " " + model;
			}
		} catch (Exception e) {
			deviceID = "UNKNOWN";
		}

		return deviceID;
	}

	public static String getArchitecture() {
		String arch = "UNKNOWN";

		try {
			// System.getProperty returns null when os.arch is absent, and that null is returned as
			// is.
			arch = System.getProperty("os.arch");
		} catch (Exception e) {
			arch = "UNKNOWN";
		}

		return arch;
	}

	/**
	 * Total RAM in bytes as a decimal string; any exception, including a null activity before
	 * init, yields "UNKNOWN".
	 */
	public static String getMemTotal() {
		String memtotal = "UNKNOWN";

		try {
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager = (ActivityManager) appActivity
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			memtotal = Long.toString(mi.totalMem);
		} catch (Exception e) {
			memtotal = "UNKNOWN";
		}

		return memtotal;
	}

	public static String getPPI() {
		String ppi = "UNKNOWN";

		try {
			// densityDpi is the density bucket in dots per inch, e.g. 480 on an xxhdpi screen,
			// rather than the panel's measured density.
			int dens = appActivity.getResources().getDisplayMetrics().densityDpi;
            ppi = Integer.toString(dens);
		} catch (Exception e) {
			ppi = "UNKNOWN";
		}

		return ppi;
	}

    public static String getLogicalPPI() {
        String ppi = "UNKNOWN";

        try {
            // density is the scale factor relative to 160 dpi, so a 480 dpi screen gives "3.0".
            float density = appActivity.getResources().getDisplayMetrics().density;
            ppi = Float.toString(density);
        } catch (Exception e) {
            ppi = "UNKNOWN";
        }

        return ppi;
    }


    @SuppressWarnings("unused")
	public static void TestMethod() {
		Log.i(TAG, "example-studio: test method");
	}

	/**
	 * Synchronized on the class together with setSharedPrefValue; a missing key and a null
	 * activity both yield an empty string. Uses the application's default preferences file, not
	 * the one getTelemetryId uses.
	 */
	public synchronized static String getSharedPrefValue(String key) {
		String stringValue = "";
		if (appActivity != null) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(appActivity
							.getApplicationContext());
			stringValue = sharedPreferences.getString(key, "");
		}
		return stringValue;
	}

	public synchronized static void setSharedPrefValue(String key, String value) {
		if (appActivity != null) {
			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(appActivity
							.getApplicationContext());
			// apply() writes to disk asynchronously but updates the in-memory value at once, so an
			// immediate getSharedPrefValue sees the new value.
			sharedPreferences.edit().putString(key, value).apply();
		}
	}

	public static boolean checkClassExistence(String className) {
		boolean exist = true;

		try {
			// Only ClassNotFoundException maps to false; forName also initializes the class, so
			// its static initializers run, and linkage errors propagate to the caller.
			Class.forName(className);
		} catch (ClassNotFoundException e) {
			exist = false;
		}

		return exist;
	}

	/**
	 * Returns true once startActivity accepts the intent, not when the page loads; a missing
	 * handler, a null activity or a null URL throws inside the try and gives false.
	 */
	public static boolean openURL(String url) {
		boolean res = false;

		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			appActivity.startActivity(intent);
			res = true;
		} catch (Exception e) {
			Log.e(TAG, "openURL error");
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Creates a random UUID on the first call and stores it under fbn_telemetry_uuid in the
	 * activity's own preferences file; later calls return the same id until app data is cleared.
	 */
	public static String getTelemetryId() {
		SharedPreferences sharedPrefs = appActivity
				.getPreferences(Context.MODE_PRIVATE);
		String telemetryId = sharedPrefs.getString("fbn_telemetry_uuid",
				"");

		if (telemetryId.length() == 0) {
			telemetryId = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putString("fbn_telemetry_uuid", telemetryId).apply();
		}

		return telemetryId;
	}

	public static String getPrivateWritablePath() {
		return privateWritablePath;
	}

	public static String getPublicWritablePath() {
		return publicWritablePath;
	}

	public static String getObbLocationPath() {
		return obbLocationDir;
	}

	public static String getResourcesLocationDir() {
		return resourcesLocationDir;
	}

	public static AssetManager getAssetManager() {
		return assetManager;
	}

	/**
	 * Only checks that the active network reports itself connected; with no activity or no active
	 * network the result is false.
	 */
	public static boolean isNetworkAvailable() {
		boolean isAvailable = false;
		if (appActivity != null) {
			ConnectivityManager cManager = (ConnectivityManager) appActivity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cManager.getActiveNetworkInfo();
			isAvailable = networkInfo != null && networkInfo.isConnected();
		}

		return isAvailable;
	}

	public static int GetScreenHeight() {
		// Display.getSize gives the app's usable area, which can exclude system bars, unlike the
		// real metrics used by GetDeviceScreenDiagonal.
		Display display = appActivity.getWindowManager().getDefaultDisplay();
		Point pt = new Point();
		display.getSize(pt);
		return pt.y;
	}

	public static int GetScreenWidth() {
		Display display = appActivity.getWindowManager().getDefaultDisplay();
		Point pt = new Point();
		display.getSize(pt);
		return pt.x;
	}

	/**
	 * Cutout safe insets exist only from API 28; older versions, a view not yet attached (null
	 * root insets) or a display without a cutout all give 0. The right, top and bottom variants
	 * follow the same steps.
	 */
	public static int GetInterfaceSafeAreaLeft () {
		int padding = 0;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
			WindowInsets insets = appActivity.getWindow().getDecorView().getRootWindowInsets();
			if (insets != null && insets.getDisplayCutout() != null) {
				padding = insets.getDisplayCutout().getSafeInsetLeft();
			}
		}
		return padding;
	}

	public static int GetInterfaceSafeAreaRight () {
		int padding = 0;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
			WindowInsets insets = appActivity.getWindow().getDecorView().getRootWindowInsets();
			if (insets != null && insets.getDisplayCutout() != null) {
				padding = insets.getDisplayCutout().getSafeInsetRight();
			}
		}
		return padding;
	}

	public static int GetInterfaceSafeAreaTop () {
		int padding = 0;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
			WindowInsets insets = appActivity.getWindow().getDecorView().getRootWindowInsets();
			if (insets != null && insets.getDisplayCutout() != null) {
				padding = insets.getDisplayCutout().getSafeInsetTop();
			}
		}
		return padding;
	}

	public static int GetInterfaceSafeAreaBottom () {
		int padding = 0;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
			WindowInsets insets = appActivity.getWindow().getDecorView().getRootWindowInsets();
			if (insets != null && insets.getDisplayCutout() != null) {
				padding = insets.getDisplayCutout().getSafeInsetBottom();
			}
		}
		return padding;
	}

	public static String GetPackageName() {
		return packageName;
	}

	/**
	 * The HTML body is reduced to plain text by Html.fromHtml before it is sent, and the intent is
	 * wrapped in a chooser; the result is false only when no activity can handle it.
	 */
	public static boolean SendMail(String subject, String text, String email) {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("text/html");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(text).toString());

		try {
			appActivity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			return true;
		}
		catch (ActivityNotFoundException ex) {
			return false;
		}
	}

	/**
	 * Children are deleted depth-first before their parent because File.delete fails on a
	 * non-empty directory; the delete result is not checked, so the log line appears even when
	 * deletion failed.
	 */
	public static void recursiveDelete(File file) {
		//to end the recursive loop
		if (!file.exists())
			return;
		//if directory, go inside and call recursively
		if (file.isDirectory()) {
			for (File f : file.listFiles()) {
				//call recursively
				recursiveDelete(f);
			}
		}
		//call delete to delete files and empty directory
		file.delete();
		Log.d(TAG, "Deleted file/folder: "+file.getAbsolutePath());
	}

	/**
	 * Builds and shows views directly, so it must run on the UI thread; being non-cancelable, it
	 * ignores back presses and outside taps and closes only through OK.
	 */
	public static void ShowDialog(String message, String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(appActivity);

		// Add the buttons
		builder.setTitle(title)
				.setMessage(message)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setCancelable(false)
				.setNegativeButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// Create the AlertDialog
		AlertDialog dialog = builder.create();

		dialog.show();
	}

	/**
	 * Physical diagonal in inches from the full real pixel size divided by per-axis dpi, e.g.
	 * 1080x2340 at 400 dpi gives 2.7 and 5.85 inches, so about 6.44.
	 */
	public static double GetDeviceScreenDiagonal() {
		if (appActivity == null) {
			return 0;
		}

		try {
			// Compute screen size
			DisplayMetrics dm = new DisplayMetrics();
			appActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
			double screenWidth = dm.widthPixels / dm.xdpi;
			double screenHeight = dm.heightPixels / dm.ydpi;
			return Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return 0;
	}

}
