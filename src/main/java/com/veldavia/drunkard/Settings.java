/*
 * Holds the user's game options, starting with defaults, and saves them to or loads them from the
 * private shared-preferences file named APP_PREFERENCES. Both persistence methods reach that file
 * through MainActivity.currentActivity, so the activity must have been created first. clone makes
 * an independent copy, and set copies every field from another instance.
 */
package com.veldavia.drunkard;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings
{
	public boolean	  sound;
	public DeckType deckType;
	public int wallpaper;
	public int deckSkin;
	public int cardBackSkin;
	public boolean lowHitHigh;

	/**
	 * Defaults used before loadSettings runs; loadSettings falls back to the same values for
	 * missing keys.
	 */
	public Settings()
	{
		sound=true;
		deckType=DeckType.Cards36;
		wallpaper=0;
		deckSkin=0;
		cardBackSkin=0;
		lowHitHigh=true;
	}

	public void saveSettings()
	{
		SharedPreferences sharedPreferences=MainActivity.currentActivity.getSharedPreferences(APP_PREFERENCES,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean("sound",sound);
		// The deck type is stored as an int: 0 for Cards36 and 1 for any other value.
		editor.putInt("deckType",(deckType==DeckType.Cards36)?0:1);
		editor.putInt("wallpaper",wallpaper);
		editor.putInt("deckSkin",deckSkin);
		editor.putInt("cardBackSkin",cardBackSkin);
		editor.putBoolean("lowHitHigh",lowHitHigh);
		// apply updates the in-memory preferences at once and writes to disk in the background.
		editor.apply();
	}

	public void loadSettings()
	{
		SharedPreferences sharedPreferences=MainActivity.currentActivity.getSharedPreferences(APP_PREFERENCES,Context.MODE_PRIVATE);
		sound=sharedPreferences.getBoolean("sound",true);
		// Reverses saveSettings: 0 or a missing key gives Cards36, and any other int, for example
		// 1, gives Cards52.
		deckType=(sharedPreferences.getInt("deckType",0)==0)?DeckType.Cards36:DeckType.Cards52;
		wallpaper=sharedPreferences.getInt("wallpaper",0);
		deckSkin=sharedPreferences.getInt("deckSkin",0);
		cardBackSkin=sharedPreferences.getInt("cardBackSkin",0);
		lowHitHigh=sharedPreferences.getBoolean("lowHitHigh",true);
	}

	/**
	 * The copy is built through the constructor, so no Cloneable or CloneNotSupportedException is
	 * involved; the enum field can be shared because enum values are constants.
	 */
	@Override
	public Settings clone()
	{
		Settings settings=new Settings();

		settings.sound=sound;
		settings.deckType=deckType;
		settings.cardBackSkin=cardBackSkin;
		settings.deckSkin=deckSkin;
		settings.lowHitHigh=lowHitHigh;
		settings.wallpaper=wallpaper;

		return settings;
	}

	public void set(Settings settings)
	{
		sound=settings.sound;
		deckType=settings.deckType;
		cardBackSkin=settings.cardBackSkin;
		deckSkin=settings.deckSkin;
		lowHitHigh=settings.lowHitHigh;
		wallpaper=settings.wallpaper;
	}

	public static final String APP_PREFERENCES="settings";
}
