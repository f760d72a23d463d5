/*
 * Checks the game's rules: how two laid cards compare, what a tie does, when the game ends, how a
 * deck is filled and how the deck type is saved. Comparisons call the table's private compareCards
 * by reflection on hand-set last cards; whole rounds are played by tapping.
 */
package com.veldavia.drunkard;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules of the game. */
public class RulesTest extends TableTest {

    /** Who wins a round where the user laid userValue and the computer computerValue. */
    private String compare(DeckType deckType, boolean lowHitHigh, int userValue, int computerValue) {
        // Settings go through setSettings so the table uses them, and the empty hands leave only
        // the two cards placed in lastCards. More than one winner counts as a tie.
        Settings settings = activity.game.getSettings();
        settings.deckType = deckType;
        settings.lowHitHigh = lowHitHigh;
        activity.game.setSettings(settings);
        hands(new int[0], new int[0]);
        Map<Player, Card> lastCards = ReflectionHelpers.getField(table, "lastCards");
        lastCards.put(user, card(userValue));
        lastCards.put(computer, card(computerValue));
        List<Player> winners = ReflectionHelpers.callInstanceMethod(table, "compareCards");
        return winners.size() > 1 ? "tie" : winners.get(0) == user ? "user" : "computer";
    }

    @Test
    public void lowCardBeatsKingOnlyWithTheSettingAndItsDecksLowestValue() {
        // With the setting on, only the deck's lowest value beats a king: 5 in Cards36, 1 in
        // Cards52. 5 loses to a king in Cards52, 5 still loses to 6, and equal values tie.
        assertEquals("user", compare(DeckType.Cards36, true, 5, 13));
        assertEquals("computer", compare(DeckType.Cards36, true, 13, 5));
        assertEquals("user", compare(DeckType.Cards52, true, 1, 13));
        assertEquals("computer", compare(DeckType.Cards52, true, 13, 1));
        assertEquals("computer", compare(DeckType.Cards52, true, 5, 13));
        assertEquals("computer", compare(DeckType.Cards36, false, 5, 13));
        assertEquals("user", compare(DeckType.Cards52, false, 13, 1));
        assertEquals("computer", compare(DeckType.Cards36, true, 5, 6));
        assertEquals("tie", compare(DeckType.Cards36, true, 9, 9));
    }

    @Test
    public void tieMakesEachSideLayTwoCardsAndTheWinnerTakesAll() {
        // Both lay 8 and tie; the second play takes the user's last two cards, 6 and 11, against 7
        // and 12. The computer wins and holds all six.
        hands(new int[] {11, 6, 8}, new int[] {12, 7, 8});
        play();
        assertTrue(waitFor(() -> computer.count() == 2, 3000));
        play();
        assertEquals(0, user.count());
        assertTrue(toast(R.string.you_lose));
        assertEquals(6, computer.count());
    }

    @Test
    public void tieThatTakesTheLastCardEndsTheGame() {
        // 7 against 7 ties and the computer has nothing more to lay, so the user wins. The new
        // game then empties the opened pile and last cards.
        hands(new int[] {9, 7}, new int[] {7});
        play();
        assertTrue(toast(R.string.you_win));
        menu("New game");
        assertEquals(0, ((Cards) ReflectionHelpers.getField(table, "openedCards")).count());
        assertTrue(((Map<Player, Card>) ReflectionHelpers.getField(table, "lastCards")).isEmpty());
    }

    @Test
    public void computerWithNoCardsIsPassedOverWhileAnotherStillPlays() {
        // The empty computer is skipped; the user's 10 beats the other player's 8 and the user
        // ends with 3 cards.
        hands(new int[] {6, 10}, new int[0]);
        Player other = new Player();
        other.addCard(card(8));
        table.setPlayers(Arrays.asList(computer, other));
        play();
        assertTrue(waitFor(() -> user.count() == 3, 3000));
    }

    @Test
    public void gameOverVerdicts() {
        // While both players hold cards no verdict is shown; an empty opponent means a win and
        // stops the table, an empty user a loss.
        hands(new int[] {5}, new int[] {6});
        table.checkGameOver();
        assertNull(ShadowToast.getTextOfLatestToast());
        hands(new int[] {5}, new int[0]);
        table.checkGameOver();
        assertEquals(activity.getString(R.string.you_win), ShadowToast.getTextOfLatestToast());
        assertEquals(CardsTableMode.None, table.getMode());
        hands(new int[0], new int[] {6});
        table.checkGameOver();
        assertEquals(activity.getString(R.string.you_lose), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fillMakesEachSuitFromTheDecksLowestValueToKing() {
        // Filling again replaces the earlier cards, 52 then 36. Each suit holds values 5 to 13
        // once, nine per suit, and nothing below 5.
        Cards cards = new Cards();
        cards.fill(DeckType.Cards52);
        assertEquals(52, cards.count());
        cards.fill(DeckType.Cards36);
        assertEquals(36, cards.count());
        for (Suit suit : Suit.values()) {
            for (int value = 1; value <= 13; value++) {
                int count = 0;
                for (Card card : cards.getCards()) if (card.suit == suit && card.value == value) count++;
                assertEquals(value >= 5 ? 1 : 0, count);
            }
        }
    }

    @Test
    public void settingsSaveAndLoadTheDeckType() {
        // Two separate Settings objects share saved storage, and loading again after the second
        // save picks up the change.
        Settings saved = new Settings();
        saved.deckType = DeckType.Cards52;
        saved.saveSettings();
        Settings loaded = new Settings();
        loaded.loadSettings();
        assertEquals(DeckType.Cards52, loaded.deckType);
        saved.deckType = DeckType.Cards36;
        saved.saveSettings();
        loaded.loadSettings();
        assertEquals(DeckType.Cards36, loaded.deckType);
    }
}
