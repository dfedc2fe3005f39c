// Stand-in for the Alipay SDK (not on Maven Central). No Alipay app or service is reachable, so
// every payment ends unpaid: resultStatus 6001 (cancelled), no result. Only a test's own call to
// setPaid(true) makes it answer paid (9000) with a trade number for the order's out_trade_no.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PayTask {
    private static boolean paid;

    /** For tests only: whether the stand-in Alipay pays the orders it is handed. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public PayTask(Activity activity) {
    }

    /**
     * This stub returns at once without contacting anything and ignores showLoading, whereas the
     * Alipay SDK's payV2 blocks until the payment ends and must be called off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String outTradeNo = null;
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("out_trade_no=")) outTradeNo = pair.substring(13);
        }
        if (!paid || outTradeNo == null) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "Alipay is not available");
            return result;
        }
        result.put("resultStatus", "9000");
        result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"" + outTradeNo
                + "\",\"trade_no\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}}");
        result.put("memo", "");
        return result;
    }
}
