/*
 * Splits the raw payment string on semicolons and pulls the braced value out of the resultStatus
 * and result parts; memo and any other part are ignored. An empty or null input leaves both fields
 * null, while a part whose braces are missing yields "".
 */
package cn.belreren.ezg.models.buy;

import android.text.TextUtils;

/**
 * Reads the string PayTask.pay returns, e.g. "resultStatus={9000};memo={};result={...}":
 * resultStatus "9000" paid, "8000" being confirmed, anything else failed.
 */
public class AliPayResult {

    private String resultStatus;
    private String result;

    public AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested first because it also starts with "result"; in the other
            // order the status part would land in result.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            }
        }
    }

    private static String valueOf(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // lastIndexOf takes the final brace, so braces inside the value survive, e.g.
        // "resultStatus={9000}" gives start 0, prefix length 14, end 18 and "9000".
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
