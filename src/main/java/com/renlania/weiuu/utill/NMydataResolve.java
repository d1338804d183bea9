/*
 * Singleton that keeps the game list in memory and mirrors it as JSON in preferences under the key
 * listGame. setListGame writes the JSON and swaps the in-memory list together. getListGameFromSp
 * reloads the list from preferences. The lookups and setMessage work only on the in-memory list,
 * so they see nothing saved in an earlier run until getListGameFromSp has been called. isShow is
 * in-memory only and is not persisted.
 */
package com.renlania.weiuu.utill;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.untilb.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class NMydataResolve {
    public List<Game> listGame = new ArrayList<Game>();
    public String listGameString;
    public boolean isShow;
    private static NMydataResolve instance;
    GsonBuilder gsonb = new GsonBuilder();
    Gson gson = gsonb.create();
    PreferencesHelper mHelper;

    private NMydataResolve(Context ctx) {
        context = ctx;
        mHelper = new PreferencesHelper(ctx);
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getListGameString() {
        // Reads preferences each time, not the listGameString field, which nothing here assigns.
        String data = mHelper.getValue("listGame", "");
        return data;
    }

    public void setListGameString(String listGameString) {
        // Logs the whole JSON at info level on every save.
        android.util.Log.i("devtrace", "listGameString" + listGameString);
        mHelper.setValue("listGame", listGameString);
    }

    public List<Game> getListGame() {
        return listGame;
    }

    public List<Game> getListGameFromSp() {
        String data = mHelper.getValue("listGame", "");
        if (TextUtils.isEmpty(data)) {
            // With nothing stored, returns the current in-memory list, which starts as an empty
            // ArrayList.
            return listGame;
        } else {
            // Parsing twice means the list returned below is a separate object from the one now
            // held in listGame, so edits to the returned list do not reach listGame.
            setListGame((List<Game>) gson.fromJson(data,
                    new TypeToken<List<Game>>() {
                    }.getType()));
            return (List<Game>) gson.fromJson(data,
                    new TypeToken<List<Game>>() {
                    }.getType());
        }
    }

    public Game getGameForID(int id) {
        // Linear scan that returns the first game with a matching id, or null if none matches.
        for (int i = 0; i < listGame.size(); i++) {
            if (listGame.get(i).getId() == id) {
                return listGame.get(i);
            }
        }
        return null;
    }

    public void setMessage(int id, int messageID) {
        // Every game with that id is updated, not just the first one.
        for (int i = 0; i < listGame.size(); i++) {
            if (listGame.get(i).getId() == id) {
                listGame.get(i).setMessageId(messageID);
            }
        }
        // The whole list is saved again even when no id matched.
        setListGame(listGame);
    }

    public void setListGame(List<Game> listGame) {
        // The JSON is saved before the field is replaced, so preferences and memory hold the same
        // list afterwards.
        setListGameString(gson.toJson(listGame));
        this.listGame = listGame;
    }

    private static Context context = null;

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static NMydataResolve getInstance(Context ctx) {
        if (instance == null) {
            synchronized (NMydataResolve.class) {
                instance = new NMydataResolve(ctx);
            }
        }
        return instance;
    }

}
