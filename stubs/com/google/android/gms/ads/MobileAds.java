// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what MainActivity calls; it
// loads every ad at once and "shows" it by calling the content callback, with no network and no ad on screen.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds
{
	public static void initialize(Context context,OnInitializationCompleteListener listener)
	{
		listener.onInitializationComplete(new InitializationStatus()
		{
		});
	}
}
