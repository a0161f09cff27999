package com.galreto.lostlandsdo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.CallbackManager;
import com.galreto.android_billing.FBNAndroidBilling;
import com.galreto.engine.FbnFacebook;
import com.galreto.engine.FbnFirebase;
import com.galreto.engine.FbnFlurry;
import com.galreto.engine.FbnHelper;
import com.galreto.engine.FbnNativeActivity;
import com.galreto.soundlib.fbnAndroidSounds;

import java.io.File;

public class MainActivity extends FbnNativeActivity
{
    private static final String LOG_TAG = "five-bn:java";

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        mActivity = this;
        super.onCreate( savedInstanceState );
        FbnHelper.init( this );
        FbnFacebook.Init( this );
        FbnFlurry.Init( this, "YOUR_FLURRY_API_KEY" );
        FbnFirebase.Init( this );
        fbnAndroidSounds.SetContext( getApplicationContext() );
        String android_pkg_name = getApplicationContext().getPackageName();
        File[] list_of_files = getApplicationContext().getObbDir().listFiles();
        // Fallback when the OBB directory is empty, cannot be listed, or holds no main .obb file.
        String android_package_version = "10001";
        if( ( list_of_files != null ) && ( list_of_files.length > 0 ) )
        {
            for( File obb_file : list_of_files )
            {
                if( ( obb_file.toString().indexOf( ".obb" ) > 0 ) && obb_file.getName().startsWith( "main." ) )
                {
                    // The version sits between "/main." and ".<package name>" in the OBB file name
                    String obb_file_name = obb_file.toString();
                    // The 6 skips "/main.", and the 1 below drops the dot before the package name:
                    // "/obb/main.10203.com.galreto.lostlandsdo.obb" gives "10203".
                    int start = obb_file_name.lastIndexOf( "/main." ) + 6;
                    int stop = obb_file_name.lastIndexOf( android_pkg_name ) - 1;
                    android_package_version = obb_file_name.substring( start, stop );
                    fbnAndroidSounds.fbnAudioInit( android_package_version, true, 15000 );
                    Log.v( LOG_TAG, "INFO: MainActivity->onCreate" );
                    // Only the first main .obb file found is used; returning here keeps audio from
                    // being initialised twice.
                    return;
                }
            }
        }
        fbnAndroidSounds.fbnAudioInit( android_package_version, true, 15000 );
        Log.v( LOG_TAG, "INFO: MainActivity->onCreate" );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // When the billing class is absent, super never receives the result.
        if( FbnHelper.checkClassExistence( "com.galreto.android_billing.FBNAndroidBilling" ) )
        {
            if( !FBNAndroidBilling.handleActivityResult( requestCode, resultCode, data ) )
                super.onActivityResult( requestCode, resultCode, data );
        }
        // Facebook sees every result, including ones billing already handled.
        CallbackManager callbackManager = FbnFacebook.GetCallbackManager();
        if( callbackManager != null )
        {
            callbackManager.onActivityResult( requestCode, resultCode, data );
        }
    }
}
