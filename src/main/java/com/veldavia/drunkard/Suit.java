/*
 * The four card suits.
 */
package com.veldavia.drunkard;

public enum Suit
{
	Hearts,Diamonds,Clubs,Spades
}
