/*
 * Callback signalling only whether the customer-service token request succeeded.
 */
package com.zalbezo.gp.listener;

/**
 * Told when the customer-service (IM) token request ends, either way.
 */
public interface ImTokenListener {
    void onSuccess();

    void onFailure();
}
