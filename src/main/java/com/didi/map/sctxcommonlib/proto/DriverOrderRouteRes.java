/*
 * Holds one route response as an immutable Wire protobuf message: a required status code and text,
 * route ids with their geometry, link info, origin/destination points, an optional nested
 * DynamicRouteRes and raw byte payloads. Callers fill a Builder through chained setters or its
 * public fields. build() then checks the required fields and hands the builder to the constructor,
 * which copies each repeated field into an immutable list. Equality compares all fourteen fields,
 * and hashCode folds them together once and caches the result in the inherited hashCode field. The
 * DEFAULT_ constants give proto default values, but the constructor does not apply them.
 */
package com.didi.map.sctxcommonlib.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class DriverOrderRouteRes extends Message {
    /**
     * These constants mirror the proto defaults for code reading unset fields; the constructor
     * leaves unset fields null rather than substituting these values.
     */
    public static final String DEFAULT_DEBUGMSG = "";
    public static final String DEFAULT_MSG = "";
    public static final Integer DEFAULT_NAVIFLAG;
    public static final ByteString DEFAULT_MOCKTRAJ;
    public static final List<OdPoint> DEFAULT_ODPOINTS;
    public static final ByteString DEFAULT_ROUTEENGINERESPACK;
    public static final Long DEFAULT_ROUTEDBID;
    public static final List<DiffGeoPoints> DEFAULT_ROUTEGEOS;
    public static final List<Long> DEFAULT_ROUTEIDS;
    public static final Integer DEFAULT_RET;
    public static final Integer DEFAULT_CURDSTROUTEGEOINDEX;
    public static final Long DEFAULT_LOGID;
    public static final List<RouteInfo> DEFAULT_LINKINFOS;
    /**
     * ret and msg are the only REQUIRED fields, so Builder.build() fails through
     * checkRequiredFields when either is null. The tag numbers fix the wire encoding and must stay
     * as they are to keep decoding compatible with peers.
     */
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.INT32, tag = 1)
    public final Integer ret;
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.STRING, tag = 2)
    public final String msg;
    @ProtoField(label = Message.Label.REPEATED, type = Message.Datatype.INT64, tag = 3)
    public final List<Long> routeIds;
    @ProtoField(label = Message.Label.REPEATED, messageType = DiffGeoPoints.class, tag = 4)
    public final List<DiffGeoPoints> routeGeos;
    @ProtoField(type = Message.Datatype.BYTES, tag = 5)
    public final ByteString routeEngineResPack;
    @ProtoField(type = Message.Datatype.INT32, tag = 6)
    public final Integer curDstRouteGeoIndex;
    /**
     * This is unsigned 64-bit on the wire but held in a signed Long, so values above
     * Long.MAX_VALUE read back as negative; routeDbId at tag 13 has the same range.
     */
    @ProtoField(type = Message.Datatype.UINT64, tag = 7)
    public final Long logId;
    @ProtoField(label = Message.Label.REPEATED, messageType = RouteInfo.class, tag = 8)
    public final List<RouteInfo> linkInfos;
    @ProtoField(type = Message.Datatype.INT32, tag = 9)
    public final Integer naviFlag;
    /**
     * There is no type attribute, so this field is encoded as a nested DynamicRouteRes message.
     */
    @ProtoField(tag = 10)
    public final DynamicRouteRes dynamicRouteRes;
    @ProtoField(type = Message.Datatype.BYTES, tag = 11)
    public final ByteString mocktraj;
    @ProtoField(type = Message.Datatype.STRING, tag = 12)
    public final String debugMsg;
    @ProtoField(type = Message.Datatype.UINT64, tag = 13)
    public final Long routeDbId;
    @ProtoField(label = Message.Label.REPEATED, messageType = OdPoint.class, tag = 14)
    public final List<OdPoint> odPoints;

    /**
     * Used by build(): the all-fields constructor does the copying, then setBuilder carries the
     * inherited Message state over from the builder. The argument order must match the parameter
     * order of the constructor below, or values land in the wrong fields.
     */
    public DriverOrderRouteRes(final DriverOrderRouteRes.Builder builder) {
        this(builder.ret, builder.msg, builder.routeIds, builder.routeGeos, builder.routeEngineResPack, builder.curDstRouteGeoIndex, builder.logId, builder.linkInfos, builder.naviFlag, builder.dynamicRouteRes, builder.mocktraj, builder.debugMsg, builder.routeDbId, builder.odPoints);
        this.setBuilder(builder);
    }

    /**
     * Scalars, strings, okio ByteStrings and the nested message are stored by reference. The four
     * repeated fields go through immutableCopyOf, so later changes to a caller's or builder's list
     * do not reach this message.
     */
    public DriverOrderRouteRes(final Integer ret, final String msg, final List<Long> routeIds, final List<DiffGeoPoints> routeGeos, final ByteString routeEngineResPack, final Integer curDstRouteGeoIndex, final Long logId, final List<RouteInfo> linkInfos, final Integer naviFlag, final DynamicRouteRes dynamicRouteRes, final ByteString mocktraj, final String debugMsg, final Long routeDbId, final List<OdPoint> odPoints) {
        this.ret = ret;
        this.msg = msg;
        this.routeIds = immutableCopyOf(routeIds);
        this.routeGeos = immutableCopyOf(routeGeos);
        this.routeEngineResPack = routeEngineResPack;
        this.curDstRouteGeoIndex = curDstRouteGeoIndex;
        this.logId = logId;
        this.linkInfos = immutableCopyOf(linkInfos);
        this.naviFlag = naviFlag;
        this.dynamicRouteRes = dynamicRouteRes;
        this.mocktraj = mocktraj;
        this.debugMsg = debugMsg;
        this.routeDbId = routeDbId;
        this.odPoints = immutableCopyOf(odPoints);
    }

    /**
     * Identity returns true at once. Otherwise all fourteen fields must match through the
     * inherited null-aware equals helper, so two messages that both leave a field null still
     * compare equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof DriverOrderRouteRes)) {
            return false;
        }
        final DriverOrderRouteRes driverOrderRouteRes = (DriverOrderRouteRes)o;
        return this.equals(this.ret, driverOrderRouteRes.ret) && this.equals(this.msg, driverOrderRouteRes.msg) && this.equals(this.routeIds, driverOrderRouteRes.routeIds) && this.equals(this.routeGeos, driverOrderRouteRes.routeGeos) && this.equals(this.routeEngineResPack, driverOrderRouteRes.routeEngineResPack) && this.equals(this.curDstRouteGeoIndex, driverOrderRouteRes.curDstRouteGeoIndex) && this.equals(this.logId, driverOrderRouteRes.logId) && this.equals(this.linkInfos, driverOrderRouteRes.linkInfos) && this.equals(this.naviFlag, driverOrderRouteRes.naviFlag) && this.equals(this.dynamicRouteRes, driverOrderRouteRes.dynamicRouteRes) && this.equals(this.mocktraj, driverOrderRouteRes.mocktraj) && this.equals(this.debugMsg, driverOrderRouteRes.debugMsg) && this.equals(this.routeDbId, driverOrderRouteRes.routeDbId) && this.equals(this.odPoints, driverOrderRouteRes.odPoints);
    }

    /**
     * The hash is computed lazily and cached in the inherited hashCode field, where 0 means not
     * yet computed; a total that happens to be 0 is recomputed on every call. Fields are folded in
     * declaration order as (running + fieldHash) * 37, and int overflow wraps silently.
     */
    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            final Integer ret = this.ret;
            int i;
            if (ret != null) {
                i = ret.hashCode();
            }
            else {
                // A null scalar contributes 0. For example, ret=1 gives 1 * 37 = 37 here, and with
                // msg null the next step gives (37 + 0) * 37 = 1369.
                i = 0;
            }
            final int n = i * 37;
            final String msg = this.msg;
            int n2;
            if (msg != null) {
                n2 = msg.hashCode();
            }
            else {
                n2 = 0;
            }
            final int n3 = (n + n2) * 37;
            final List<Long> routeIds = this.routeIds;
            int hashCode2;
            if (routeIds != null) {
                hashCode2 = routeIds.hashCode();
            }
            else {
                // A null repeated field contributes 1, the same value List.hashCode gives for an
                // empty list.
                hashCode2 = 1;
            }
            final int n4 = (n3 + hashCode2) * 37;
            final List<DiffGeoPoints> routeGeos = this.routeGeos;
            int hashCode3;
            if (routeGeos != null) {
                hashCode3 = routeGeos.hashCode();
            }
            else {
                hashCode3 = 1;
            }
            final int n5 = (n4 + hashCode3) * 37;
            final ByteString routeEngineResPack = this.routeEngineResPack;
            int hashCode4;
            if (routeEngineResPack != null) {
                hashCode4 = routeEngineResPack.hashCode();
            }
            else {
                hashCode4 = 0;
            }
            final int n6 = (n5 + hashCode4) * 37;
            final Integer curDstRouteGeoIndex = this.curDstRouteGeoIndex;
            int hashCode5;
            if (curDstRouteGeoIndex != null) {
                hashCode5 = curDstRouteGeoIndex.hashCode();
            }
            else {
                hashCode5 = 0;
            }
            final int n7 = (n6 + hashCode5) * 37;
            final Long logId = this.logId;
            int hashCode6;
            if (logId != null) {
                hashCode6 = logId.hashCode();
            }
            else {
                hashCode6 = 0;
            }
            final int n8 = (n7 + hashCode6) * 37;
            final List<RouteInfo> linkInfos = this.linkInfos;
            int hashCode7;
            if (linkInfos != null) {
                hashCode7 = linkInfos.hashCode();
            }
            else {
                hashCode7 = 1;
            }
            final int n9 = (n8 + hashCode7) * 37;
            final Integer naviFlag = this.naviFlag;
            int hashCode8;
            if (naviFlag != null) {
                hashCode8 = naviFlag.hashCode();
            }
            else {
                hashCode8 = 0;
            }
            final int n10 = (n9 + hashCode8) * 37;
            final DynamicRouteRes dynamicRouteRes = this.dynamicRouteRes;
            int hashCode9;
            if (dynamicRouteRes != null) {
                hashCode9 = dynamicRouteRes.hashCode();
            }
            else {
                hashCode9 = 0;
            }
            final int n11 = (n10 + hashCode9) * 37;
            final ByteString mocktraj = this.mocktraj;
            int hashCode10;
            if (mocktraj != null) {
                hashCode10 = mocktraj.hashCode();
            }
            else {
                hashCode10 = 0;
            }
            final int n12 = (n11 + hashCode10) * 37;
            final String debugMsg = this.debugMsg;
            int hashCode11;
            if (debugMsg != null) {
                hashCode11 = debugMsg.hashCode();
            }
            else {
                hashCode11 = 0;
            }
            final int n13 = (n12 + hashCode11) * 37;
            final Long routeDbId = this.routeDbId;
            int hashCode12;
            if (routeDbId != null) {
                hashCode12 = routeDbId.hashCode();
            }
            else {
                hashCode12 = 0;
            }
            final int n14 = (n13 + hashCode12) * 37;
            final List<OdPoint> odPoints = this.odPoints;
            // The last field is added without a trailing multiply, and the sum is both cached and
            // returned.
            if (odPoints != null) {
                hashCode = odPoints.hashCode();
            }
            else {
                hashCode = 1;
            }
            hashCode = n14 + hashCode;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    static {
        // Order matters: DEFAULT_CURDSTROUTEGEOINDEX, DEFAULT_NAVIFLAG and DEFAULT_ROUTEDBID read
        // constants assigned earlier in this block. Moving any of them above its source would
        // leave it null. As written they resolve to 0, 0 and 0L.
        DEFAULT_RET = 0;
        DEFAULT_ROUTEIDS = Collections.emptyList();
        DEFAULT_ROUTEGEOS = Collections.emptyList();
        DEFAULT_ROUTEENGINERESPACK = ByteString.EMPTY;
        DEFAULT_CURDSTROUTEGEOINDEX = DriverOrderRouteRes.DEFAULT_RET;
        DEFAULT_LOGID = 0L;
        DEFAULT_LINKINFOS = Collections.emptyList();
        DEFAULT_NAVIFLAG = DriverOrderRouteRes.DEFAULT_CURDSTROUTEGEOINDEX;
        DEFAULT_MOCKTRAJ = ByteString.EMPTY;
        DEFAULT_ROUTEDBID = DriverOrderRouteRes.DEFAULT_LOGID;
        DEFAULT_ODPOINTS = Collections.emptyList();
    }

    /**
     * A mutable staging object whose public fields can be set directly or through the setters.
     * build() reads its current state each time, so one builder can produce several messages, each
     * with its own list copies.
     */
    public static final class Builder extends Message.Builder<DriverOrderRouteRes>
    {
        public List<RouteInfo> linkInfos;
        public Integer ret;
        public List<OdPoint> odPoints;
        public String debugMsg;
        public String msg;
        public ByteString mocktraj;
        public Integer curDstRouteGeoIndex;
        public DynamicRouteRes dynamicRouteRes;
        public Long routeDbId;
        public Integer naviFlag;
        public List<DiffGeoPoints> routeGeos;
        public Long logId;
        public ByteString routeEngineResPack;
        public List<Long> routeIds;

        public Builder() {
        }

        /**
         * Seeds a builder from an existing message so it can be modified; a null message leaves
         * every field null. Repeated fields pass through copyOf instead of sharing the message's
         * immutable lists, while the other values are shared by reference.
         */
        public Builder(final DriverOrderRouteRes driverOrderRouteRes) {
            super(driverOrderRouteRes);
            if (driverOrderRouteRes == null) {
                return;
            }
            this.ret = driverOrderRouteRes.ret;
            this.msg = driverOrderRouteRes.msg;
            this.routeIds = copyOf(driverOrderRouteRes.routeIds);
            this.routeGeos = copyOf(driverOrderRouteRes.routeGeos);
            this.routeEngineResPack = driverOrderRouteRes.routeEngineResPack;
            this.curDstRouteGeoIndex = driverOrderRouteRes.curDstRouteGeoIndex;
            this.logId = driverOrderRouteRes.logId;
            this.linkInfos = copyOf(driverOrderRouteRes.linkInfos);
            this.naviFlag = driverOrderRouteRes.naviFlag;
            this.dynamicRouteRes = driverOrderRouteRes.dynamicRouteRes;
            this.mocktraj = driverOrderRouteRes.mocktraj;
            this.debugMsg = driverOrderRouteRes.debugMsg;
            this.routeDbId = driverOrderRouteRes.routeDbId;
            this.odPoints = copyOf(driverOrderRouteRes.odPoints);
        }

        /**
         * Fails before construction when ret or msg is unset; optional and repeated fields may
         * stay null.
         */
        @Override
        public final DriverOrderRouteRes build() {
            this.checkRequiredFields();
            return new DriverOrderRouteRes(this);
        }

        /**
         * Scalar setters only store the value and return this for chaining; they do no validation,
         * so passing null clears the field.
         */
        public final DriverOrderRouteRes.Builder curDstRouteGeoIndex(final Integer curDstRouteGeoIndex) {
            this.curDstRouteGeoIndex = curDstRouteGeoIndex;
            return this;
        }

        public final DriverOrderRouteRes.Builder debugMsg(final String debugMsg) {
            this.debugMsg = debugMsg;
            return this;
        }

        public final DriverOrderRouteRes.Builder dynamicRouteRes(final DynamicRouteRes dynamicRouteRes) {
            this.dynamicRouteRes = dynamicRouteRes;
            return this;
        }

        /**
         * The four list setters run checkForNulls, which rejects lists containing null elements.
         * Assigning a public list field directly skips that check.
         */
        public final DriverOrderRouteRes.Builder linkInfos(final List<RouteInfo> list) {
            this.linkInfos = checkForNulls(list);
            return this;
        }

        public final DriverOrderRouteRes.Builder logId(final Long logId) {
            this.logId = logId;
            return this;
        }

        public final DriverOrderRouteRes.Builder mocktraj(final ByteString mocktraj) {
            this.mocktraj = mocktraj;
            return this;
        }

        public final DriverOrderRouteRes.Builder msg(final String msg) {
            this.msg = msg;
            return this;
        }

        public final DriverOrderRouteRes.Builder naviFlag(final Integer naviFlag) {
            this.naviFlag = naviFlag;
            return this;
        }

        public final DriverOrderRouteRes.Builder odPoints(final List<OdPoint> list) {
            this.odPoints = checkForNulls(list);
            return this;
        }

        public final DriverOrderRouteRes.Builder ret(final Integer ret) {
            this.ret = ret;
            return this;
        }

        public final DriverOrderRouteRes.Builder routeDbId(final Long routeDbId) {
            this.routeDbId = routeDbId;
            return this;
        }

        public final DriverOrderRouteRes.Builder routeEngineResPack(final ByteString routeEngineResPack) {
            this.routeEngineResPack = routeEngineResPack;
            return this;
        }

        public final DriverOrderRouteRes.Builder routeGeos(final List<DiffGeoPoints> list) {
            this.routeGeos = checkForNulls(list);
            return this;
        }

        public final DriverOrderRouteRes.Builder routeIds(final List<Long> list) {
            this.routeIds = checkForNulls(list);
            return this;
        }
    }
}
