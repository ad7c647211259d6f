/*
 * An immutable set of registration values, built with RegisterRequestBuilder and handed to
 * PushClient.init. PushClient later takes the application context from context and the host from
 * options, and passes appId, userId and token to the push engine.
 */
package push.config;

import android.content.Context;

import java.util.Map;

/**
 * Who connects to push: app, version, role, user and token, and the connection options ("host",
 * the push server's host name).
 */
public class RegisterRequest {
    /**
     * Must be non-null before startPush, which calls getApplicationContext on it.
     */
    public final Context context;
    public final int appId;
    public final String appVersion;
    public final int role;
    public final String userId;
    public final String token;
    /**
     * May be null; kept by reference, so later changes to the caller's map show here.
     */
    public final Map<String, String> options;

    private RegisterRequest(RegisterRequestBuilder b) {
        context = b.context;
        appId = b.appId;
        appVersion = b.appVersion;
        role = b.role;
        userId = b.userId;
        token = b.token;
        options = b.options;
    }

    public static class RegisterRequestBuilder {
        private Context context;
        private int appId;
        private String appVersion;
        private int role;
        private String userId;
        private String token;
        private Map<String, String> options;

        public RegisterRequestBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public RegisterRequestBuilder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public RegisterRequestBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public RegisterRequestBuilder setRole(int role) {
            this.role = role;
            return this;
        }

        public RegisterRequestBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public RegisterRequestBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public RegisterRequestBuilder setOptions(Map<String, String> options) {
            this.options = options;
            return this;
        }

        /**
         * Unset fields stay 0 or null; build checks nothing.
         */
        public RegisterRequest build() {
            return new RegisterRequest(this);
        }
    }
}
