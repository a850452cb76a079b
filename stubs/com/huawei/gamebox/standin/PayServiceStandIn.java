/*
 * Stand-in for the GameBox app's billing service (billing is not rebuilt). It answers every order
 * unpaid; only a test's own call to payWith makes it pay, and then it signs its answer
 * (SHA256withRSA over HuaweiPayUtil's sign text) with the private key that test gives.
 */
package com.huawei.gamebox.standin;

import android.os.RemoteException;
import android.util.Base64;

import com.android.huawei.pay.util.HuaweiPayUtil;
import com.huawei.android.hwpay.service.IHuaweiPayService;
import com.huawei.android.hwpay.service.IRemoteServiceCallback;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayServiceStandIn extends IHuaweiPayService.Stub {
    private static String signKey = null;

    private int orders = 0;

    /** Tests only: pay the following orders, signing the answers with this PKCS#8 key (null: unpaid). */
    public static void payWith(String privateKey) {
        signKey = privateKey;
    }

    @Override
    public void pay(String payInfo, IRemoteServiceCallback callback) throws RemoteException {
        try {
            JSONObject order = new JSONObject(payInfo);
            JSONObject result = new JSONObject();
            result.put("requestId", order.optString("requestId"));
            if (signKey == null) {
                result.put("returnCode", "30000");
                result.put("errMsg", "not paid");
            } else {
                Map<String, String> paid = new HashMap<String, String>();
                paid.put("userName", order.optString("userName"));
                paid.put("amount", order.optString("amount"));
                paid.put("requestId", order.optString("requestId"));
                paid.put("orderID", "GB" + System.currentTimeMillis() + "-" + (++orders));
                paid.put("time", String.valueOf(System.currentTimeMillis()));
                paid.put("errMsg", "success");
                Signature signature = Signature.getInstance("SHA256WithRSA");
                signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                        new PKCS8EncodedKeySpec(Base64.decode(signKey, Base64.DEFAULT))));
                signature.update(HuaweiPayUtil.getSignData(paid).getBytes("UTF-8"));
                for (Map.Entry<String, String> entry : paid.entrySet()) {
                    result.put(entry.getKey(), entry.getValue());
                }
                result.put("returnCode", "0");
                result.put("sign", Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
            }
            callback.onPayResult(result.toString());
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("bad pay order: " + payInfo, e);
        }
    }
}
