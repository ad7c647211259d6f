/*
 * Carries a return code, a sub code and an optional message. An instance is built either through
 * the public fields or through the chained Builder, whose build copies its three fields into a new
 * instance. toMap always writes both codes, which are 0 when never set, and adds the message only
 * when it has text.
 */
package push.config.report;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class StatusResult extends Reportable {
    public int retCode;
    public int subCode;
    public String extraMsg;

    public StatusResult() { }

    /**
     * Copies the builder's values at construction time, so later setter calls on the same builder
     * do not change this instance.
     */
    public StatusResult(Builder builder) {
        this.retCode = builder.retCode;
        this.subCode = builder.subCode;
        this.extraMsg = builder.extraMsg;
    }

    public static class Builder implements Reportable.Builder<StatusResult> {
        public int retCode;
        public int subCode;
        public String extraMsg;

        public Builder setRetCode(int retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setExtraMsg(String extraMsg) {
            this.extraMsg = extraMsg;
            return this;
        }

        public Builder setSubCode(int subCode) {
            this.subCode = subCode;
            return this;
        }

        @Override
        public StatusResult build() {
            return new StatusResult(this);
        }
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("retCode", this.retCode);
        result.put("subCode", this.subCode);
        // TextUtils.isEmpty is true for both null and zero-length strings, so in those cases the
        // extraMsg key is left out of the map rather than stored.
        if (!TextUtils.isEmpty(this.extraMsg)) {
            result.put("extraMsg", this.extraMsg);
        }
        return result;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getExtraMsg() {
        return extraMsg;
    }

    public int getSubCode() {
        return subCode;
    }
}
