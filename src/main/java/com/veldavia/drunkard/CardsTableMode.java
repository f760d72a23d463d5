package com.veldavia.drunkard;

/*
 * Режим игрового стола
 * */

public enum CardsTableMode {
	/** Стол используется для игры */
	Game,
	/** Стол не дееательный */
	None
}
