/*
 * Wraps a repeated list of Int32Point values as an immutable Wire protobuf message, built through
 * its Builder. The message has no required fields, so build() goes straight to the constructor
 * without a required-field check.
 */
package com.didi.map.sctxcommonlib.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class GeoPoints extends Message
{
    public static final List<Int32Point> DEFAULT_GEOS;
    @ProtoField(label = Label.REPEATED, messageType = Int32Point.class, tag = 1)
    public final List<Int32Point> geos;

    public GeoPoints(final Builder builder) {
        this(builder.geos);
        this.setBuilder(builder);
    }

    /**
     * immutableCopyOf detaches the message from the caller's list, so later edits to that list are
     * not seen here.
     */
    public GeoPoints(final List<Int32Point> list) {
        this.geos = immutableCopyOf(list);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GeoPoints)) {
            return false;
        }
        final GeoPoints geoPoints = (GeoPoints)o;
        return this.equals(this.geos, geoPoints.geos);
    }

    /**
     * Cached in the inherited field, where 0 means not computed. A null list hashes to 1, the same
     * as an empty list.
     */
    @Override
    public int hashCode() {
        int hashCode;
        if ((hashCode = this.hashCode) == 0) {
            final List<Int32Point> geos = this.geos;
            if (geos != null) {
                hashCode = geos.hashCode();
            }
            else {
                hashCode = 1;
            }
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    static {
        DEFAULT_GEOS = Collections.emptyList();
    }

    public static final class Builder extends Message.Builder<GeoPoints> { public List<Int32Point> geos;

        public Builder() {
        }

        /**
         * geos goes through copyOf, so edits made on the builder do not touch the source message;
         * a null source leaves geos null.
         */
        public Builder(final GeoPoints geoPoints) {
            super(geoPoints);
            if (geoPoints == null) {
                return;
            }
            this.geos = copyOf(geoPoints.geos);
        }

        @Override
        public GeoPoints build() {
            return new GeoPoints(this);
        }

        /**
         * checkForNulls rejects lists with null elements; setting the public geos field directly
         * bypasses it.
         */
        public Builder geos(final List<Int32Point> list) {
            this.geos = checkForNulls(list);
            return this;
        } }

}
