/*
 * Copies resultStatus and result out of the raw payV2 map. A null map leaves both fields null.
 */
package com.solrofen.liwo.bean;

import java.util.Map;

/** 支付宝 payV2 的同步结果 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // The null check means construction never throws on a null map; keys missing from the map
        // also leave the fields null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
