// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what MainActivity calls; it
// loads every ad at once and "shows" it by calling the content callback, with no network and no ad on screen.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd
{
	private FullScreenContentCallback fullScreenContentCallback;

	// Never fails, since MainActivity loads again at once on a failure.
	public static void load(Context context,String adUnitId,AdRequest adRequest,InterstitialAdLoadCallback loadCallback)
	{
		loadCallback.onAdLoaded(new InterstitialAd());
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback)
	{
		fullScreenContentCallback=callback;
	}

	public void show(Activity activity)
	{
		if(fullScreenContentCallback!=null)
		{
			fullScreenContentCallback.onAdShowedFullScreenContent();
			fullScreenContentCallback.onAdDismissedFullScreenContent();
		}
	}
}
