package com.veldavia.drunkard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity with its first game dealt and drives it. Card and Utils run real timers, so
 * the helpers wait in real time while idling the main looper, each wait bounded.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TableTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected CardsTable table;
    protected Player user;
    protected Player computer;

    @Before
    public void startActivity() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        table = activity.findViewById(R.id.cards_table);
        // The table deals on its first draw, once it knows the card size.
        table.draw(new Canvas(Bitmap.createBitmap(table.getWidth(), table.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    static boolean waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return true;
    }

    static void settle(long millis) {
        waitFor(() -> false, millis);
    }

    /** Waits for a toast with this message. */
    boolean toast(int message) {
        return waitFor(() -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    void menu(String title) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.action_bar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) activity.onOptionsItemSelected(menu.getItem(i));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the table a user and one computer player holding these values, the last played first. */
    void hands(int[] userValues, int[] computerValues) {
        user = new Player();
        computer = new Player();
        for (int value : userValues) user.addCard(card(value));
        for (int value : computerValues) computer.addCard(card(value));
        table.setMainPlayer(user);
        table.setPlayers(Collections.singletonList(computer));
    }

    static Card card(int value) {
        Card card = new Card();
        card.value = value;
        card.suit = Suit.Spades;
        return card;
    }

    /** One tap on the bottom strip. */
    void tap() {
        long now = SystemClock.uptimeMillis();
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, table.getWidth() / 2f, table.getHeight() - 1, 0));
    }

    /** Taps as a user would until the table takes the user's card. */
    void play() {
        int before = user.count();
        assertTrue(waitFor(() -> {
            tap();
            return user.count() < before;
        }, 5000));
    }
}
