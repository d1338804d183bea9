/*
 * Callbacks a home screen implements for progress, delivered home data, item clicks, messages and
 * local-game refresh.
 */
package com.renlania.weiuu.home;

import com.renlania.weiuu.bean.hr.HomeDomain;
import com.renlania.weiuu.bean.hr.WeiuuData;

public interface HomeView {

    void showProgress();

    void hideProgress();

    void setHomeItems(WeiuuData<HomeDomain> homeDate);

    void onClickItem(int index);

    void setCursorItems();

    void showMessage(String string);

    void refreshMyGame();


}
