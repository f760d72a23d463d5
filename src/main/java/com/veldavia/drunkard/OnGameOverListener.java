/*
 * A callback that receives the GameResult when a game ends.
 */
package com.veldavia.drunkard;

public interface OnGameOverListener
{
	void onGameOver(GameResult winner);
}
