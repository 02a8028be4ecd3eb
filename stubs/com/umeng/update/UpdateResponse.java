package com.umeng.update;

/** Stand-in for Umeng's update answer: the version on offer, if any. */
public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
}
