/*
 * Shows a dialog of five card-back radio buttons and pre-checks the one matching currentValue. On
 * OK, it maps the checked button to a code from 0 to 4 and passes it to
 * SettingsFragment.setCardBackSkin. setCurrentValue and setSettingsFragment must be called before
 * the dialog is created, since onCreateDialog reads both.
 */
package com.veldavia.drunkard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class CardBackSkinFragment extends DialogFragment
{
	// Фрагмент установок.
	private SettingsFragment settingsFragment;
	// Представление.
	private View layout;
	// Текущее значение.
	private int currentValue = 0;

	// Установить значение переключателя.
	private void setRadioButton(int id)
	{

		// Does nothing if the layout has no view with this id.
		RadioButton radioButton = layout.findViewById(id);

		if (radioButton != null) {

			radioButton.setChecked(true);

		}

	}

	// Установка текущего значения.
	public void setCurrentValue(int value)
	{

		currentValue = value;

	}

	// Установка фрагмента установок.
	public void setSettingsFragment(SettingsFragment fragment)
	{

		settingsFragment = fragment;

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{

		// Загрузка представления из XML. 
		LayoutInflater inflater = getActivity().getLayoutInflater();
		layout = inflater.inflate(R.layout.fragment_cardback_skin,
				getActivity().findViewById(R.id.pieces_picture_root));

		// Создание диалога.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(layout);

		// Установка кнопок OK и Cancel. 
		builder
			.setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					
					RadioGroup cardBackGroup = layout.findViewById(R.id.cardback_group);
					
					if (cardBackGroup != null) {
						
						// These codes must match the preselection switch below, where rider is 2
						// and russian is 3 in both. An unchecked group or an unknown id falls back
						// to 0.
						switch (cardBackGroup.getCheckedRadioButtonId()) {
						
							case R.id.atlas_cardback:
								currentValue = 0;
								break;

							case R.id.blue_flowers_cardback:
								currentValue = 1;
								break;

							case R.id.russian_cardback:
								currentValue = 3;
								break;
								
							case R.id.rider_cardback:
								currentValue = 2;
								break;
								
							case R.id.ornament_cardback:
								currentValue = 4;
								break;
								
							default:
								currentValue = 0;
								break;
								
						}
						
						// currentValue is updated as well, so the fragment keeps the chosen code.
						// Without a settings fragment, the choice is not applied.
						if (settingsFragment != null) {
							
							settingsFragment.setCardBackSkin(currentValue);
							
						}
						
					}
				}});
		
		builder
			.setNegativeButton(R.string.cancel_button_text, new DialogInterface.OnClickListener(){

				@Override
				public void onClick(DialogInterface dialog, int which)
				{

					// Leaves currentValue and the settings unchanged.
					dialog.cancel();
				}});
		
		// Установка текущего значения.
		switch (currentValue) {
		
			// Runs after the view is inflated, since setRadioButton looks its buttons up in
			// layout. Unknown codes check the atlas button.
			case 0:
				setRadioButton(R.id.atlas_cardback);
				break;

			case 1:
				setRadioButton(R.id.blue_flowers_cardback);
				break;
				
			case 2:
				setRadioButton(R.id.rider_cardback);
				break;

			case 3:
				setRadioButton(R.id.russian_cardback);
				break;

			case 4:
				setRadioButton(R.id.ornament_cardback);
				break;
				
			default:
				setRadioButton(R.id.atlas_cardback);
				break;
				
		}

		// Возвращаем диалог.
		builder.setCancelable(false);
		
		return builder.create();
	}
}
