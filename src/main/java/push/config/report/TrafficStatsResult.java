/*
 * Extends StatusResult with seven traffic-statistics fields. The nested Builder inherits the
 * return-code and sub-code setters and adds one setter per extra field. The constructor copies
 * retCode and subCode directly from the inherited builder fields and the other seven through
 * static read helpers. toMap replaces the parent's layout entirely, renaming the codes to "ec" and
 * "sub_code" and never emitting extraMsg.
 */
package push.config.report;

import java.util.HashMap;
import java.util.Map;

public class TrafficStatsResult extends StatusResult {
    public int type;
    public int tls;
    public long ct;
    public long fct;
    public long cfc;
    public long mt;
    public long lfd;

    /**
     * Does not copy extraMsg from the builder, so a value set through setExtraMsg does not reach
     * this instance. Unset numeric fields stay 0.
     */
    public TrafficStatsResult(Builder builder) {
        this.retCode = builder.retCode;
        this.subCode = builder.subCode;
        this.type = Builder.readType(builder);
        this.tls = Builder.readTls(builder);
        this.ct = Builder.readCt(builder);
        this.fct = Builder.readFct(builder);
        this.cfc = Builder.readCfc(builder);
        this.mt = Builder.readMt(builder);
        this.lfd = Builder.readLfd(builder);
    }

    /**
     * retCode and subCode are inherited from StatusResult.Builder rather than redeclared, so the
     * constructor reads them as builder.retCode and builder.subCode.
     */
    public static final class Builder extends StatusResult.Builder {
        public int type;
        public int tls;
        public long ct;
        public long fct;
        public long cfc;
        public long mt;
        public long lfd;

        public static int readType(Builder builder) {
            return builder.type;
        }

        public static int readTls(Builder builder) {
            return builder.tls;
        }

        public static long readCt(Builder builder) {
            return builder.ct;
        }

        public static long readFct(Builder builder) {
            return builder.fct;
        }

        public static long readCfc(Builder builder) {
            return builder.cfc;
        }

        public static long readMt(Builder builder) {
            return builder.mt;
        }

        public static long readLfd(Builder builder) {
            return builder.lfd;
        }

        /**
         * Overridden only to narrow the return type. A chain such as new
         * Builder().setRetCode(1).setCt(5).build() therefore compiles, whereas setExtraMsg is not
         * overridden and returns StatusResult.Builder, which has no setCt.
         */
        @Override
        public Builder setRetCode(int retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setFct(long fct) {
            this.fct = fct;
            return this;
        }

        @Override
        public Builder setSubCode(int subCode) {
            this.subCode = subCode;
            return this;
        }

        public Builder setCt(long ct) {
            this.ct = ct;
            return this;
        }

        /**
         * The covariant return type lets callers get a TrafficStatsResult without casting, even
         * though the parent builder declares StatusResult.
         */
        @Override
        public TrafficStatsResult build() {
            return new TrafficStatsResult(this);
        }

        public Builder setTls(int tls) {
            this.tls = tls;
            return this;
        }

        public Builder setCfc(long cfc) {
            this.cfc = cfc;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setLfd(long lfd) {
            this.lfd = lfd;
            return this;
        }

        public Builder setMt(long mt) {
            this.mt = mt;
            return this;
        }
    }

    /**
     * Because this override does not call super, the parent's "retCode" and "subCode" keys never
     * appear. For example, retCode 3 shows up only as "ec":3.
     */
    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("type", this.type);
        result.put("tls", this.tls);
        result.put("ec", this.retCode);
        result.put("sub_code", this.subCode);
        result.put("ct", this.ct);
        result.put("fct", this.fct);
        result.put("cfc", this.cfc);
        result.put("mt", this.mt);
        result.put("lfd", this.lfd);
        return result;
    }

    public long getFct() {
        return fct;
    }

    public long getCt() {
        return ct;
    }

    public long getCfc() {
        return cfc;
    }

    public long getLfd() {
        return lfd;
    }

    public long getMt() {
        return mt;
    }

    public int getTls() {
        return tls;
    }

    public int getType() {
        return type;
    }
}
