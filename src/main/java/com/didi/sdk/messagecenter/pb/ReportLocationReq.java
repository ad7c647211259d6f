/*
 * Immutable Wire protobuf message for a location report. It carries order, user, token, device and
 * app identifiers, plus a GPS fix with timestamp, longitude, latitude, accuracy, start-time offset
 * and trigger id, on tags 1 to 14, all labeled REQUIRED. Callers fill the nested Builder, whose
 * build checks the required fields and passes itself to the Builder constructor, which copies
 * every value into final fields. equals compares all fourteen fields by value, and hashCode folds
 * them into a value cached on the instance.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ReportLocationReq extends Message {

    /**
     * Zero values for each field: empty strings, 0 for the integer types and 0.0 for the doubles.
     */
    public static final String DEFAULT_OID = "";
    public static final String DEFAULT_TEL = "";
    public static final String DEFAULT_UID = "";
    public static final String DEFAULT_TOKEN = "";
    public static final Integer DEFAULT_OTN = Integer.valueOf(0);
    public static final String DEFAULT_OV = "";
    public static final String DEFAULT_AN = "";
    public static final String DEFAULT_AV = "";
    public static final Long DEFAULT_TS = Long.valueOf(0L);
    public static final Double DEFAULT_LNG = 0.0D;
    /**
     * Shares the 0.0 Double instance of DEFAULT_LNG, just as DEFAULT_STARTTIMEOFFSET below shares
     * the 0L Long of DEFAULT_TS.
     */
    public static final Double DEFAULT_LAT = DEFAULT_LNG;
    public static final String DEFAULT_LE = "";
    public static final Long DEFAULT_STARTTIMEOFFSET = DEFAULT_TS;
    public static final String DEFAULT_TRIGGERID = "";

    //订单号
    @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REQUIRED)
    public final String oid;

    //用户手机号
    @ProtoField(tag = 2, type = Datatype.STRING, label = Label.REQUIRED)
    public final String tel;

    //用户uid
    @ProtoField(tag = 3, type = Datatype.STRING, label = Label.REQUIRED)
    public final String uid;

    //Token
    @ProtoField(tag = 4, type = Datatype.STRING, label = Label.REQUIRED)
    public final String token;

    //终端类型
    @ProtoField(tag = 5, type = Datatype.INT32, label = Label.REQUIRED)
    public final Integer otn;

    //系统版本号
    @ProtoField(tag = 6, type = Datatype.STRING, label = Label.REQUIRED)
    public final String ov;

    //应用Bundle
    @ProtoField(tag = 7, type = Datatype.STRING, label = Label.REQUIRED)
    public final String an;

    //应用版本号
    @ProtoField(tag = 8, type = Datatype.STRING, label = Label.REQUIRED)
    public final String av;

    //gps结果的时间戳
    @ProtoField(tag = 9, type = Datatype.INT64, label = Label.REQUIRED)
    public final Long ts;

    //gps经度
    @ProtoField(tag = 10, type = Datatype.DOUBLE, label = Label.REQUIRED)
    public final Double lng;

    //gps纬度
    @ProtoField(tag = 11, type = Datatype.DOUBLE, label = Label.REQUIRED)
    public final Double lat;

    //gps精准度值
    @ProtoField(tag = 12, type = Datatype.STRING, label = Label.REQUIRED)
    public final String le;

    //启动时间偏移
    @ProtoField(tag = 13, type = Datatype.INT64, label = Label.REQUIRED)
    public final Long startTimeOffset;

    //事件源标识Id
    @ProtoField(tag = 14, type = Datatype.STRING, label = Label.REQUIRED)
    public final String triggerId;

    /**
     * Copies the builder's fields through the full constructor, then hands the builder to the Wire
     * base class via setBuilder; build reaches this only after checkRequiredFields passes.
     */
    public ReportLocationReq(Builder builder) {
        this(builder.oid, builder.tel, builder.uid, builder.token, builder.otn, builder.ov, builder.an, builder.av, builder.ts, builder.lng, builder.lat, builder.le, builder.startTimeOffset, builder.triggerId);
        setBuilder(builder);
    }

    /**
     * Stores the arguments as given with no checks, so a message made this way, unlike one from
     * Builder.build, can hold null in fields labeled REQUIRED.
     */
    public ReportLocationReq(String oid, String tel, String uid, String token, Integer otn, String ov, String an, String av, Long ts, Double lng, Double lat, String le, Long startTimeOffset, String triggerId) {
        this.oid = oid;
        this.tel = tel;
        this.uid = uid;
        this.token = token;
        this.otn = otn;
        this.ov = ov;
        this.an = an;
        this.av = av;
        this.ts = ts;
        this.lng = lng;
        this.lat = lat;
        this.le = le;
        this.startTimeOffset = startTimeOffset;
        this.triggerId = triggerId;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only when the other object is a ReportLocationReq and all fourteen fields match
        // under the base class's two-argument equals, which treats null as equal to null.
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ReportLocationReq)) {
            return false;
        }
        ReportLocationReq o = (ReportLocationReq) other;
        // Thirteen fields are tested here and triggerId in the else branch; any mismatch sets
        // equal to false, so the split gives the same result as one combined test.
        if (!equals(this.oid, o.oid) || !equals(this.tel, o.tel) || !equals(this.uid, o.uid) || !equals(this.token, o.token) || !equals(this.otn, o.otn) || !equals(this.ov, o.ov) || !equals(this.an, o.an) || !equals(this.av, o.av) || !equals(this.ts, o.ts) || !equals(this.lng, o.lng) || !equals(this.lat, o.lat) || !equals(this.le, o.le) || !equals(this.startTimeOffset, o.startTimeOffset)) {
            equal = false;
        } else if (!equals(this.triggerId, o.triggerId)) {
            equal = false;
        }
        return equal;
    }

    /**
     * Seeds with oid's hash times 37, then for each later field adds its hash (0 when null) and
     * multiplies by 37, except triggerId, whose hash is added last without a multiply; result and
     * i swap roles as the running total. For example, with every field null except triggerId =
     * "a", each step stays 0 and the hash is 97.
     */
    @Override
    public int hashCode() {
        int result = this.hashCode;
        // 0 means not yet computed in the inherited hashCode cache, so a message whose hash really
        // is 0, such as one with every field null, is recomputed on each call.
        if (result == 0) {
            int i;
            result = (this.oid != null ? this.oid.hashCode() : 0) * 37;
            if (this.tel != null) {
                i = this.tel.hashCode();
            } else {
                i = 0;
            }
            i = (result + i) * 37;
            result = this.uid != null ? this.uid.hashCode() : 0;
            i = (i + result) * 37;
            result = this.token != null ? this.token.hashCode() : 0;
            i = (i + result) * 37;
            result = this.otn != null ? this.otn.hashCode() : 0;
            i = (i + result) * 37;
            result = this.ov != null ? this.ov.hashCode() : 0;
            i = (i + result) * 37;
            result = this.an != null ? this.an.hashCode() : 0;
            i = (i + result) * 37;
            result = this.av != null ? this.av.hashCode() : 0;
            i = (i + result) * 37;
            result = this.ts != null ? this.ts.hashCode() : 0;
            i = (i + result) * 37;
            result = this.lng != null ? this.lng.hashCode() : 0;
            i = (i + result) * 37;
            result = this.lat != null ? this.lat.hashCode() : 0;
            i = (i + result) * 37;
            result = this.le != null ? this.le.hashCode() : 0;
            i = (i + result) * 37;
            result = this.startTimeOffset != null ? this.startTimeOffset.hashCode() : 0;
            result = (i + result) * 37;
            if (this.triggerId != null) {
                i = this.triggerId.hashCode();
            } else {
                i = 0;
            }
            result += i;
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Mutable holder with public fields and chaining setters; each build call creates a new
     * message from the current field values.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ReportLocationReq> {

        public String oid;
        public String tel;
        public String uid;
        public String token;
        public Integer otn;
        public String ov;
        public String an;
        public String av;
        public Long ts;
        public Double lng;
        public Double lat;
        public String le;
        public Long startTimeOffset;
        public String triggerId;

        public Builder() {
        }

        /**
         * Copies all fourteen fields from an existing message so it can be edited; the message
         * goes to the Wire base builder first, and a null message leaves every field null.
         */
        public Builder(ReportLocationReq message) {
            super(message);
            if (message != null) {
                this.oid = message.oid;
                this.tel = message.tel;
                this.uid = message.uid;
                this.token = message.token;
                this.otn = message.otn;
                this.ov = message.ov;
                this.an = message.an;
                this.av = message.av;
                this.ts = message.ts;
                this.lng = message.lng;
                this.lat = message.lat;
                this.le = message.le;
                this.startTimeOffset = message.startTimeOffset;
                this.triggerId = message.triggerId;
            }
        }

        /**
         * Each setter stores its argument as given, null included, and returns this for chaining;
         * a missing required value is caught only in build.
         */
        public Builder an(String an) {
            this.an = an;
            return this;
        }

        public Builder av(String av) {
            this.av = av;
            return this;
        }

        @Override
        public ReportLocationReq build() {
            // checkRequiredFields, from the Wire base builder, rejects the build when any field
            // labeled REQUIRED is still null; here that covers all fourteen fields, so each must
            // be set non-null or copied from a message.
            checkRequiredFields();
            return new ReportLocationReq(this);
        }

        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder le(String le) {
            this.le = le;
            return this;
        }

        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder otn(Integer otn) {
            this.otn = otn;
            return this;
        }

        public Builder ov(String ov) {
            this.ov = ov;
            return this;
        }

        public Builder startTimeOffset(Long startTimeOffset) {
            this.startTimeOffset = startTimeOffset;
            return this;
        }

        public Builder tel(String tel) {
            this.tel = tel;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder triggerId(String triggerId) {
            this.triggerId = triggerId;
            return this;
        }

        public Builder ts(Long ts) {
            this.ts = ts;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }
    }
}
