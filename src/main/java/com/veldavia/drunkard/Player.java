/*
 * Holds one player's cards by passing every ICards call to a Cards instance, and plays by taking
 * the last card of that list.
 */
package com.veldavia.drunkard;

import java.util.List;

public class Player implements ICards
{
	private Cards	cards;

	public Player()
	{
		cards=new Cards();
	}

	@Override
	public List<Card> getCards()
	{
		return cards.getCards();
	}

	@Override
	public void setCards(List<Card> cards)
	{
		this.cards.setCards(cards);
	}

	@Override
	public void addCard(Card card)
	{
		cards.addCard(card);
	}

	@Override
	public void addCard(int pos,Card card)
	{
		cards.addCard(pos,card);
	}

	@Override
	public void removeCard(Card card)
	{
		cards.removeCard(card);
	}

	@Override
	public Card removeCard(int i)
	{
		return cards.removeCard(i);
	}

	@Override
	public void clearCards()
	{
		cards.clearCards();
	}

	@Override
	public int count()
	{
		return cards.count();
	}

	/**
	 * Removes and returns the card at the end of the list, or returns null when the player has
	 * none; with 3 cards it removes index 2.
	 */
	public Card makeMove()
	{
		Card card=null;
		int cardsCount=cards.count();
		if(cardsCount>0)
		{
			card=cards.removeCard(cardsCount-1);
		}
		return card;
	}
}
