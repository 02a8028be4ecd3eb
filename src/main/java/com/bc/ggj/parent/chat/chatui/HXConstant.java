package com.bc.ggj.parent.chat.chatui;

/**
 * 常量类
 * 
 */
public class HXConstant {
    // 账号在别处登录
    public final static String ACCOUNT_REMOVED = "account_removed";
    
    //群聊username
    public final static String GROUP_USERNAME = "item_groups";
    //新朋友和黑名单
    public final static String NEW_FRIENDS_USERNAME = "item_new_friends";
    //发出的语音通话
    public final static String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    //发出的视频通话
    public final static String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
}
