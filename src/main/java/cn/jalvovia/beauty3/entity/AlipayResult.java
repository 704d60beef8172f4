/*
 * Wraps the string map from an Alipay payment call in three named fields, read once in the
 * constructor and read-only afterwards.
 */
package cn.jalvovia.beauty3.entity;

import java.util.Map;

/**
 * The map returned by PayTask.payV2. resultStatus "9000" means paid.
 */
public class AlipayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * Keys missing from the map leave the matching field null; a null map throws.
     */
    public AlipayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
