/*
 * Plays the two game sound effects through one SoundPool. The constructor builds the pool, with
 * game-usage attributes on Lollipop and later or with the older constructor below that, and loads
 * both clips, keeping their sound ids. Each play call uses the music stream's current volume as a
 * fraction of its maximum, and free releases the pool.
 */
package com.veldavia.drunkard;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

public class Sounds
{
	private Context	    context;
	private SoundPool soundPool;
	/**
	 * Sound ids returned by SoundPool.load; play passes them back to the pool.
	 */
	private int       idCardSound;
	private int       idDealSound;

	private void load()
	{
		if(soundPool!=null)
		{
			idCardSound=soundPool.load(context,R.raw.card_sound,1);
			idDealSound=soundPool.load(context,R.raw.deal_2,1);
		}
	}

	private void play(int id)
	{
		if(soundPool!=null)
		{
			AudioManager audioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			// The cast comes before the division, so the result is a float: volume 6 of a maximum
			// of 15 gives 0.4 for both channels. Integer division would give 0 at any level below
			// the maximum.
			float curVolume=(float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Priority 1, loop 0 (play once) and rate 1.0 (normal speed).
			soundPool.play(id,curVolume,curVolume,1,0,1.0f);
		}
	}

	public Sounds(Context context)
	{
		this.context=context;
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
		{
			AudioAttributes attributes=new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
			soundPool=new SoundPool.Builder().setAudioAttributes(attributes).build();
		}
		else
		{
			// Up to 10 streams at once on the music stream.
			soundPool=new SoundPool(10,AudioManager.STREAM_MUSIC,100);
		}
		load();
	}

	public void playCardSound()
	{
		play(idCardSound);
	}

	public void playDealSound()
	{
		play(idDealSound);
	}

	/**
	 * After release the pool can no longer play, so call free only when no more sounds are needed.
	 */
	public void free()
	{
		if(soundPool!=null)
		{
			soundPool.release();
		}
	}
}
