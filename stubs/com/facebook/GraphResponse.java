// Stand-in for the Facebook Android SDK (com.facebook.GraphResponse).
package com.facebook;

public class GraphResponse {

    private final String rawResponse;

    GraphResponse(String rawResponse) {
        this.rawResponse = rawResponse;
    }

    public String getRawResponse() {
        return rawResponse;
    }
}
