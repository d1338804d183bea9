/*
 * Bundles two Replay objects, the reply and the landlord, with an int type, and all three are set
 * through the setters in the constructor. The constructor takes reply, landlord, type but assigns
 * type before landlord; this order has no effect because each setter only assigns its own field.
 */
package com.renlania.weiuu.bean.message;

import com.renlania.weiuu.bean.Replay;

/**
 * 从评论列表点击图片跳转至楼主或回复列表传递楼主消息
 */

public class ReplayLandlordMessage {

    private Replay replay;
    private Replay landlord;
    private int type;

    public ReplayLandlordMessage(Replay replays, Replay landlords, int types) {
        setReplay(replays);
        setType(types);
        setLandlord(landlords);
    }

    public Replay getReplay() {
        return replay;
    }

    public void setReplay(Replay replay) {
        this.replay = replay;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public Replay getLandlord() {
        return landlord;
    }

    public void setLandlord(Replay landlord) {
        this.landlord = landlord;
    }
}
