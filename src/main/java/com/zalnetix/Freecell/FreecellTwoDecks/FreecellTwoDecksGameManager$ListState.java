package com.zalnetix.Freecell.FreecellTwoDecks;

/**
 * Pile kinds a card can belong to: cardlist, homecell or freecell.
 */
public enum FreecellTwoDecksGameManager$ListState {
    cardlist, homecell, freecell;

    FreecellTwoDecksGameManager$ListState() {};
}
