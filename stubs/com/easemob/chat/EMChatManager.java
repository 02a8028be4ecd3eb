package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the EaseMob chat SDK, whose server can't be reached here. It keeps the logged-in
 * user and the conversations in the app's process: login, send a text message, list
 * conversations and their messages.
 */
public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    private String currentUser;
    private final Map<String, Map<String, EMConversation>> conversations = new LinkedHashMap<String, Map<String, EMConversation>>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void login(String username, String password, EMCallBack callback) {
        if (username == null || username.length() == 0 || password == null || password.length() == 0) {
            callback.onError(EMError.INVALID_PASSWORD_USERNAME, "username or password is empty");
            return;
        }
        // Any non-empty name and password succeed at once on the caller's thread, whereas EaseMob
        // checks them on its server and calls back asynchronously.
        currentUser = username;
        callback.onSuccess();
    }

    public synchronized void logout(EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** Sends a text to another user; fails when no user is logged in or the text is empty. */
    public synchronized void sendMessage(EMMessage message, EMCallBack callback) {
        if (currentUser == null) {
            callback.onError(EMError.NOT_LOGGED_IN, "not logged in");
            return;
        }
        message.from = currentUser;
        message.msgTime = System.currentTimeMillis();
        // Kept only in the sender's conversation, so the other user never receives it as they
        // would through EaseMob.
        getConversation(message.to).messages.add(message);
        callback.onSuccess();
    }

    public synchronized EMConversation getConversation(String username) {
        Map<String, EMConversation> mine = userConversations();
        EMConversation conversation = mine.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            mine.put(username, conversation);
        }
        return conversation;
    }

    /** The logged-in user's conversations that hold at least one message, newest first. */
    public synchronized List<EMConversation> getAllConversations() {
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : userConversations().values()) {
            if (conversation.getMsgCount() > 0) {
                list.add(0, conversation);
            }
        }
        return list;
    }

    private Map<String, EMConversation> userConversations() {
        String key = currentUser == null ? "" : currentUser;
        Map<String, EMConversation> mine = conversations.get(key);
        if (mine == null) {
            mine = new LinkedHashMap<String, EMConversation>();
            conversations.put(key, mine);
        }
        return mine;
    }
}
