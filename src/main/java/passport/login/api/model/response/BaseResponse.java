/*
 * Every response type here extends it, so a callback typed for BaseResponse can take any reply.
 */
package passport.login.api.model.response;

/**
 * What every passport answer carries: errno 0 on success, else the server's code and its text.
 */
public class BaseResponse {

    public int errno;
    public String error;
}
