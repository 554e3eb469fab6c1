// Stand-in for the account SDK's request description: path, parameters, method.
package com.bytedance.sdk.account.execute;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest {
    public final String url;
    public final Map<String, String> parameters;
    public final boolean post;

    private ApiRequest(Builder builder, boolean post) {
        this.url = builder.url;
        this.parameters = builder.parameters;
        this.post = post;
    }

    public static class Builder {
        private String url;
        private Map<String, String> parameters = new HashMap<>();

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder parameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public ApiRequest post() {
            return new ApiRequest(this, true);
        }
    }
}
