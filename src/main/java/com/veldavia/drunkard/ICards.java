package com.veldavia.drunkard;

import java.util.List;

/*
 * Интерфейс карт
 * */

public interface ICards {

    /** получить список карт */
    List<Card> getCards();
    /** установить список карт */
    void setCards(List<Card> cards);
    /** очистить список карт */
    void clearCards();
    /** получить количество карт */
    int count();
    /** добавить карту */
    void addCard(Card card);
    /** добавить карту */
    void addCard(int index, Card card);
    /** удалить карту */
    void removeCard(Card card);
    /** удалить карту */
    Card removeCard(int index);

}
