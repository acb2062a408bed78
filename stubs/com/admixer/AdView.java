/* Stand-in for the AdMixer ad SDK: an empty banner that logs the ad it was given. */
package com.admixer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public void setAdInfo(AdInfo adInfo, Activity activity) {
		Log.i("AdMixer", "banner " + adInfo.mediaKey);
	}
}
