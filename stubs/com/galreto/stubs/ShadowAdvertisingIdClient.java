package com.galreto.stubs;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising-id service, which this host lacks: it answers one
 * random id per run.
 */
@Implements(AdvertisingIdClient.class)
public class ShadowAdvertisingIdClient {

	public static final String ADVERTISING_ID = UUID.randomUUID().toString();

	@Implementation
	public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
		return new AdvertisingIdClient.Info(ADVERTISING_ID, false);
	}
}
