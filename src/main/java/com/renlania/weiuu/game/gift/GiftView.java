/*
 * Callbacks a gift screen implements: progress toggling, receiving a loaded page, item clicks and
 * messages.
 */
package com.renlania.weiuu.game.gift;

import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;

public interface GiftView {
    void showProgress();

    void hideProgress();

    void setGiftItems(WeiuuPageData<GiftDomain> weiuuPageData);


    void onClickItem(int position);

    void showMessage(String message);
}
