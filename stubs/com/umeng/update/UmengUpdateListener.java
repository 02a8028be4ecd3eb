package com.umeng.update;

/** Stand-in for Umeng's update-check listener: status 0 update, 1 no update. */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
