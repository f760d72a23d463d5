package com.veldavia.drunkard;

/*
* Итоги игры
* */

public enum GameResult {
    // пользователь выиграл
    YouWin,
    // пользователь проиграл
    YouLose,
    // игра ведется
    None
}
