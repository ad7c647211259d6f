/*
 * Wire protobuf request carrying an order id on tag 1, labeled REQUIRED, and an optional is_vip
 * string on tag 2. The Builder collects both, build checks that order_id is set and copies the
 * values into final fields, and equals and hashCode compare and hash the two fields by value.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TaxiDriverHasGetCashReq extends Message {

    public static final long serialVersionUID = 0L;

    public static final String DEFAULT_ORDER_ID = "";
    public static final String DEFAULT_IS_VIP = "";

    @ProtoField(tag = 1, type = Datatype.STRING, label = Label.REQUIRED)
    public final String order_id;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String is_vip;

    public TaxiDriverHasGetCashReq(Builder builder) {
        this(builder.order_id, builder.is_vip);
        setBuilder(builder);
    }

    public TaxiDriverHasGetCashReq(String order_id, String is_vip) {
        this.order_id = order_id;
        this.is_vip = is_vip;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TaxiDriverHasGetCashReq)) {
            return false;
        }
        TaxiDriverHasGetCashReq o = (TaxiDriverHasGetCashReq) other;
        // Equal only when both order_id and is_vip match, with null matching null.
        if (equals(this.order_id, o.order_id) && equals(this.is_vip, o.is_vip)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Computes order_id's hash times 37 plus is_vip's hash, null counting as 0, and caches it
        // in the inherited field; for example, order_id "a" with is_vip null gives 97 × 37 = 3589.
        int result = this.hashCode;
        if (result == 0) {
            int i = (this.order_id != null ? this.order_id.hashCode() : 0) * 37;
            // result is still 0 here because this branch runs only when the cache is 0, so a null
            // is_vip adds nothing.
            if (this.is_vip != null) {
                result = this.is_vip.hashCode();
            }
            result = i + result;
            this.hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<TaxiDriverHasGetCashReq> {

        public String order_id;

        public String is_vip;

        public Builder(TaxiDriverHasGetCashReq message) {
            super(message);
            if (message != null) {
                this.order_id = message.order_id;
                this.is_vip = message.is_vip;
            }
        }

        public Builder() {
        }

        public Builder order_id(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder is_vip(String is_vip) {
            this.is_vip = is_vip;
            return this;
        }

        @Override
        public TaxiDriverHasGetCashReq build() {
            // Rejects a null order_id; is_vip has no REQUIRED label and may stay null.
            checkRequiredFields();
            return new TaxiDriverHasGetCashReq(this);
        }
    }
}
