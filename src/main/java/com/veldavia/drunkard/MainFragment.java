package com.veldavia.drunkard;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the cards table. Game finds the table through the activity, so the first game starts
 * once this fragment's view is in the activity, once per view.
 */
public class MainFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_main,container,false);
	}

	@Override
	public void onViewCreated(View view,Bundle savedInstanceState)
	{
		super.onViewCreated(view,savedInstanceState);
		((MainActivity)getActivity()).game.newGame();
	}
}
