package com.veldavia.drunkard;

/*
* Тип использемой колоды
* */

public enum DeckType {
    // колода 36
    Cards36,
    // колода 52
    Cards52
}
