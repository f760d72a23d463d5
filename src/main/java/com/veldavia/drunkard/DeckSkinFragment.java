/*
 * Shows a dialog for choosing the card-face skin from radio buttons, keeping the choice as a code:
 * 0 atlas, 1 russian, 2 slav. These are the same codes CardsTable.setDeckSkin switches on. Call
 * setCurrentValue before the dialog is built, because onCreateDialog reads it to check the
 * matching button. Pressing OK turns the checked button back into a code and hands it to the
 * settings fragment.
 */
package com.veldavia.drunkard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class DeckSkinFragment extends DialogFragment {

    // ссылка на вид
    private View layout;
    // ссылка на фрагмент настроек
    private SettingsFragment settingsFragment;
    // текущее значение
    private int currentValue = 0;

    // выбрать радиокнопку
    private void setRadioButton(int id) {
        // Looks the button up in the inflated layout, so this works only after onCreateDialog has
        // set layout. An id not found there is skipped.
        RadioButton radioButton = layout.findViewById(id);
        if (radioButton != null) radioButton.setChecked(true);
    }

    // установить текущее значение скина колоды
    public void setCurrentValue(int value) {
        // Read only when the dialog is created, so a later call does not move the checked button.
        currentValue = value;
    }

    // установить ссылку на фрагмент настроек
    public void setSettingsFragment(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // загрузить разметку диалога
        layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_deck_skin, getActivity().findViewById(R.id.boar_picture_root));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(layout);
        builder.setPositiveButton(R.string.ok_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                RadioGroup group = layout.findViewById(R.id.deck_group);
                if(group != null)  {
                    // Maps the checked button to its code, for example slav_skin gives 2, which
                    // loads slav_skin in CardsTable. With nothing checked (-1) the code is 0. The
                    // code is passed on only when a settings fragment was set.
                    int checkedId = group.getCheckedRadioButtonId();// определить выбранный скин
                    switch (checkedId) {
                        case R.id.atlas_skin:
                            // присвоить текущее значение скина колоды
                            currentValue = 0;
                            break;
                        case R.id.slav_skin:
                            // присвоить текущее значение скина колоды
                            currentValue = 2;
                            break;
                        case R.id.russian_skin:
                            // присвоить текущее значение скина колоды
                            currentValue = 1;
                            break;
                        // по умолчанию стандартный скин,
                        // в случае, если ничего не выбрано
                        default:
                            // присвоить текущее значение скина колоды
                            currentValue = 0;
                    }
                    // проверить наличие ссылки на фрагмент настроек
                    if(settingsFragment!= null) settingsFragment.setDeckSkin(currentValue);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel_button_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Cancel leaves currentValue and the saved skin unchanged.
                dialog.cancel();
            }
        });
        // Unknown codes check atlas, matching CardsTable's default skin.
        switch(currentValue) {
            case 0:
                setRadioButton(R.id.atlas_skin);
                break;
            case 2:
                setRadioButton(R.id.slav_skin);
                break;
            case 1:
                setRadioButton(R.id.russian_skin);
                break;
            default:
                setRadioButton(R.id.atlas_skin);
        }
        // Back or an outside tap does not close the dialog, so only OK or Cancel can close it.
        builder.setCancelable(false);
        return builder.create();
    }
    
}
