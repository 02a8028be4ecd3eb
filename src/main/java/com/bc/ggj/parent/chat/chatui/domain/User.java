package com.bc.ggj.parent.chat.chatui.domain;

/**
 * 聊天联系人（联系人表的值类型）
 */
public class User {
}
