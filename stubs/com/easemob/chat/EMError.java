package com.easemob.chat;

/** Stand-in for EaseMob's error codes. */
public class EMError {
    public static final int INVALID_PASSWORD_USERNAME = 202;
    public static final int NOT_LOGGED_IN = 201;
}
