package com.veldavia.drunkard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Game table view. nextPlayer 0 means it is the user's turn; 1..players.size() means that computer
 * player moves next. lastCards holds each player's most recent card of the current round.
 */
public class CardsTable extends View {
	// канвас, на которой будем рисовать
	private Canvas canvas;
	// обои для верстака
	private Bitmap wallpaper;
	// колода
	private Bitmap deckSkin;
	// рубашка для карты
	private Bitmap cardBackSkin;
	// разрыв между картами на руке
	private int CARD_STEP = 5;
	// ширина карты
	private int cardWidth;
	// высота карты
	private int cardHeight;
	// компьютерные игроки
	private List<Player> players = new ArrayList<>();
	// игрок
	private Player mainPlayer;
	// признак раздачи карт
	private boolean dealFlag = false;

	public CardsTable(Context context) {
		super(context);
		loadDefaultSkins();
	}

	public CardsTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadDefaultSkins();
	}

	// отрисовка объекта
	private void draw() {
		// установить размеры карт
		setCardSize();
		// проверить наличие размеров карты
		if(cardWidth != 0 && dealFlag) deal();
		else {
			// Wallpaper is painted first so the cards land on top of it. On a frame where a
			// deferred deal runs, nothing is painted; deal() calls invalidate() so the next frame
			// draws.
			drawWallpaper();
			drawCards();
			drawCounts();
		}
	}

	// установить размеры карты
	private void setCardSize() {
		// установим высоту карты, пропорциональную высоте канвы
		cardHeight = (int)Math.round(getHeight() * 0.2);
		// ширину посчитаем по пропорциям рубашки карты
		cardWidth = (int)(cardBackSkin.getWidth() * ((double)cardHeight / cardBackSkin.getHeight()));
		// пересчитаем размеры в классе карты
		Card.setSize(cardWidth, cardHeight);
	}

	// отрисовка обоев игрового стола
	private void drawWallpaper() {
		// определение размеров исходного изображения
		Rect src = new Rect(0, 0, wallpaper.getWidth(), wallpaper.getHeight());
		// определение области отрисовки на канвасе
		Rect dst = new Rect(0, 0, getWidth(), getHeight());
		// Stretches the whole wallpaper to the view size, so its aspect ratio is not kept.
		canvas.drawBitmap(wallpaper, src, dst, null);
	}

	// нарисовать карты
	private void drawCards() {
		// за столом
		for(int i = 0; i < players.size(); i++) drawPlayerCards(players.get(i), false);
		// за пользователя
		drawPlayerCards(mainPlayer, true);
		// колода
		drawDeck();
		// отбой
		drawHeap();
		// открытые карты
		drawOpenedCards();
	}

	// нарисовать карты игрока
	private void drawPlayerCards(Player player, boolean isMain) {
		// A null player or an empty hand draws nothing.
		if(player != null && player.count() > 0) {
			// получим ссылку на список карт игрока
			List<Card> cards = player.getCards();
			// обойтись с картами
			for(int i = 0; i < player.count(); i++) cards.get(i).draw(canvas);		
		}
	}

	// нарисовать отбой (пока не рисуется)
	private void drawHeap() {
	}

	// нарисовать открытые карты
	private void drawOpenedCards() {
		// These cards are drawn after both hands, so they appear above them.
		if(openedCards.count() > 0) {
			// присвоить список открытых карт
			List<Card> cards = openedCards.getCards();
			// обойтись с каждой картой
			for(int i = 0; i < cards.size(); i++) cards.get(i).draw(canvas);
		}
	}

	// нарисовать колоду (пока не рисуется)
	private void drawDeck() {
	}

	// нарисовать отметки количества карт (пока не рисуются)
	private void drawCounts() {
	}

	// обработка нажатия на стол: ход пользователя
	private void userTapped(MotionEvent e) {
		// запомнить Y
		int eventY = (int)e.getY();
		// A tap counts only in the bottom strip (y from cardHeight*4 to the view height), on the
		// user's turn, with no card animation or pause running, while the user has cards and the
		// table is active. For example, height 1000 gives cardHeight 200, so only y 800..1000
		// reacts.
		if(eventY <= getHeight() && eventY >= cardHeight * 4 &&  !Card.isClassAnimation() && !isDelay && nextPlayer == 0 && mainPlayer.count() > 0
				&& mode != CardsTableMode.None) {
			// точка X карты
			int x = getWidth() / 4 * 3 - cardWidth / 2;
			// точка Y карты
			int y = getHeight() / 2 - cardHeight / 2;
			// проверить, есть ли последняя карта пользователя и количество его карт > 1
			if(lastCards.get(mainPlayer) != null && mainPlayer.count() > 1) {
				// получить карту игрока
				Card faceDownCard = mainPlayer.makeMove();
				// переместить ее на стол
				faceDownCard.move(this, x + 20, y + 20, null);
				// поместить карту в список открытых
				openedCards.addCard(faceDownCard);
				// получить карту игрока
				Card faceUpCard = mainPlayer.makeMove();
				// переместить ее на стол
				moveCardWithOpen(faceUpCard, x - 20, y - 20);
				// поместить карту в список открытых
				openedCards.addCard(faceUpCard);
				// зафиксировать последнюю карту
				lastCards.put(mainPlayer, faceUpCard);
			} else {
				// получить карту игрока
				Card card = mainPlayer.makeMove();
				// переместить ее на стол
				moveCardWithOpen(card, x, y);
				// поместить карту в список открытых
				openedCards.addCard(card);
				// зафиксировать последнюю карту
				lastCards.put(mainPlayer, card);
			}
		}
	}

	// переместить карту на стол, затем открыть её и передать ход
	private void moveCardWithOpen(final Card card, int x, int y) {
		// Chain: the card arrives, the sound plays, the card opens, then the turn passes. In a tie
		// round the first card of the pair moves without this chain, so only the second card
		// passes the turn.
		card.move(this, x, y, new OnActionListener() {
			@Override
			public void onAction() {
				if(sounds != null) sounds.playCardSound();
				card.open(CardsTable.this, new OnActionListener() {
					@Override
					public void onAction() {
						makeMove();
					}
				});
			}
		});
	}

	// действия загрузки оформления
	private void loadDefaultSkins() {
		// назначить обои стола
		wallpaper = BitmapFactory.decodeResource(getResources(), R.drawable.wood2_wallpaper);
		
		// назначить скин для лицевой стороны колоды
		deckSkin = BitmapFactory.decodeResource(getResources(), R.drawable.atlas_skin);
		
		// назначить скин для рубашки колоды
		Card.cardBackSkin = cardBackSkin = BitmapFactory.decodeResource(getResources(), R.drawable.atlas_cardback_skin);
		// Cards draw with these static bitmaps, so any skin change must also update Card's fields.
		Card.deckSkin = deckSkin;
	}

	// пересмоторт скина лицевой стороны карты
	public void setDeckSkin(int deckSkinCode) {
		// высвободить текущий скин лицевой стороны карты
		deckSkin.recycle();
		// прочитать выбранный скин лицевой стороны карты
		switch(deckSkinCode) {
			// атлас
			case 0:
				// Codes 0, 1 and 2 must match the values DeckSkinFragment stores. Any other code
				// falls back to atlas. The old bitmap is recycled before this, so it must not be
				// drawn again.
				deckSkin = BitmapFactory.decodeResource(getResources(), R.drawable.atlas_skin);
				break;
			case 1:
				deckSkin = BitmapFactory.decodeResource(getResources(), R.drawable.russian_skin);
				break;
			case 2:
				deckSkin = BitmapFactory.decodeResource(getResources(), R.drawable.slav_skin);
				break;
			// стандартный
			default:
				deckSkin = BitmapFactory.decodeResource(getResources(), R.drawable.atlas_skin);
		}
		// присвоить скин лицевой стороны колоды
		Card.deckSkin = deckSkin;
		// обновить состояние канвы
		invalidate();
	}

	// пересмоторт скина рубашки карты
	public void setCardBackSkin(int cardBackSkinCode) {
		// высвободить текущий скин рубашки карты
		cardBackSkin.recycle();
		// прочитать выбранный скин рубашки карты
		switch(cardBackSkinCode) {
			// атлас
			case 0:
				// Codes 0..4 pick a back skin; any other code falls back to atlas.
				cardBackSkin = BitmapFactory.decodeResource(getResources(), R.drawable.atlas_cardback_skin);
				break;
			// Blue Flowers
			case 1:
				cardBackSkin = BitmapFactory.decodeResource(getResources(), R.drawable.blue_flowers_cardback_skin);
				break;
			// Rider
			case 2:
				cardBackSkin = BitmapFactory.decodeResource(getResources(), R.drawable.rider_cardback_skin);
				break;
			// Russian ornament
			case 3:
				cardBackSkin = BitmapFactory.decodeResource(getResources(), R.drawable.russian_cardback_skin);
				break;
			// Cyan Ornament
			case 4:
				cardBackSkin = BitmapFactory.decodeResource(getResources(), R.drawable.cyan_ornament_cardback_skin);
				break;
			// стандартный
			default:
				cardBackSkin = BitmapFactory.decodeResource(getResources(), R.drawable.atlas_cardback_skin);
		}
		// присвоить скин рубашки
		Card.cardBackSkin = cardBackSkin;
		// обновить состояние канвы
		invalidate();
	}

	// переоформить (обои), пока ничего не делает
	public void setWallpaper() {
	}

	// установить игрока
	public void setMainPlayer(Player player) {
		mainPlayer = player;
	}

	// установить компьютерных иргоков
	public void setPlayers(List<Player> _players) {
		// Stores the caller's list itself, so later clear/add calls on it in Game show up here.
		players = _players;
	}

	// раздать карты
	public void deal() {
		// Before the first layout cardWidth is 0 and positions can't be computed. The deal is
		// flagged, and draw() runs it once sizes are set.
		if(cardWidth == 0) dealFlag = true;
		else {
			dealFlag = false;
			// точка X начальная точка хода карты
			int x = getWidth() / 4 - cardWidth / 2;
			// точка Y начальная точка хода карты
			int y = getHeight() / 2 - cardHeight / 2;
			// получить карты пользователя
			List<Card> cards = mainPlayer.getCards();
			// обойти все карты
			for(int i = 0; i < cards.size(); i++) cards.get(i).setXY(x, y);
			// на столе тоже надо
			for(int i = 0; i < players.size(); i++) {
				// получить карты игрока
				List<Card> otherCards = players.get(i).getCards();
				// обойти все карты
				for(int j = 0; j < otherCards.size(); j++) otherCards.get(j).setXY(x, y);
			}
			// инициировать отображение карт перед анимацией
			invalidate();
			// включить звук раздачи
			if(sounds != null) sounds.playDealSound();
			// установить начальный X в 1/2 ширины стола
			x = getWidth() / 2 - cardWidth / 2;
			// установить конечный Y в низ стола
			y = cardHeight * 4;
			// получить карты игрока
			cards = mainPlayer.getCards();
			// переместить все карты игрока
			for(int i = 0; i < cards.size(); i++) {
				// User cards fan right from the centre at the bottom, 5 px apart. Computer cards
				// fan left at the top; x keeps decreasing across all computer players.
				cards.get(i).move(this, x, y, null);
				x += CARD_STEP;
			}
			// установить начальный X в 1/2 ширины стола
			x = getWidth() / 2 - cardWidth / 2;
			// установить конечный Y в верх стола
			y = 0;
			// на столе тоже надо
			for(int i = 0; i < players.size(); i++) {
				// получить карты игрока
				List<Card> otherCards = players.get(i).getCards();
				// обойти все карты
				for(int j = 0; j < otherCards.size(); j++) {
					otherCards.get(j).move(this, x, y, null);
					x -= CARD_STEP;
				}
			}
		}
	}

	// флаг задержки для пауз
	private boolean isDelay = false;
	// отрисовать стол
	protected void onDraw(Canvas canvas) {
		// Kept so the helper draw methods can reach it. It is valid only during this onDraw call.
		this.canvas = canvas;
		draw();
	}

	// номер следующего игрока по отношению к break-карте
	private int nextPlayer = 0;

	// сделать ход
	public void makeMove() {
		// определить очередь следующего игрока
		nextPlayer++;
		// определить конец круга
		if(nextPlayer > players.size()) {
			// обнулить номер следующего игрока по отношению к break-карте
			nextPlayer = 0;
			// сравнить карты
			final List<Player> winPlayers = compareCards();
			// Zero winners (no cards recorded) or a tie leaves nextPlayer 0, so the user plays
			// again. The kept lastCards then make everyone lay two cards; a tie that took a
			// side's last card ends the game.
			if(winPlayers.size() == 1) {
				// Blocks taps until the pause ends and the winner has taken the cards.
				isDelay = true;
				Utils.delay(getContext(), new OnActionListener() {
					@Override
					public void onAction() {
						isDelay = false;
						// сбор карт победившему игроку
						takeCards(winPlayers.get(0));
						// очистить список последних карт
						lastCards.clear();
						// определить окончание игры
						checkGameOver();
					}
				});
			} else checkGameOver();
		} else {
			// получить игрока
			Player player = players.get(nextPlayer - 1);
			// убедиться в наличии карт
			if(player.count() > 0) {
				// точка X карты
				int x = getWidth() / 4 - cardWidth / 2;
				// точка Y карты
				int y = getHeight() / 2 - cardHeight / 2;
				// проверить, есть ли последняя карта игрока и количество его карт > 1
				if(lastCards.get(player) != null && player.count() > 1) {
					// получить карту игрока
					Card faceDownCard = player.makeMove();
					// переместить ее на стол
					faceDownCard.move(this, x + 20, y + 20, null);
					// поместить карту в список открытых
					openedCards.addCard(faceDownCard);
					// получить карту игрока
					Card faceUpCard = player.makeMove();
					// переместить ее на стол
					moveCardWithOpen(faceUpCard, x - 20, y - 20);
					// поместить карту в список открытых
					openedCards.addCard(faceUpCard);
					// зафиксировать последнюю карту
					lastCards.put(player, faceUpCard);
				} else {
					// получить карту игрока
					Card card = player.makeMove();
					// переместить ее на стол
					moveCardWithOpen(card, x, y);
					// поместить карту в список открытых
					openedCards.addCard(card);
					// зафиксировать последнюю карту
					lastCards.put(player, card);
				}
			} else {
				// a player with no cards sits the round out and the turn passes on
				lastCards.remove(player);
				makeMove();
			}
		}
	}

	private Sounds sounds;

	public void setSounds(Sounds sound) {
		this.sounds = sound;
	}

	public Sounds getSounds() {
		return sounds;
	}

	/**
	 * Recycles all skins; the view cannot draw after this.
	 */
	public void free() {
		cardBackSkin.recycle();
		deckSkin.recycle();
		wallpaper.recycle();
	}

	// обработчик нажатия на экран
	public boolean onTouchEvent(MotionEvent event) {
		// Only the initial touch triggers a move. Returning true keeps the rest of the gesture
		// coming to this view.
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			// обработать нажатие на стол
			userTapped(event);
		}
		return true;
	}

	private OnGameOverListener onGameOverListener;

	public void setOnGameOverListener(OnGameOverListener listener) {
		onGameOverListener = listener;
	}

	/**
	 * The user wins only while holding cards and every computer hand is empty. An empty user hand
	 * is a loss. Otherwise nothing is reported.
	 */
	public void checkGameOver() {
		// предположение по умолчанию
		GameResult result = GameResult.None;
		// проверить наличие у пользователя карт
		if(mainPlayer.count() != 0) {
			result = GameResult.YouWin;
			// обойти компьтерных игроков
			for(int i = 0; i < players.size(); i++) {
				if(players.get(i).count() != 0) {
					result = GameResult.None;
					break;
				}
			}
		} else result = GameResult.YouLose;
		// A finished game leaves nothing on the table for the next deal, also after a tie.
		if(result != GameResult.None) {
			openedCards.clearCards();
			lastCards.clear();
		}
		// запустить обработчик конца игры
		if(onGameOverListener != null && result != GameResult.None) onGameOverListener.onGameOver(result);
	}

	// колода карт
	private Cards cards = new Cards();
	// отбой взвода
	private Cards heap = new Cards();
	// верхние карты на столе
	private Cards openedCards = new Cards();
	// режим взаимодействия
	private CardsTableMode mode = CardsTableMode.Game;

	// сбор карт со стола игроку
	public void takeCards(Player playerTo) {
		// точка X
		int x;
		// точка Y
		int y;
		// определить пользователь ли - владелец карт собирающий
		boolean isMain = playerTo == mainPlayer;
		// узнать точку X
		x = getWidth() / 2 - cardWidth / 2;
		// узнать точку Y
		y = isMain ? cardHeight * 4 : 0;
		// определить направление отсчета
		int direction = isMain ? 1 : -1;
		// взять все карты на столе
		int cardsCount = openedCards.count();
		// Declared outside the loop so the second loop starts at index cardsCount, where the
		// player's previous cards now sit.
		int i;
		// обойтись с каждой картой
		for(i = 0; i < cardsCount; i++) {
			final Card card = openedCards.removeCard(0);
			// добавить карту игроку
			playerTo.addCard(0, card);
			// переместить карты
			if(card.opened) {
				// Copies of x and y, so the callback moves this card to its own slot even though x
				// keeps changing.
				final int cardX = x;
				final int cardY = y;
				// сначала закрыть карту, затем переместить
				card.open(this, new OnActionListener() {
					@Override
					public void onAction() {
						card.move(CardsTable.this, cardX, cardY, null);
					}
				});
			} else card.move(this, x, y, null);
			// изменить координату
			x = x + CARD_STEP * direction;
		}
		// сдвинуть остальные карты игрока
		List<Card> cards = playerTo.getCards();
		for(; i < playerTo.count(); i++) {
			cards.get(i).setX(x);
			x = x + CARD_STEP * direction;
		}
	}
	
	// список последних карт каждого игрока
	private HashMap<Player, Card> lastCards = new HashMap<Player, Card>();

	// сравнить карты
	private List<Player> compareCards() {
		// создадим список выигрыша игроков
		List<Player> winPlayers = new ArrayList<>();
		// получить настройки игры
		Settings settings = MainActivity.currentActivity.game.getSettings();
		// для защиты от дурака
		if(lastCards.size() > 0) {
			// предположим, что начальная карта от основного игрока
			int cardValue = lastCards.get(mainPlayer).value;
			// отметить наиболее сильного игрока
			winPlayers.add(mainPlayer);
			// The user's last card is the starting best, so it must exist whenever lastCards is
			// non-empty. Equal values join the winner list; a strictly stronger card replaces it.
			int i = 0;
			// обойти все карты
			while(i < players.size()) {
				// обойти все карты игроков
				Player player = players.get(i);
				// A computer player with no cards laid none this round and is passed over.
				Card card = lastCards.get(player);
				if(card == null) { i++; continue; }
				// младшая карта (туз или шестёрка) бьёт короля
				boolean lowHitHigh = settings.lowHitHigh && (settings.deckType == DeckType.Cards52 && card.value == 1 || settings.deckType == DeckType.Cards36 && card.value == 5) && cardValue == 13;
				// король не бьёт младшую карту (туз или шестёрку)
				boolean highLosesToLow = settings.lowHitHigh && (settings.deckType == DeckType.Cards52 && cardValue == 1 || settings.deckType == DeckType.Cards36 && cardValue == 5) && card.value == 13;
				// With lowHitHigh, value 1 (52-card deck) or value 5 (36-card deck) beats 13, and
				// 13 does not beat it. For example, user 13 against computer 1 in a 52-card deck
				// gives the computer the win.
				if(lowHitHigh || card.value > cardValue && !highLosesToLow) {
					// обновить последнюю карту
					cardValue = card.value;
					// обнулить список победивших игроков
					winPlayers.clear();
					// отметить наиболее сильного игрока
					winPlayers.add(player);
				} else if(card.value == cardValue) winPlayers.add(player);
				i++;
			}
		}
		return winPlayers;
	}

	public CardsTableMode getMode() {
		return mode;
	}

	public void setMode(CardsTableMode mode) {
		this.mode = mode;
	}
}
