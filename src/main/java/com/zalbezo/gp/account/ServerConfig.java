/*
 * Process-wide settings singleton. The first getInstance builds it, and init fills every public
 * field through read, which trims each value and leaves null for a missing key. The fields are
 * public and mutable: ServerUrlCallback and FallbackServerUrlCallback overwrite baseUrl after a
 * successful probe, and a later init call restores the configured value. urlList is rebuilt from
 * one comma-separated entry.
 */
package com.zalbezo.gp.account;

import android.content.Context;

import com.zalbezo.gp.utils.ZalbeZoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's settings: assets/app.properties (keys = the field names below) and the channel from the
 * manifest meta-data "eyouchannel" ("egoogle" when absent). Page paths are appended to baseUrl,
 * which ends with "/" and may be replaced by ServerUrlCallback with an entry of urlList.
 */
public final class ServerConfig {
    private static ServerConfig sInstance;

    private final Context context;

    public String gameId;
    public String clientSecret;
    public String baseUrl;
    public String channel;
    public String currency;
    /** Play billing base64 RSA public key. */
    public String gmKey;
    /** OneStore base64 RSA public key. */
    public String oneStorePublicKey;
    /** Candidate base URLs, each ending with "/"; loadUrlList tries entry 0, then entry 1. */
    public List<String> urlList = new ArrayList<>();

    public String activeInfoPage;
    public String authorizePage;
    public String bindPhonePage;
    public String buttonSharePage;
    public String checkBindPhonePage;
    public String checkFacebookPage;
    public String coverPage;
    public String editPwdPage;
    public String fbInvitePage;
    public String fbLikePage;
    public String fbSharePage;
    public String getMyPwdPage;
    public String getPhoneCodePage;
    public String googleCallbackPage;
    public String googleLoginPage;
    public String googleVerifyPage;
    public String localCurrencyPage;
    public String payBlUrl;
    public String pushHdInfoPage;
    public String regPage;
    public String storeFacebookPage;
    public String upgradePage;

    /** Absolute URLs, not under baseUrl. */
    public String imTokenUrl;
    public String oneStoreCallbackUrl;
    public String graphIdsUrl;

    private ServerConfig(Context context) {
        Context appContext = context.getApplicationContext();
        // The application context is kept so the singleton does not hold an Activity for the life
        // of the process. A context whose getApplicationContext returns null is kept as given.
        this.context = appContext != null ? appContext : context;
        init();
    }

    /**
     * The first call must pass a context; its application context is kept, and later calls may
     * pass null.
     */
    public static ServerConfig getInstance(Context context) {
        // Double-checked locking: the outer check skips the lock once the instance exists. The
        // inner check stops two threads that both saw null from building two instances.
        if (sInstance == null) {
            synchronized (ServerConfig.class) {
                if (sInstance == null) {
                    sInstance = new ServerConfig(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * (Re)reads every value from the settings.
     */
    public void init() {
        gameId = read("gameId");
        clientSecret = read("clientSecret");
        baseUrl = read("baseUrl");
        currency = read("currency");
        gmKey = read("gmKey");
        oneStorePublicKey = read("oneStorePublicKey");
        // A fresh list is filled and then assigned, so urlList is only replaced once it is
        // complete. For example, " a/ , ,b/ " gives [a/, b/], and a missing key gives an empty
        // list.
        List<String> urls = new ArrayList<>();
        String list = read("urlList");
        if (list != null) {
            for (String url : list.split(",")) {
                if (url.trim().length() > 0) {
                    urls.add(url.trim());
                }
            }
        }
        urlList = urls;

        activeInfoPage = read("activeInfoPage");
        authorizePage = read("authorizePage");
        bindPhonePage = read("bindPhonePage");
        buttonSharePage = read("buttonSharePage");
        checkBindPhonePage = read("checkBindPhonePage");
        checkFacebookPage = read("checkFacebookPage");
        coverPage = read("coverPage");
        editPwdPage = read("editPwdPage");
        fbInvitePage = read("fbInvitePage");
        fbLikePage = read("fbLikePage");
        fbSharePage = read("fbSharePage");
        getMyPwdPage = read("getMyPwdPage");
        getPhoneCodePage = read("getPhoneCodePage");
        googleCallbackPage = read("googleCallbackPage");
        googleLoginPage = read("googleLoginPage");
        googleVerifyPage = read("googleVerifyPage");
        localCurrencyPage = read("localCurrencyPage");
        payBlUrl = read("payBlUrl");
        pushHdInfoPage = read("pushHdInfoPage");
        regPage = read("regPage");
        storeFacebookPage = read("storeFacebookPage");
        upgradePage = read("upgradePage");

        imTokenUrl = read("imTokenUrl");
        oneStoreCallbackUrl = read("oneStoreCallbackUrl");
        graphIdsUrl = read("graphIdsUrl");

        String eyouChannel = ZalbeZoUtil.getDatainfo(context, "eyouchannel");
        // Unlike the properties, the channel is not trimmed, and after init it is never null.
        channel = eyouChannel == null ? "egoogle" : eyouChannel;
    }

    private String read(String key) {
        String value = ZalbeZoUtil.getPropertiesURL(context, key);
        // Surrounding spaces are stripped, so " x " becomes "x". A missing key stays null, and
        // callers must handle that.
        return value == null ? null : value.trim();
    }
}
