/*
 * Adds text, accessToken, sessionId and a PromptInfo prompt to errno and error.
 */
package passport.login.api.model.response;

import passport.login.api.model.entity.PromptInfo;

public class SetCellResponse extends BaseResponse {

    public String text;
    public String accessToken;
    public String sessionId;
    public PromptInfo prompt;
}
