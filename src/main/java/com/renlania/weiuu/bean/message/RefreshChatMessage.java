package com.renlania.weiuu.bean.message;

/**
 * 刷新聊天消息（1新消息 2发送成功 5删除会话）
 */
public class RefreshChatMessage {

    private int type;
    private String msgId;// 本地消息ID
    private long sendDate;// 发送时间
    private String uuMsgType;// 消息类型，1为文字
    private String richPath;// 语音/图片地址

    public RefreshChatMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getSendDate() {
        return sendDate;
    }

    public void setSendDate(long sendDate) {
        this.sendDate = sendDate;
    }

    public String getUuMsgType() {
        return uuMsgType;
    }

    public void setUuMsgType(String uuMsgType) {
        this.uuMsgType = uuMsgType;
    }

    public String getRichPath() {
        return richPath;
    }
}
