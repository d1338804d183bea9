/*
 * Contract for loading one page of gifts for a gift type and reporting it to a listener.
 */
package com.renlania.weiuu.game.gift;

import com.renlania.weiuu.bean.hr.GiftType;

/**
 * List's interactor
 */
public interface GiftInteractor {
    void refresh(GiftType giftTypeBean, int currentPage, OnGiftFinishedListener listener);
}
