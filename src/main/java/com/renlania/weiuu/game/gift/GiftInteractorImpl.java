/*
 * Loads one page of gift data on a background task, caches it in the application database, then
 * hands it to a listener. Each call to refresh builds a fresh task unless the previous one is
 * still running. The task writes the fetched page into the shared weiuuPageData field, and the
 * completion callback reads it back from there.
 */
package com.renlania.weiuu.game.gift;

import android.os.AsyncTask;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.bean.hr.GiftDomain;
import com.renlania.weiuu.bean.hr.GiftType;
import com.renlania.weiuu.bean.hr.WeiuuPageData;
import com.renlania.weiuu.datacontroler.WeiUUControler;
import com.renlania.weiuu.task.GenericTask;
import com.renlania.weiuu.task.TaskAdapter;
import com.renlania.weiuu.task.TaskParams;
import com.renlania.weiuu.task.TaskResult;

import java.util.List;

public class GiftInteractorImpl implements GiftInteractor {
    @Override
    public void refresh(final GiftType giftTypeBean, final int currentPage, final OnGiftFinishedListener
            listener) {
        // A call made while a task is still running is dropped: nothing is fetched and the
        // listener passed here is never called.
        if (refreshTask == null
                || refreshTask.getStatus() != AsyncTask.Status.RUNNING) {

            refreshTask = new GenericTask() {


                @Override
                protected TaskResult _doInBackground(TaskParams... params) {
                    TaskResult result;
                    try {

                        weiuuPageData = WeiUUControler
                                .getInstance(MyApplication.getInstance())
                                .getMYGift(giftTypeBean, currentPage);

                        if (weiuuPageData.getData() != null) {
                            final List<GiftType> giftTypeBeanList = weiuuPageData.getData().getGiftTypeList();
                            // Stored gifts are cleared only for the first page and only when it
                            // brings at least one type. Page 2, or an empty page 1, just inserts
                            // rows.
                            if (currentPage == 1 && giftTypeBeanList.size() > 0) {
                                MyApplication.getInstance().db.deleteMyGift();

                            }

                            MyApplication.getInstance().db.insertMyGiftInfo(
                                    giftTypeBeanList);

                        }
                        result = TaskResult.OK;
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = TaskResult.FAILED;
                    }
                    return result;
                }
            };

            refreshTask.setListener(new TaskAdapter() {
                @Override
                public String getName() {
                    return null;
                }

                @Override
                public void onPostExecute(GenericTask task, TaskResult result) {
                    // This runs whatever the result. If the fetch threw, the field still holds the
                    // previous page, or null.
                    listener.onFinished(weiuuPageData);
                }
            });

            refreshTask.execute();


        }
    }


    private GenericTask refreshTask;
    private WeiuuPageData<GiftDomain> weiuuPageData;
}
