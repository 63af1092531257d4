/*
 * Three constants, cardlist, homecell and freecell, label the game's pile lists.
 */
package com.zalnetix.Freecell.FreecellDouble;

public enum FreecellDoubleGameManager$ListState {
    cardlist, homecell, freecell,
}
