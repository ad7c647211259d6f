package com.didi.sdk.messagecenter.pb;

import static org.junit.Assert.assertEquals;

import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didi.map.sctxcommonlib.proto.DriverOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.GeoPoints;
import com.didi.map.sctxcommonlib.proto.Int32Point;
import com.didi.sdk.protobuf.PushMsg;
import com.squareup.wire.Wire;

import java.util.Arrays;
import java.util.Collections;

import okio.ByteString;
import org.junit.Test;

/** The first commit's message classes read back what their generated siblings write, and back. */
public class MessageReadBackTest {

    @Test
    public void pushPacketCarriesMsggateRequestWithBinaryPayload() throws Exception {
        BinaryMsg order = new BinaryMsg.Builder()
                .type(DispatchMessageType.kDispatchMessageTypeMapPassengerOrderRouteReq.getValue())
                .payload(ByteString.encodeUtf8("route")).build();
        MsggateSDKReq req = new MsggateSDKReq.Builder().msg_id(7L)
                .msg_content(ByteString.of(order.toByteArray())).msg_st(0).msg_type(260).build();
        PushMsg packet = new PushMsg.Builder().type(4610).payload(ByteString.of(req.toByteArray())).build();

        Wire wire = new Wire();
        PushMsg received = wire.parseFrom(packet.toByteArray(), PushMsg.class);
        // Read as PushManager reads a dispatch packet.
        MsggateSDKReq read = wire.parseFrom(received.payload.toByteArray(), MsggateSDKReq.class);
        assertEquals(req, read);
        assertEquals(order, wire.parseFrom(read.msg_content.toByteArray(), BinaryMsg.class));
    }

    @Test
    public void driverOrderRouteReadsBackItsGeneratedPoints() throws Exception {
        DoublePoint base = new DoublePoint.Builder().lat(3990420f).lng(11640000f).build();
        DiffGeoPoints line = new DiffGeoPoints.Builder().base(base)
                .dlats(Arrays.asList(150, -20)).dlngs(Arrays.asList(30, 40)).build();
        DriverOrderRouteRes res = new DriverOrderRouteRes.Builder().ret(0).msg("ok")
                .routeIds(Collections.singletonList(42L)).routeGeos(Collections.singletonList(line)).build();
        GeoPoints geos = new GeoPoints.Builder()
                .geos(Collections.singletonList(new Int32Point.Builder().lat(1).lng(2).build())).build();

        Wire wire = new Wire();
        DriverOrderRouteRes read = wire.parseFrom(res.toByteArray(), DriverOrderRouteRes.class);
        assertEquals(res, read);
        assertEquals(Arrays.asList(150, -20), read.routeGeos.get(0).dlats);
        assertEquals(geos, wire.parseFrom(geos.toByteArray(), GeoPoints.class));
    }
}
