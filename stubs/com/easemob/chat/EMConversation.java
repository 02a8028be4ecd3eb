package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an EaseMob conversation: the messages exchanged with one user. */
public class EMConversation {

    private final String userName;
    final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public int getMsgCount() {
        return messages.size();
    }

    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
