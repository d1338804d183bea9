/*
 * Presenter contract for the home screen's refresh, item click and local-game actions.
 */
package com.renlania.weiuu.home;

public interface HomePter {

    void onRefresh(int start, int limit);

    void onItemClicked(int position);

    void onRefreshMyGame();
}
