// Stand-in for the Airpush push-ad service: it shows no ads and only logs that it was called.
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush
{
	public Airpush(Context context, String appId, String apiKey, boolean test, boolean enableSdk, boolean enableIcon)
	{
		Log.i("Airpush", "Airpush started for app " + appId);
	}
}
