package com.veldavia.drunkard;

import java.util.ArrayList;
import java.util.List;

public class Cards implements ICards
{
	// Список карт колоды.
	private List<Card> cards;

	// Конструктор.
	public Cards()
	{
		
		cards = new ArrayList<Card>();
		
	}

	// Заполнение колоды.
	public void fill(DeckType type)
	{
		
		// Очистка списка карт.
		clearCards();
		
		// Номер карты с которой начинается отсчет.
		int from = 5;
		
		// Cards52 gives values 1 to 13, 52 cards. Any other type gives 5 to 13 per suit, 36 cards.
		if (type == DeckType.Cards52) {
			
			from = 1;
			
		}
		
		// Массив мастей.
		Suit[] suits = new Suit[4];

		// Заполнение значений мастей.
		for (int i = 0; i < suits.length; i++) {

			Suit suit = Suit.Hearts;

			switch (i) {

				case 0:
					suit = Suit.Hearts;
					break;

				case 1:
					suit = Suit.Diamonds;
					break;

				case 2:
					suit = Suit.Clubs;
					break;

				case 3:
					suit = Suit.Spades;
					break;

			}

			suits[i] = suit;

		}

		// Заполнение колоды.
		for (Suit suit: suits) {
			
			for (int j = from; j <= 13; j++) {
				
				Card card = new Card();
				card.value = j;
				card.suit = suit;
				
				cards.add(card);
				
			}
			
		}

	}
	
	// Перемешивание колоды.
	public void mixCards()
	{
		
		// Размер колоды.
		int size = cards.size();
		int index1, index2;
		Card temp;
		
		if (size > 0) {

			// Each pass swaps two random positions, and a pass does nothing when both indices
			// match. An empty deck is skipped because set(0) would throw on it.
			for (int i = 0; i < 1000; i++) {

				index1 = (int) (Math.random() * size);
				index2 = (int) (Math.random() * size);
				// set returns the element it replaced, which then goes to index1 to complete the
				// swap.
				temp = cards.set(index2, cards.get(index1));

				cards.set(index1, temp);

			}

		}

	}

	// Получение списка колоды.
	@Override
	public List<Card> getCards()
	{
		
		return cards;
		
	}

	// Установка списка колоды.
	@Override
	public void setCards(List<Card> value)
	{
		
		// The given list is stored as is, not copied.
		cards = value;
		
	}

	// Добавить карту.
	@Override
	public void addCard(Card card)
	{
		
		cards.add(card);
		
	}

	// Добавить карту.
	@Override
	public void addCard(int position, Card card)
	{

		cards.add(position, card);

	}

	// Удалить карту.
	@Override
	public void removeCard(Card card)
	{
		
		cards.remove(card);

	}

	// Удалить карту.
	@Override
	public Card removeCard(int position)
	{

		return cards.remove(position);

	}

	// Очистить колоду.
	@Override
	public void clearCards()
	{
		
		cards.clear();
		
	}

	// Получить количество карт
	@Override
	public int count()
	{

		return cards.size();

	}

}
