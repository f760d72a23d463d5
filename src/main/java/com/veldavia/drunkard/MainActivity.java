/*
 * Hosts the game screen: it creates the shared Game, puts the main fragment into the content
 * frame, and shows or hides a settings fragment from the options menu. Fragments are looked up by
 * tag, so a tag already present is shown again rather than added twice. The back key pops one
 * back-stack entry, and a second press in a row finishes the activity. An interstitial ad is
 * loaded at start and requested again after each show or failed load, and the New game item shows
 * it when one is ready.
 */
package com.veldavia.drunkard;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity
{
	/**
	 * Static so that code without a context, such as Settings, can reach the activity; it is
	 * assigned only in onCreate.
	 */
	public static MainActivity currentActivity;
	public Game game;
	private String currentFragment;
	private FragmentManager fragmentManager;
	private Handler handler;
	/**
	 * Pending one-shot timer from runAppodealTimer, or null when none is scheduled; onResume
	 * cancels it.
	 */
	private Timer appodealTimer;
	/**
	 * True right after a back press popped an entry; addFragment clears it, and onBackPressed
	 * reads it.
	 */
	private boolean isPopBackStack;
	private int currentAds=2;
	private boolean isInterstitialClick=false;
	/**
	 * Set true when the timer task fires and false when an ad is shown.
	 */
	public boolean availableInterstitial=false;

	/**
	 * The main fragment is added without a back-stack entry, so popping the back stack never
	 * removes it.
	 */
	private void addMainFragment()
	{
		currentFragment=MAIN_FRAGMENT;
		if(fragmentManager.findFragmentByTag(MAIN_FRAGMENT)==null)
		{
			MainFragment mainFragment=new MainFragment();
			FragmentTransaction transaction=fragmentManager.beginTransaction();
			transaction.add(R.id.contentFrame,mainFragment,MAIN_FRAGMENT);
			transaction.commit();
		}
	}

	/**
	 * Both branches push the transaction on the back stack, so a back-key pop reverses it: it
	 * removes a newly added fragment or hides a re-shown one. currentFragment changes only when
	 * the fragment is newly added.
	 */
	private void addFragment(Fragment frag,String tag)
	{
		if(fragmentManager.findFragmentByTag(tag)==null)
		{
			currentFragment=tag;
			FragmentTransaction transaction=fragmentManager.beginTransaction();
			transaction.add(R.id.contentFrame,frag,tag);
			transaction.addToBackStack("stack");
			transaction.commit();
		}
		else
		{
			FragmentTransaction transaction=fragmentManager.beginTransaction();
			transaction.show(fragmentManager.findFragmentByTag(tag));
			transaction.addToBackStack("stack");
			transaction.commit();
		}
		// Cleared so that the next back press pops this entry instead of finishing the activity.
		isPopBackStack=false;
	}

	/**
	 * Does nothing when no fragment has the tag; the removal is not added to the back stack.
	 */
	private void removeFragment(String tag)
	{
		Fragment frag=fragmentManager.findFragmentByTag(tag);
		if(frag!=null)
		{
			FragmentTransaction transaction=fragmentManager.beginTransaction();
			transaction.remove(frag);
			transaction.commit();
		}
	}

	/**
	 * Does nothing for an unknown tag; hiding is committed without a back-stack entry.
	 */
	private void hideFragment(String tag)
	{
		Fragment frag=fragmentManager.findFragmentByTag(tag);
		if(frag!=null)
		{
			FragmentTransaction transaction=fragmentManager.beginTransaction();
			transaction.hide(frag);
			transaction.commit();
		}
	}

	private void showNewGameDialog()
	{
		hideFragment(SETTINGS_FRAGMENT);
	}

	/**
	 * A new SettingsFragment is built on each call, but addFragment drops it when the tag already
	 * exists.
	 */
	private void showSettingsFragment()
	{
		addFragment(new SettingsFragment(),SETTINGS_FRAGMENT);
	}

	/**
	 * Hiding settings reveals the main fragment underneath, which nothing in this class ever
	 * hides.
	 */
	private void showMainFragment()
	{
		hideFragment(SETTINGS_FRAGMENT);
	}

	/**
	 * Handler() binds to the looper of the calling thread, which is the main thread since this
	 * runs from onCreate. Only a message whose data holds showInterstitial equal to 1 shows the
	 * ad; any other message is ignored.
	 */
	private void createHandler()
	{
	handler=new Handler()
	{
	@Override
	public void handleMessage(Message msg)
	{
	Bundle bundle=msg.getData();
		if(bundle.containsKey("showInterstitial"))
		{
			if(bundle.getInt("showInterstitial")==1)
			{
				showInterstitial();
			}
	}

	}
	};
	}

	/**
	 * The callbacks call createAds again after an ad is shown or fails to load, so a fresh ad is
	 * requested each time. mInterstitialAd holds a ready ad only between loading and showing.
	 */
	private void createAds()
	{
		MobileAds.initialize(this, new OnInitializationCompleteListener()
		{
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus)
			{
			}
		});
		InterstitialAd.load(this, ID_INTERSTITIAL_ADS, new AdRequest.Builder().build(), new InterstitialAdLoadCallback()
		{
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd)
			{
				mInterstitialAd=interstitialAd;
				mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
				{
					@Override
					public void onAdDismissedFullScreenContent()
					{
						Log.d("Ads error","The ad was dismissed.");
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError)
					{
						Log.d("Ads error","The ad failed to show.");
					}

					@Override
					public void onAdShowedFullScreenContent()
					{
						// The reference is cleared so that showInterstitial cannot show this ad a
						// second time.
						mInterstitialAd=null;
						createAds();
					}
				});
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError)
			{
				Log.i("Ads error",loadAdError.getMessage());
				mInterstitialAd=null;
				createAds();
			}
		});
	}

	private InterstitialAd mInterstitialAd;
	private static final String ID_INTERSTITIAL_ADS="YOUR_INTERSTITIAL_AD_UNIT_ID";

	/**
	 * Does nothing while no ad is loaded, for example while a load is still in progress.
	 */
	private void showInterstitial()
	{
		if(mInterstitialAd!=null)
		{
			availableInterstitial=false;
			mInterstitialAd.show(this);
		}
	}

	/**
	 * Schedules a one-shot task to run after timeForTimer milliseconds on the timer's own thread.
	 * The task marks an interstitial as available, builds a showInterstitial=1 message from the
	 * handler, and cancels and clears the timer itself.
	 */
	private void runAppodealTimer(int timeForTimer)
	{
		appodealTimer=new Timer();
		appodealTimer.schedule(new TimerTask()
		{
		@Override
		public void run()
		{
		availableInterstitial=true;
		Message msg=handler.obtainMessage();
		Bundle bundle=new Bundle();
		bundle.putInt("showInterstitial",1);
		msg.setData(bundle);
		appodealTimer.cancel();
		appodealTimer.purge();
		appodealTimer=null;
		}
		},timeForTimer);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

		// The activity reference and the game are set before any fragment exists, because
		// fragments such as SettingsFragment read game in their onStart.
		currentActivity=this;
        game=new Game();
		// This is the platform FragmentManager, which matches the android.app.Fragment subclasses
		// used here.
		fragmentManager=getFragmentManager();
		addMainFragment();
		createHandler();
		createAds();
    }

	@Override
	public void onResume()
	{
		super.onResume();
		// A timer still pending when the activity returns to the front is dropped, so its task
		// never runs.
		if(appodealTimer!=null)
		{
		try
		{
		appodealTimer.cancel();
		appodealTimer.purge();
		appodealTimer=null;
		}
		catch(Exception e)
		{
		}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Example: after settings is opened (one entry), back pops it and sets the flag, and the
		// next back finishes the activity. Opening settings again in between clears the flag, so
		// that press pops instead.
		if(fragmentManager.getBackStackEntryCount()>0&&!isPopBackStack)
		{
			isPopBackStack=true;
			fragmentManager.popBackStack();
		}
		else
		{
			isPopBackStack=false;
			finish();
		}
	}

	@Override
	public void onDestroy()
	{
		// The cards table is freed before super.onDestroy(). The fragments' views are gone by
		// now, so the table is taken from the game.
		CardsTable cardsTable=game.cardsTable;
		if(cardsTable!=null)
		{
			cardsTable.free();
		}
		super.onDestroy();
	}

	private static final String MAIN_FRAGMENT="main";
	private static final String SETTINGS_FRAGMENT="settings";

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0,IDM_NEW_GAME,0,getResources().getString(R.string.new_game_menu_button)).setIcon(R.drawable.ic_new_game).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0,IDM_SETTINGS,0,getResources().getString(R.string.settings_menu_button)).setIcon(R.drawable.ic_settings).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
	{
        int id=item.getItemId();
       	switch (id)
	    {
	        // The settings fragment is hidden and the game restarted before any loaded ad is
	        // shown.
	        case IDM_NEW_GAME:
			showMainFragment();
		    game.newGame();
			showInterstitial();
    	    break;
	        case IDM_SETTINGS:
        	showSettingsFragment();
    	    break;
	    }
        // Returns true for every item, including ids not matched above.
        return true;
    }

	/**
	 * Menu ids given in onCreateOptionsMenu and matched in onOptionsItemSelected.
	 */
	private static final int IDM_NEW_GAME=101;
	private static final int IDM_SETTINGS=104;

	/**
	 * Same value as Settings.APP_PREFERENCES.
	 */
	public static final String APP_PREFERENCES="settings";
}
