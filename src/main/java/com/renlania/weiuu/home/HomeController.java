/*
 * Home-screen presenter that wires a HomeView to a HomeItorImpl it creates. onRefresh shows
 * progress and requests a range, and onFinished hides progress and delivers the data.
 * onRefreshMyGame triggers the interactor's local-game update, and its completion only asks the
 * view to refreshMyGame, with no progress display.
 */
package com.renlania.weiuu.home;

import com.renlania.weiuu.bean.hr.HomeDomain;
import com.renlania.weiuu.bean.hr.WeiuuData;

public class HomeController implements HomePter, HomeFinishedListener {

    private HomeView homeView;
    private HomeItor homeItor;

    public HomeController(HomeView homeView) {
        this.homeView = homeView;
        this.homeItor = new HomeItorImpl();
    }

    @Override
    public void onFinished(WeiuuData<HomeDomain> homeDate) {
        homeView.hideProgress();
        homeView.setHomeItems(homeDate);
    }

    @Override
    public void onRefresh(int start, int limit) {
        homeView.showProgress();
        homeItor.refresh(start, limit, this);
    }

    @Override
    public void onItemClicked(int position) {
        homeView.onClickItem(position);

    }

    @Override
    public void onFinishMyGame() {
        homeView.refreshMyGame();
    }

    @Override
    public void onRefreshMyGame() {
        homeItor.refreshMyGame(this);
    }

}
