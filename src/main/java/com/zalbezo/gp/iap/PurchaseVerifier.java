/*
 * Checks a purchase signature against the app's configured RSA public key and answers true or
 * false instead of throwing. verifyPurchase loads the key through getPublicKey and delegates to
 * verify with SHA512withRSA; verify decodes key and signature from base64 and checks the signature
 * over the data.
 */
package com.zalbezo.gp.iap;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zalbezo.gp.utils.LogUtil;
import com.zalbezo.gp.utils.ZalbeZoUtil;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a OneStore purchase: its signature (base64, SHA512withRSA) over the purchase data must hold
 * under the app's OneStore public key (base64 X.509, setting "oneStorePublicKey").
 */
public final class PurchaseVerifier {
    private PurchaseVerifier() {
    }

    public static String getPublicKey(Context context) {
        return ZalbeZoUtil.getPropertiesURL(context, "oneStorePublicKey");
    }

    public static boolean verifyPurchase(Context context, String purchaseData, String signature) {
        return verify(getPublicKey(context), "SHA512withRSA", purchaseData, signature);
    }

    /** True when signature (base64) is the algorithm's RSA signature of data under the key (base64 X.509). */
    public static boolean verify(String base64PublicKey, String algorithm, String data, String signature) {
        // Any empty input fails before the key is parsed, so a missing key setting yields false.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signature)) {
            LogUtil.e("verifyPurchase: missing data");
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature sig = Signature.getInstance(algorithm);
            sig.initVerify(key);
            // The signature is checked over the UTF-8 bytes of data.
            sig.update(data.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            LogUtil.e("verifyPurchase failed: " + e);
            return false;
        }
    }
}
