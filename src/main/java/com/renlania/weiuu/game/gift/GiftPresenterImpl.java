/*
 * Sits between the gift view and a GiftInteractorImpl that it creates itself. onRefresh shows
 * progress and starts a load with this object as the listener. onFinished hides progress and
 * passes the page to the view. Item clicks go straight back to the view.
 */
package com.renlania.weiuu.game.gift;

import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.GiftType;
import com.renlania.weiuu.bean.hr.WeiuuPageData;

public class GiftPresenterImpl implements GiftPresenter, OnGiftFinishedListener {

    private GiftView giftView;
    private GiftInteractor giftInteractor;

    public GiftPresenterImpl(GiftView giftView) {
        this.giftView = giftView;
        this.giftInteractor = new GiftInteractorImpl();
    }

    @Override
    public void onRefresh(GiftType giftTypeBean, int currentrPage) {
        giftView.showProgress();
        giftInteractor.refresh(giftTypeBean, currentrPage, this);
    }

    @Override
    public void onItemClicked(int position) {
        giftView.onClickItem(position);
    }

    @Override
    public void onFinished(WeiuuPageData<GiftDomain> weiuuPageData) {
        giftView.hideProgress();
        giftView.setGiftItems(weiuuPageData);
    }
}
