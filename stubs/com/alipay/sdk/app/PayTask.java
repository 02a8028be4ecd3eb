package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment SDK (billing, which can't be reached here). Every payment
 * answers unpaid ("6001", cancelled by the user); only a test's own call to
 * {@link #answerPaidForTest(boolean)} makes it answer paid ("9000").
 */
public class PayTask {

    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** Pays the order described by orderInfo and returns Alipay's result string. */
    public String pay(String orderInfo) {
        // Returns at once, unlike Alipay, which blocks while its payment screens run.
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
