/*
 * Models one playing card that draws itself at its own position, either as the shared back bitmap
 * or as a face cropped from a 13-by-4 deck sheet. Size, both skins and an any-card-animating flag
 * are static, so setSize and the skins must be set before drawing. move and open step position and
 * width on a Timer thread, post invalidate to the CardsTable's main looper, and report completion
 * through an OnActionListener.
 */
package com.veldavia.drunkard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class Card
{
	// Размеры карты.
	private static int width, height;
	// Признак того, что идет анимация на экране.
	private boolean animationFlag = false;
	/**
	 * Shared by all cards: any card's tick sets it, and any card that finishes an animation clears
	 * it.
	 */
	private static boolean classAnimationFlag = false;
	// Используются текущие размеры.
	private boolean useCurrentSize = false;
	// Координаты карты.
	private int x, y;
	// Текущие размеры карты.
	private int currentWidth, currentHeight;
	// Параметры анимации.
	public final int MOVE_TIMER_DELAY = 10;
	public final int MOVE_STEP = 10;
	/**
	 * Each open tick changes the drawn width by twice this value and shifts x by it, which keeps
	 * the card centred while it narrows or widens.
	 */
	public final int OPEN_STEP = 10;
	
	// Скин карты.
	private Bitmap currentSkin;
	public static Bitmap cardBackSkin;
	/**
	 * The sheet is split into 13 equal columns by value and 4 rows by suit.
	 */
	public static Bitmap deckSkin;
	
	// Значение (масть и стоимость) карты.
	public Suit suit;
	public int value;
	// Признак "открыта" или "закрыта" карта.
	public boolean opened;
	
	// Конструктор.
	public Card()
	{
		
	}
	
	// Установить текущий скин (для существующего значения).
	private void fillCurrentSkin()
	{
		// The skin is cached, so changing opened, suit or value directly does not change the
		// drawing until currentSkin is cleared, as open does at the flip.
		if (currentSkin == null || currentSkin.isRecycled()) {
			if (!opened) {

				currentSkin = Card.cardBackSkin;
				
			} else {
				
				int value_x = value;
				
				// Value 13 uses the sheet's first column, and values 1 to 12 use columns 1 to 12.
				if (value_x == 13) {
					
					value_x = 0;
					
				}
	
				int suit_y = 0;
				
				switch (suit) {

					case Hearts:
						suit_y = 0;
						break;

					case Diamonds:
						suit_y = 1;
						break;

					case Clubs:
						suit_y = 2;
						break;

					case Spades:
						suit_y = 3;
						break;
				}				
				
				// createBitmap rejects a zero size, so setSize must run before an opened card is
				// drawn.
				currentSkin = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(currentSkin);
				double src_width = (double)deckSkin.getWidth() / 13;
				double src_height = (double)deckSkin.getHeight() / 4;
				
				// Example: a 1300x400 sheet gives 100x100 cells, so value 13 of Spades maps to
				// column 0, row 3, which is Rect(0, 300, 100, 400).
				Rect src = new Rect(
						(int)(Math.round(src_width * value_x)),
						(int)(Math.round(src_height * suit_y)),
						(int)(Math.round(src_width * (value_x + 1))),
						(int)(Math.round(src_height * (suit_y + 1)))
						);
				
				Rect dest = new Rect(
						0,
						0,
						width,
						height
						);
	
				canvas.drawBitmap(deckSkin, src, dest, null);
				
			}
		}
	}
	
	// Установка размеров карты.
	public static void setSize(int cardWidth, int cardHeight)
	{
		width = cardWidth;
		height = cardHeight;
	}
	
	// Установка координат карты.
	public void setXY(int newX, int newY)
	{
		x = newX;
		y = newY;
	}
	
	// Установка координаты X.
	public void setX(int newX)
	{
		x = newX;
	}
	
	// Установка координаты Y.
	public void setY(int newY)
	{
		y = newY;
	}
	
	// Отрисовка карты.
	public synchronized void draw(Canvas canvas)
	{
		// Synchronized with the flip block in open, so a frame never sees opened changed while
		// currentSkin still holds the old side.
		fillCurrentSkin();
		Rect src = new Rect(0, 0, currentSkin.getWidth(), currentSkin.getHeight());
		Rect dest;
		
		if (useCurrentSize) {
			
			dest = new Rect(x, y, x + currentWidth, y + currentHeight);
			
		} else {
			
			dest = new Rect(x, y, x + width, y + height);
			
		}
		
		canvas.drawBitmap(currentSkin, src, dest, null);
	}
	
	/**
	 * Анимированное перемещение.
	 * @param cardsTable Стол с картами.
	 * @param toX Координата в X.
	 * @param toY Координата в Y.
	 * @param onActionListener Слушатель.
	 */
	public void move(final CardsTable cardsTable, final int toX, final int toY, final OnActionListener onActionListener)
	{
		// Корректировки скоростей перемещения.
		int directionX = 0;
		int directionY = 0;
		
		// Each axis gets -1, 0 or 1, so both axes move by the same step and an axis already at its
		// target stays put.
		if (x > toX) {
			
			directionX = -1;
			
		} else if (x < toX) {
			
			directionX = 1;
			
		}
		
		if (y > toY) {
			
			directionY = -1;
			
		} else if (y < toY) {
			
			directionY = 1;
			
		}
		
		final int dx = directionX;
		final int dy = directionY;
		
		// Перемещение.
		final Handler handler = new Handler(cardsTable.getContext().getMainLooper());
		final Timer timer = new Timer();
		
		timer.schedule(new TimerTask(){

			@Override
			public void run()
			{
				classAnimationFlag = true;
				animationFlag = true;
				
				// Расчет координаты X.
				x = x + (dx * MOVE_STEP);
				// Расчет координаты Y.
				y = y + (dy * MOVE_STEP);
				
				// Корректировка координат.
				if ((dx < 0 && x < toX) || (dx > 0 && x > toX)) {
					
					x = toX;
					
				}
				
				if ((dy < 0 && y < toY) || (dy > 0 && y > toY)) {
					
					y = toY;
					
				}
				
				// Обновить экран. 
				handler.post(new Runnable(){

					@Override
					public void run()
					{
						
						cardsTable.invalidate();

					}});
				
				// A card already at the target finishes on the first tick. The listener here runs
				// on the timer thread, not on the main looper.
				if (x == toX && y == toY) {
					
					classAnimationFlag = false;
					animationFlag = false;
					timer.cancel();
					timer.purge();
					
					if (onActionListener != null) {
						
						onActionListener.onAction();
						
					}
					
				}
				
			}}, MOVE_TIMER_DELAY, MOVE_TIMER_DELAY);
	}
	
	/**
	 * Анимированный переворот.
	 * @param cardsTable Стол с картами.
	 * @param onActionListener Слушатель.
	 */
	public void open(final CardsTable cardsTable, final OnActionListener onActionListener)
	{
		final Handler handler = new Handler(cardsTable.getContext().getMainLooper());
		// currentHeight stays at height, so the finish check below depends only on currentWidth
		// returning to width.
		useCurrentSize = true;
		currentWidth = width;
		currentHeight = height;
		
		final int oldX = x;
		final int oldY = y;
		final boolean oldOpened = opened;
		
		final Timer timer = new Timer();
		
		timer.schedule(new TimerTask(){

			@Override
			public void run()
			{
				classAnimationFlag = true;
				animationFlag = true;
				
				// Расчет ширины.
				currentWidth = currentWidth +
						((oldOpened == opened ? -1 : 1) * OPEN_STEP * 2);
				
				// Расчет координаты X.
				x = x + ((oldOpened == opened ? 1 : -1) * OPEN_STEP);
				
				// Корректировка координат.
				if (currentWidth <= 0) {
					
					// After the flip, oldOpened differs from opened, so the signs above reverse
					// and the card grows back. Example with width 100: 80, 60, 40, 20, 0 (flip, x
					// = oldX + 50), then 20 up to 100.
					currentWidth = 0;
					x = oldX + (width / 2);
					// Переворот.
					synchronized (Card.this) {
						opened = !opened;
						currentSkin = null;
					}
					
				}
				
				// Catches overshoot when width is not a multiple of 20. For example, width 75
				// grows 60, then 80, which is clamped to 75.
				if (currentWidth > width) {
					
					currentWidth = width;
					x = oldX;
					y = oldY;
					
				}
				
				// Обновить экран. 
				handler.post(new Runnable(){

					@Override
					public void run()
					{
						
						cardsTable.invalidate();

					}});
				
				if (currentWidth == width && currentHeight == height) {
					
					classAnimationFlag = false;
					animationFlag = false;
					useCurrentSize = false;
					timer.cancel();
					timer.purge();
					
					// Posted after the final invalidate, so the listener runs on the UI thread.
					handler.post(new Runnable(){

						@Override
						public void run()
						{
							
							if (onActionListener != null) {
								
								onActionListener.onAction();
								
							}

						}});
					
				}
				
			}}, MOVE_TIMER_DELAY, MOVE_TIMER_DELAY);
	}
	
	// Получение ширины карты.
	public int getWidth()
	{
		return width;
	}
	
	// Получение высоты карты.
	public int getHeight()
	{
		return height;
	}
	
	// Получение координаты X.
	public int getX()
	{
		return x;
	}
	
	// Получение координаты Y.
	public int getY()
	{
		return y;
	}
	
	// Признак наличия анимации.
	public boolean isAnimation()
	{
		return animationFlag;
	}
	
	// Признак наличия анимации.
	public static boolean isClassAnimation()
	{
		return classAnimationFlag;
	}
}
