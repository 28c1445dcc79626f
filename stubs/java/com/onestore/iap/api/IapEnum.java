// Stand-in for the OneStore IAP SDK (com.onestore.iap.api.IapEnum): the product type names.
package com.onestore.iap.api;

public final class IapEnum {
    private IapEnum() {
    }

    public enum ProductType {
        IN_APP("inapp");

        private final String type;

        ProductType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
