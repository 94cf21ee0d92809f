// Stand-in for the Leadbolt ad service: it shows no ads and only logs that it was called.
package com.Leadbolt;

import android.app.Activity;
import android.util.Log;

public class AdController
{
	private String sectionId;

	public AdController(Activity activity, String sectionId)
	{
		this.sectionId = sectionId;
		Log.i("AdController", "created for section " + sectionId);
	}

	public void setAsynchTask(boolean asynch)
	{
		Log.i("AdController", "setAsynchTask(" + asynch + ") for section " + sectionId);
	}

	public void loadAd()
	{
		Log.i("AdController", "loadAd for section " + sectionId);
	}

	public void destroyAd()
	{
		Log.i("AdController", "destroyAd for section " + sectionId);
	}
}
