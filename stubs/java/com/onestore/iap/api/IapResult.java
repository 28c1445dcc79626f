// Stand-in for the OneStore IAP SDK (com.onestore.iap.api.IapResult): the result codes the stand-in
// PurchaseClient answers with (compared by reference, so an enum).
package com.onestore.iap.api;

public enum IapResult {
    RESULT_OK(0, "OK"),
    RESULT_USER_CANCELED(1, "User canceled"),
    RESULT_NEED_LOGIN(2, "Login needed"),
    RESULT_ITEM_NOT_OWNED(3, "Item not owned");

    private final int code;
    private final String description;

    IapResult(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return name() + "(" + code + "): " + description;
    }
}
