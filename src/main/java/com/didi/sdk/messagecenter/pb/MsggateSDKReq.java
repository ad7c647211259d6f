/*
 * Holds one message-gateway request as an immutable Wire protobuf message with six tagged fields,
 * four of them required. Callers fill a Builder through its chained setters, or copy an existing
 * message into one, then call build. build checks the required fields before the constructor
 * copies the builder's values into final fields. equals compares all six fields, and hashCode
 * caches its result in the inherited hashCode field.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class MsggateSDKReq extends Message {

    /**
     * These are zero or empty defaults, and DEFAULT_MSG_TYPE and DEFAULT_BUSINESS_ID chain from
     * DEFAULT_MSG_ST, so all three integer defaults are 0. The constructors never apply them, so
     * an unset field stays null.
     */
    public static final String DEFAULT_PULL_URL = "";
    public static final Long DEFAULT_MSG_ID = 0L;
    public static final ByteString DEFAULT_MSG_CONTENT = ByteString.EMPTY;
    public static final Integer DEFAULT_MSG_ST = 0;
    public static final Integer DEFAULT_MSG_TYPE = DEFAULT_MSG_ST;
    public static final Integer DEFAULT_BUSINESS_ID = DEFAULT_MSG_TYPE;

    /**
     * 服务器消息ID
     */
    @ProtoField(tag = 1, type = Datatype.INT64, label = Label.REQUIRED)
    public final Long msg_id;

    /**
     *              消息内容标准格式消息
     */
    @ProtoField(tag = 2, type = Datatype.BYTES, label = Label.REQUIRED)
    public final ByteString msg_content;

    /**
     *              消息状态
     *              消息合并用
     *              0：最新消息
     *              1：不是最新消息，如推送过催消息，过一段时候该消息就过期了，即不是最新消息
     */
    @ProtoField(tag = 3, type = Datatype.INT32, label = Label.REQUIRED)
    public final Integer msg_st;

    /**
     *              reserved
     */
    @ProtoField(tag = 4, type = Datatype.INT32, label = Label.REQUIRED)
    public final Integer msg_type;

    /**
     *              业务ID
     */
    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer business_id;

    /**
     *              消息拉取URL
     */
    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String pull_url;

    /**
     * Copies the six builder fields through the field constructor, then hands the builder to the
     * base Message through setBuilder. Builder.build reaches this only after the required fields
     * are checked.
     */
    public MsggateSDKReq(Builder builder) {

        this(builder.msg_id, builder.msg_content, builder.msg_st, builder.msg_type, builder.business_id, builder.pull_url);
        setBuilder(builder);
    }

    /**
     * Stores each argument as given, nulls included, with no required-field check.
     */
    public MsggateSDKReq(Long msg_id, ByteString msg_content, Integer msg_st, Integer msg_type, Integer business_id, String pull_url) {
        this.msg_id = msg_id;
        this.msg_content = msg_content;
        this.msg_st = msg_st;
        this.msg_type = msg_type;
        this.business_id = business_id;
        this.pull_url = pull_url;
    }

    @Override
    public boolean equals(Object o) {

        if (o == this) {
            return true;
        }

        if (!(o instanceof MsggateSDKReq)) {
            return false;
        }

        MsggateSDKReq req = (MsggateSDKReq) o;
        // Two requests are equal only when every one of the six field pairs matches under the base
        // class's two-argument equals helper.
        return equals(msg_id, req.msg_id) && equals(msg_content, req.msg_content) && equals(msg_st, req.msg_st) && equals(msg_type, req.msg_type) && equals(business_id, req.business_id) && equals(pull_url, req.pull_url);
    }

    @Override
    public int hashCode() {

        // The inherited hashCode field is 0 until it is first computed. The local of the same name
        // shadows it, hence the this. prefix when storing. A hash that works out to 0, as with all
        // six fields null, is recomputed on every call.
        int i = hashCode;
        if (i == 0) {
            int hashCode = msg_id != null ? msg_id.hashCode() : 0;
            // Each step multiplies the running hash by 37 and adds the next field's hash, with
            // null counting as 0. For example, msg_id 1 with every other field null gives 1*37^5 =
            // 69343957.
            hashCode = hashCode * 37 + (msg_content != null ? msg_content.hashCode() : 0);
            hashCode = hashCode * 37 + (msg_st != null ? msg_st.hashCode() : 0);
            hashCode = hashCode * 37 + (msg_type != null ? msg_type.hashCode() : 0);
            hashCode = hashCode * 37 + (business_id != null ? business_id.hashCode() : 0);
            hashCode = hashCode * 37 + (pull_url != null ? pull_url.hashCode() : 0);
            this.hashCode = hashCode;
            return hashCode;
        }
        return i;
    }

    /**
     * Builder can be used to construct instances of {@code MsggateSDKReq}.
     */
    public static final class Builder extends Message.Builder<MsggateSDKReq> {

        public Long msg_id;
        public ByteString msg_content;
        public Integer msg_st;
        public Integer msg_type;
        public Integer business_id;
        public String pull_url;

        public Builder() {
        }

        /**
         * With a null message, every field stays null after the base constructor runs.
         */
        public Builder(MsggateSDKReq message) {
            super(message);
            if (message == null) {
                return;
            }
            msg_id = message.msg_id;
            msg_content = message.msg_content;
            msg_st = message.msg_st;
            msg_type = message.msg_type;
            business_id = message.business_id;
            pull_url = message.pull_url;
        }

        @Override
        public MsggateSDKReq build() {

            // Fails the build when msg_id, msg_content, msg_st or msg_type is null, while
            // business_id and pull_url may stay unset.
            checkRequiredFields();
            return new MsggateSDKReq(this);
        }

        /**
         * Each setter replaces one field and returns this for chaining, and passing null clears
         * that field.
         */
        public Builder business_id(Integer businessId) {
            business_id = businessId;
            return this;
        }

        public Builder msg_content(ByteString msgContent) {
            msg_content = msgContent;
            return this;
        }

        public Builder msg_id(Long msgId) {
            msg_id = msgId;
            return this;
        }

        public Builder msg_st(Integer msgSt) {
            msg_st = msgSt;
            return this;
        }

        public Builder msg_type(Integer msgType) {
            msg_type = msgType;
            return this;
        }

        public Builder pull_url(String pullUrl) {
            pull_url = pullUrl;
            return this;
        }
    }
}
