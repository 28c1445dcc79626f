// Stand-in for the Facebook SDK (com.facebook.GraphResponse): the answer of a GraphRequest; null
// error when the profile came back.
package com.facebook;

public final class GraphResponse {
    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{error=" + error + "}";
    }
}
