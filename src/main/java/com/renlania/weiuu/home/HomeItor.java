/*
 * Interactor contract for loading home data ranges and refreshing the stored local game.
 */
package com.renlania.weiuu.home;

/**
 * List's interactor
 */
public interface HomeItor {
    void refresh(int start, int limit, HomeFinishedListener listener);

    void refreshMyGame(HomeFinishedListener listener);

}
