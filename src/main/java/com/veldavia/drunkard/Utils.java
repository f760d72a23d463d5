/*
 * Runs a callback on the context's main thread after a fixed one-second pause.
 */
package com.veldavia.drunkard;

import android.content.Context;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class Utils
{
	public static void delay(final Context context,final OnActionListener onActionListener)
	{
		Timer timer=new Timer();
		// The TimerTask runs on the timer's background thread, so the callback is posted to a
		// Handler on the main looper, which lets the listener touch views.
		timer.schedule(new TimerTask()
		{
		@Override
		public void run()
		{
		// With a null listener the delay passes and nothing runs.
		if(onActionListener!=null)
		{
		Handler handler=new Handler(context.getMainLooper());
		handler.post(new Runnable()
		{
		@Override
		public void run()
		{
		onActionListener.onAction();
		}
		});
		}
		}
		},DELAY);
	}

	/**
	 * In milliseconds, the unit Timer.schedule uses for its delay.
	 */
	private static final int DELAY=1000;
}
