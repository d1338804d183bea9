package com.renlania.weiuu.activity;

/**
 * 聊天 with one user ("userId", "nickName", "head" extras): the chat screen kept in the tree as
 * Copy2ofChatActivity.
 */
public class ChatActivity extends Copy2ofChatActivity {
}
