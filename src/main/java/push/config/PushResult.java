/*
 * Holds one status report: an int code, a message and an int extra. The listeners reset retries
 * and start auxiliary tasks on code 0.
 */
package push.config;

public class PushResult {
    public int code;
    public String message;
    public int extra;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    public int getExtra() {
        return extra;
    }
}
