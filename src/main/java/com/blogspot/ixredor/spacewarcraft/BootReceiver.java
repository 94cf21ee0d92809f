/*
 * Runs when this receiver gets a broadcast, and builds an Airpush instance from the context, two
 * string settings and three flags.
 */
package com.blogspot.ixredor.spacewarcraft;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new Airpush(context, "YOUR_APP_ID",
				"YOUR_API_KEY", false, true, true);
	}
}
