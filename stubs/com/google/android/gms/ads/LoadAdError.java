// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what MainActivity calls; it
// loads every ad at once and "shows" it by calling the content callback, with no network and no ad on screen.
package com.google.android.gms.ads;

public class LoadAdError extends AdError
{
	public LoadAdError(String message)
	{
		super(message);
	}
}
