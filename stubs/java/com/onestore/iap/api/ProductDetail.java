// Stand-in for the OneStore IAP SDK (com.onestore.iap.api.ProductDetail): one product of a product
// query.
package com.onestore.iap.api;

public final class ProductDetail {
    private final String productId;
    private final String type;

    ProductDetail(String productId, String type) {
        this.productId = productId;
        this.type = type;
    }

    @Override
    public String toString() {
        return "ProductDetail{productId=" + productId + ", type=" + type + "}";
    }
}
