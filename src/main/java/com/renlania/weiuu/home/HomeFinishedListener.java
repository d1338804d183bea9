/*
 * Completion callbacks for the home interactor: home data loaded, and local game data stored.
 */
package com.renlania.weiuu.home;

import com.renlania.weiuu.bean.hr.HomeDomain;
import com.renlania.weiuu.bean.hr.WeiuuData;

/**
 * List's interactor listener
 */
public interface HomeFinishedListener {
    void onFinished(WeiuuData<HomeDomain> homeDate);

    void onFinishMyGame();


}
