package passport.login.api.model.response;

public class PostLoginActionResponse extends BaseResponse {

    /**
     * One step the server asks of a signed-in user (such as the real-name certification), with
     * the page's settings (title, content items, url), kept as JSON.
     */
    public static class ActionConfig {
        public com.google.gson.JsonElement config;
    }
}
