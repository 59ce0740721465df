package com.zaltenex.android.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Alipay's result text, e.g. "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult != null) {
            Matcher matcher = Pattern.compile("resultStatus=\\{(.*?)\\}").matcher(rawResult);
            if (matcher.find()) {
                resultStatus = matcher.group(1);
            }
        }
    }

    /**
     * 9000 paid, 8000 pending, 6001 cancelled; null when the text holds no status.
     */
    public String getResultStatus() {
        return resultStatus;
    }
}
