/*
 * Holds a type and an optional gift id; the one-argument constructor leaves giftId null, while the
 * two-argument one sets both.
 */
package com.renlania.weiuu.bean.message;

/**
 * 刷新首页礼包标签
 */
public class RefreshGiftMessage {
    public RefreshGiftMessage(String type) {
        this.type = type;
    }

    public String giftId;
    public String type;

    public RefreshGiftMessage(String type,String giftId) {
        this.type = type;
        this.giftId = giftId;
    }

}
