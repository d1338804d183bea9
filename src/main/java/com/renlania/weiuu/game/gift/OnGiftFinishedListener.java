/*
 * Receives the gift page once a background load completes.
 */
package com.renlania.weiuu.game.gift;

import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.WeiuuPageData;

public interface OnGiftFinishedListener {
    void onFinished(WeiuuPageData<GiftDomain> weiuuPageData);

}
