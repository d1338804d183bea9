/*
 * Wraps one public type string, assigned in the constructor.
 */
package com.renlania.weiuu.bean.message;

/**
 * 刷新视图
 */
public class RefreshViewMessage {


    public String type;

    public RefreshViewMessage(String type) {
        this.type = type;
    }
}
