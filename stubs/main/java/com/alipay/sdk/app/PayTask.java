// Stand-in for the Alipay SDK PayTask: answers unpaid (6001, user cancelled) unless a test sets it to pay.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    private static volatile boolean paid = false;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: true makes later payV2 calls answer paid (9000), false (the default) unpaid.
     */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    /**
     * Same keys as the real SDK: resultStatus, result, memo. Unpaid is 6001 (user cancelled).
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // No payment screen opens, and orderInfo is only searched for out_trade_no, whereas the
        // real SDK runs the payment through the Alipay app or page.
        Map<String, String> result = new HashMap<String, String>();
        if (paid) {
            String outTradeNo = findOutTradeNo(orderInfo);
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\""
                    + (outTradeNo == null ? "" : ",\"out_trade_no\":\"" + outTradeNo + "\"") + "}}");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
            result.put("result", "");
        }
        return result;
    }

    private static String findOutTradeNo(String orderInfo) {
        if (orderInfo == null) {
            return null;
        }
        String text = orderInfo;
        try {
            text = URLDecoder.decode(orderInfo, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // keep the raw string
        }
        Matcher m = Pattern.compile("\"out_trade_no\"\\s*:\\s*\"([^\"]*)\"").matcher(text);
        return m.find() ? m.group(1) : null;
    }
}
