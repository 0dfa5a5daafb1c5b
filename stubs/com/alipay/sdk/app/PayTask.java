// Plain stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask): a billing service is not
// rebuilt or reached here. pay answers, in the SDK's result string form, that the payer left the
// cashier (resultStatus 6001), touching no network; only a test's own call to setAnswerPaid makes
// it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static boolean answerPaid;

    public PayTask(Activity activity) {
    }

    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        // orderInfo and showLoading are ignored here; the real SDK pays that order.
        String status = answerPaid ? "9000" : "6001";
        return "resultStatus={" + status + "};memo={};result={}";
    }
}
