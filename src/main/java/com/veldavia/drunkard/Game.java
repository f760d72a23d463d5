package com.veldavia.drunkard;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the deck, players and settings, and wires them into the CardsTable found in the current
 * activity.
 */
public class Game {

    // настройки игры
    private Settings settings = new Settings();
    // поле игры
    CardsTable cardsTable;
    // игрок
    private Player mainPlayer = new Player();
    // список компьютерных игроков
    private List<Player> players = new ArrayList<>();
    // колода карт
    private Cards cards = new Cards();
    // контекст игры
    private Context context = MainActivity.currentActivity.getApplicationContext();
    // звуки в игре
    private Sounds sounds;

    // заполнить игроков, как при новой игре
    private void fillPlayers() {
        // newGame uses this version, so a new game always has one computer opponent.
        players.clear();
        players.add(new Player());
    }

    // заполнить игроков, как при новой игре
    private void fillPlayers(int count) {
        players.clear();
        for(int i = 0; i < count; i++) players.add(new Player());
    }

    // инициализация звуков
    private void initSounds() {
        // проверить использование звуков
        if(settings.sound) {
            // Created once and reused while sound stays on. Turning sound off drops it, and
            // applySettings then gives the table null, so it stays silent.
            if(sounds == null) sounds = new Sounds(MainActivity.currentActivity);
        }
        else sounds = null;
    }

    // инициализировать поле игры
    private void initCardsTable() {
        // инициировать поле игры
        cardsTable = MainActivity.currentActivity.findViewById(R.id.cards_table);
        // проверить наличие поля
        if(cardsTable != null) {
            // присвоить игрока
            cardsTable.setMainPlayer(mainPlayer);
            // присвоить компьютерных игроков
            cardsTable.setPlayers(players);
            // установить поле в режим нормальной игры
            cardsTable.setMode(CardsTableMode.Game);
            // присвоить обработчик события конца игры
            cardsTable.setOnGameOverListener(new OnGameOverListener() {
                // The table is switched to None after any result, so taps stop working until a new
                // game.
                public void onGameOver(GameResult result) {
                    // запустить обработчик конца игры
                    onGameOverHandler(result);
                }
            });
        }
    }

    // обработчик конца игры
    private void onGameOverHandler(GameResult result) {
        // проверить исход игры
        if(result == GameResult.YouWin) {
            // получим сообщение
            String message = MainActivity.currentActivity.getResources().getString(R.string.you_win);
            // вывести сообщение
            showMessage(message);
        } else if(result == GameResult.YouLose) {
            // получим сообщение
            String message = MainActivity.currentActivity.getResources().getString(R.string.you_lose);
            // вывести сообщение
            showMessage(message);
        }
        // проверить наличие игрового поля
        if(cardsTable != null) {
            // переключить игровое поле в неактивный режим
            cardsTable.setMode(CardsTableMode.None);
        }
    }

    // вывести сообщение
    private void showMessage(String text) {
        // создать текст
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // установить позицию в центре
        toast.setGravity(Gravity.CENTER, 0, 0);
        // отобразить текст
        toast.show();
    }

    // начать новую игру
    public void newGame() {
        // загрузить настройки
        settings.loadSettings();
        // заполнить карты
        cards.fill(settings.deckType);
        // перемешать карты
        cards.mixCards();
        // очистить игрока
        mainPlayer.clearCards();
        // создать заново игроков
        fillPlayers();
        // инициализировать звуки
        initSounds();
        // инициализировать игровое поле
        initCardsTable();
        // применить настройки
        applySettings();
        // раздать карты
        deal();
        // проверить наличие игрового стола
        if(cardsTable != null) {
            // заставить игровой стол раздавать карты
            cardsTable.deal();
        }
    }

    /**
     * Round-robin, user first, until the deck is empty. 36 cards and one opponent give 18 each; 52
     * cards and two opponents give the user 18 and each opponent 17. newGame runs this before
     * cardsTable.deal(), which only animates the hands already filled.
     */
    public void deal() {
        // раздать карты
        while(cards.count() > 0) {
            mainPlayer.addCard(cards.removeCard(0));
            // добавить карты компьютерным игрокам
            for(int i = 0; i < players.size(); i++) if(cards.count() > 0) players.get(i).addCard(cards.removeCard(0));
        }
    }

    // получить настройки
    public Settings getSettings() {
        // Returns a copy; changes to it take effect only through setSettings.
        return settings.clone();
    }

    // установить настройки
    public void setSettings(Settings newSettings) {
        // Copies into the existing object, so references to settings stay valid.
        settings.set(newSettings);
        // сохранить настройки
        settings.saveSettings();
        // инициализировать звуки
        initSounds();
        // применить настройки
        applySettings();
    }

    // применить настройки
    public void applySettings() {
        // проверить наличие игрового стола
        if(cardsTable != null) {
            // установить оформление колоды
            cardsTable.setDeckSkin(settings.deckSkin);
            // установить оформление рубашек колоды
            cardsTable.setCardBackSkin(settings.cardBackSkin);
            // установить звук
            cardsTable.setSounds(sounds);
        }
    }
}
