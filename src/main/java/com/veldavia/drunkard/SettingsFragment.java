/*
 * Shows the game's options as checkboxes and skin previews, and writes each change straight back
 * into the game's Settings. onStart finds the widgets in the activity's view tree, fills them from
 * game.getSettings(), and then attaches listeners. Each checkbox change calls setSettings, and
 * tapping a preview opens a skin dialog that is given this fragment. setDeckSkin and
 * setCardBackSkin take a chosen skin: they store the index, save it through setSettings and
 * refresh the preview. The widget fields are valid only once onStart has run.
 */
package com.veldavia.drunkard;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;

public class SettingsFragment extends Fragment
{
	private ImageView	      wallpaperSetting;
	private ImageView	      deckSkinSetting;
	private ImageView	      cardBackSkinSetting;
  private CheckBox soundsSetting;
	private CheckBox         deckTypeSetting;
	private CheckBox lowHitHighSetting;
	private Spinner langSetting;
	/**
	 * The skin indices are kept here because the previews are plain images with no state to read
	 * back.
	 */
	private int currentDeckSkin;
	private int currentCardBackSkin;
	private boolean firstRun=true;

	private void setLanguage()
	{
	}

	/**
	 * Indices 0 to 2 have their own preview; any other value, such as 7 or -1, shows the same
	 * image as 0.
	 */
	private void updateDeckSkinView()
	{
		switch(currentDeckSkin)
		{
			case 0: deckSkinSetting.setImageResource(R.drawable.atlas_deck_preview);break;
			case 1: deckSkinSetting.setImageResource(R.drawable.russian_deck_preview);break;
			case 2: deckSkinSetting.setImageResource(R.drawable.slav_deck_preview);break;
			default: deckSkinSetting.setImageResource(R.drawable.atlas_deck_preview);break;
		}
	}

	/**
	 * Indices 0 to 4 have their own preview; any other value falls back to the image for 0.
	 */
	private void updateCardBackSkinView()
	{
		switch(currentCardBackSkin)
		{
			case 0: cardBackSkinSetting.setImageResource(R.drawable.atlas_cardback_preview);break;
			case 1: cardBackSkinSetting.setImageResource(R.drawable.blue_flowers_cardback_preview);break;
			case 2: cardBackSkinSetting.setImageResource(R.drawable.rider_cardback_preview);break;
			case 3: cardBackSkinSetting.setImageResource(R.drawable.russian_cardback_preview);break;
			case 4: cardBackSkinSetting.setImageResource(R.drawable.cyan_ornament_cardback_preview);break;
			default: cardBackSkinSetting.setImageResource(R.drawable.atlas_cardback_preview);break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState)
	{
		// With attachToRoot false, the fragment manager adds the returned view to the container.
		return inflater.inflate(R.layout.fragment_settings,container,false);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// These lookups search the activity's whole view hierarchy, so they find this fragment's
		// views only once its view is attached, as it is by onStart.
		soundsSetting=getActivity().findViewById(R.id.sounds_setting);
		deckTypeSetting=getActivity().findViewById(R.id.deck_type_setting);
		lowHitHighSetting=getActivity().findViewById(R.id.low_hit_high_setting);
		deckSkinSetting=getActivity().findViewById(R.id.deck_skin_setting);
		cardBackSkinSetting=getActivity().findViewById(R.id.cardback_skin_setting);

		final Game game=((MainActivity)getActivity()).game;
		final Settings settings=game.getSettings();
		final FragmentManager fragmentManager=getFragmentManager();

		soundsSetting.setChecked(settings.sound);
		// Checked means Cards52 and unchecked means Cards36, the same mapping that setSettings
		// uses.
		deckTypeSetting.setChecked(settings.deckType!=DeckType.Cards36);
		lowHitHighSetting.setChecked(settings.lowHitHigh);
		currentDeckSkin=settings.deckSkin;
		currentCardBackSkin=settings.cardBackSkin;
		setLanguage();
		updateDeckSkinView();
		updateCardBackSkinView();

		// Each listener ignores its arguments and rewrites every field from the current widget
		// states.
		soundsSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton b,boolean isChecked)
			{
				setSettings();
			}
		});

		deckTypeSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton b,boolean isChecked)
			{
				setSettings();
			}
		});

		lowHitHighSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton b,boolean isChecked)
			{
				setSettings();
			}
		});

		deckSkinSetting.setOnClickListener(new View.OnClickListener()
		{
		@Override
		public void onClick(View view)
		{
		final DeckSkinFragment dialog=new DeckSkinFragment();
		dialog.setCurrentValue(currentDeckSkin);
		// currentFragment is passed because inside this listener `this` is the listener, not the
		// fragment.
		dialog.setSettingsFragment(currentFragment);
		dialog.show(fragmentManager,"boardsPictureDialog");
		}
		});

		cardBackSkinSetting.setOnClickListener(new View.OnClickListener()
		{
		@Override
		public void onClick(View view)
		{
		final CardBackSkinFragment dialog=new CardBackSkinFragment();
		dialog.setCurrentValue(currentCardBackSkin);
		dialog.setSettingsFragment(currentFragment);
		dialog.show(getFragmentManager(),"piecesPictureDialog");
		}
		});
	}

	/**
	 * Example: setDeckSkin(2) sets currentDeckSkin and settings.deckSkin to 2 and shows the slav
	 * preview. It needs onStart to have run, because setSettings reads the checkboxes.
	 */
	public void setDeckSkin(int num)
	{
		currentDeckSkin=num;
		setSettings();
		updateDeckSkinView();
	}

	public void setCardBackSkin(int num)
	{
		currentCardBackSkin=num;
		setSettings();
		updateCardBackSkinView();
	}

	/**
	 * Takes the game's settings and sets them from the current widget states and skin indices.
	 * Fields not read here keep the game's values.
	 */
	public void setSettings()
	{
		final Settings settings=((MainActivity)getActivity()).game.getSettings();

		settings.sound=soundsSetting.isChecked();
		// Mirrors the mapping used when the checkboxes are filled: checked gives Cards52.
		settings.deckType=deckTypeSetting.isChecked()?DeckType.Cards52:DeckType.Cards36;
		settings.lowHitHigh=lowHitHighSetting.isChecked();
		settings.deckSkin=currentDeckSkin;
		settings.cardBackSkin=currentCardBackSkin;

		((MainActivity)getActivity()).game.setSettings(settings);
	}

	/**
	 * Initialized when the fragment is constructed, so the anonymous listeners can hand the
	 * fragment to the dialogs.
	 */
	private SettingsFragment currentFragment=this;
}
