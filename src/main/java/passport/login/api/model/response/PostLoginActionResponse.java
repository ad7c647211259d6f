/*
 * Declares no reply fields of its own; ActionConfig keeps its config as an org.json JSONObject.
 */
package passport.login.api.model.response;

public class PostLoginActionResponse extends BaseResponse {

    /**
     * One step the server asks of a signed-in user (such as the real-name certification), with
     * the page's settings (title, content items, url).
     */
    public static class ActionConfig {
        public org.json.JSONObject config;
    }
}
