/*
 * Presenter contract for the gift screen: page refreshes and item clicks.
 */
package com.renlania.weiuu.game.gift;

import com.renlania.weiuu.bean.hr.GiftType;

public interface GiftPresenter {

    void onRefresh(GiftType giftTypeBean, int currentPage);

    void onItemClicked(int position);
}
