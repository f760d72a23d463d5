/*
 * Drives MainActivity through its menu, settings views and skin dialogs, using the helpers
 * TableTest gives and reading CardsTable and activity fields by reflection. Each test starts from
 * a fresh activity with its first game dealt, then checks what the user would see, what got saved
 * to the app's preferences and how the table reacts to taps.
 */
package com.veldavia.drunkard;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test for each thing the app offers, driven from MainActivity. */
public class JobsTest extends TableTest {

    /**
     * The field holds either one Player or a list of them; for a list only the first player is
     * counted, which with one computer opponent is that opponent's hand.
     */
    private int dealt(String field) {
        Object value = ReflectionHelpers.getField(table, field);
        return value instanceof Player ? ((Player) value).count() : ((List<Player>) value).get(0).count();
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences(MainActivity.APP_PREFERENCES, 0);
    }

    private Fragment settingsScreen() {
        return activity.getFragmentManager().findFragmentByTag("settings");
    }

    /** Taps a skin preview, checks a radio button in the dialog it opens and presses a button. */
    private void chooseInDialog(int preview, String tag, int radioButton, int button) {
        // The looper is idled after the click so the dialog fragment is attached before it is
        // looked up by tag, and again after the button so its choice is applied before the caller
        // asserts.
        activity.findViewById(preview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
        ((RadioButton) dialog.findViewById(radioButton)).setChecked(true);
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the resource id the preview's drawable was created from, so tests compare which
     * preview picture is shown.
     */
    private int previewResource(int preview) {
        return shadowOf(((ImageView) activity.findViewById(preview)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The default deck deals 18 cards to each of the two players, 36 in all.
     */
    @Test
    public void startShowsMenuAndDealsFirstGame() {
        menu("Settings");
        assertNotNull(settingsScreen());
        assertEquals(18, dealt("mainPlayer"));
        assertEquals(18, dealt("players"));
        assertNotNull(ReflectionHelpers.getField(activity, "mInterstitialAd"));
    }

    @Test
    public void newGameHidesSettingsDealsSavedDeckAndShowsAd() {
        // Saving 1 before the new game makes it deal 26 each, 52 in all, so the saved deck type is
        // read on each new game.
        preferences().edit().putInt("deckType", 1).commit();
        menu("Settings");
        Object ad = ReflectionHelpers.getField(activity, "mInterstitialAd");
        menu("New game");
        assertTrue(settingsScreen().isHidden());
        assertEquals(26, dealt("mainPlayer"));
        assertEquals(26, dealt("players"));
        // The ad after the new game is a different object, so a fresh one was loaded after the old
        // one was shown.
        assertNotSame(ad, ReflectionHelpers.getField(activity, "mInterstitialAd"));
        assertNotNull(ReflectionHelpers.getField(activity, "mInterstitialAd"));
    }

    /**
     * The user lays 10 against 7; the computer's count drops to 1 at once but the user's stays 1
     * until the pause ends. Then the won 7 and 10 go to the front of the user's hand, ahead of the
     * 6 that is played next.
     */
    @Test
    public void higherCardWinsTheRoundAfterThePause() {
        hands(new int[] {6, 10}, new int[] {8, 7});
        play();
        assertTrue(waitFor(() -> computer.count() == 1, 3000));
        assertEquals(1, user.count());
        assertTrue(waitFor(() -> user.count() == 3, 3000));
        assertEquals(7, user.getCards().get(0).value);
        assertEquals(10, user.getCards().get(1).value);
        assertEquals(1, computer.count());
    }

    /**
     * The user's 10 beats 7 and ends the game with 2 cards; a later tap lays nothing, so the count
     * stays 2.
     */
    @Test
    public void lastWonRoundEndsTheGameAndTheTableStops() {
        hands(new int[] {10}, new int[] {7});
        play();
        assertTrue(toast(R.string.you_win));
        tap();
        assertEquals(2, user.count());
    }

    @Test
    public void settingsAreSavedAppliedAndKeptOverARestart() {
        menu("Settings");
        // One click on each setting switches sound off and sets deckType to 1, and the table drops
        // its sounds at once.
        activity.findViewById(R.id.sounds_setting).performClick();
        activity.findViewById(R.id.deck_type_setting).performClick();
        assertFalse(preferences().getBoolean("sound", true));
        assertEquals(1, preferences().getInt("deckType", 0));
        assertNull(table.getSounds());
        menu("New game");
        assertEquals(26, dealt("mainPlayer"));
        // A second activity reads the same preferences, showing deckType 1 loads as Cards52.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(DeckType.Cards52, restarted.game.getSettings().deckType);
        assertFalse(restarted.game.getSettings().sound);
    }

    @Test
    public void deckSkinDialogSavesOnOkOnly() {
        menu("Settings");
        chooseInDialog(R.id.deck_skin_setting, "boardsPictureDialog", R.id.russian_skin, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, preferences().getInt("deckSkin", -1));
        assertEquals(R.drawable.russian_deck_preview, previewResource(R.id.deck_skin_setting));
        assertEquals(R.drawable.russian_skin, shadowOf(Card.deckSkin).getCreatedFromResId());
        chooseInDialog(R.id.deck_skin_setting, "boardsPictureDialog", R.id.slav_skin, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, preferences().getInt("deckSkin", -1));
        assertEquals(R.drawable.russian_skin, shadowOf(Card.deckSkin).getCreatedFromResId());
    }

    @Test
    public void cardBackSkinDialogSavesOnOkOnly() {
        menu("Settings");
        // Choosing twice with OK saves the latest index, 2, and Cancel leaves it and the cardback
        // bitmap alone.
        chooseInDialog(R.id.cardback_skin_setting, "piecesPictureDialog", R.id.russian_cardback, AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, preferences().getInt("cardBackSkin", -1));
        assertEquals(R.drawable.russian_cardback_preview, previewResource(R.id.cardback_skin_setting));
        assertEquals(R.drawable.russian_cardback_skin, shadowOf(Card.cardBackSkin).getCreatedFromResId());
        chooseInDialog(R.id.cardback_skin_setting, "piecesPictureDialog", R.id.rider_cardback, AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, preferences().getInt("cardBackSkin", -1));
        chooseInDialog(R.id.cardback_skin_setting, "piecesPictureDialog", R.id.ornament_cardback, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, preferences().getInt("cardBackSkin", -1));
        assertEquals(R.drawable.rider_cardback_skin, shadowOf(Card.cardBackSkin).getCreatedFromResId());
    }

    @Test
    public void backClosesSettingsThenFinishesAndFreesTheTable() {
        menu("Settings");
        // The first back pops the settings fragment, which needs the looper idled; only the second
        // back finishes.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(settingsScreen());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
        // Destroying the activity recycles the shared deck skin bitmap.
        assertTrue(Card.deckSkin.isRecycled());
    }
}
