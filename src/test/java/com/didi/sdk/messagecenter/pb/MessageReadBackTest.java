package com.didi.sdk.messagecenter.pb;

import static org.junit.Assert.assertEquals;

import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didi.map.sctxcommonlib.proto.DriverOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.GeoPoints;
import com.didi.map.sctxcommonlib.proto.Int32Point;
import com.didi.sdk.protobuf.PushMsg;
import com.squareup.wire.Wire;

import order_route_api_proto.OrderRouteApi;

import java.util.Arrays;
import java.util.Collections;

import okio.ByteString;
import org.junit.Test;

/**
 * The first commit's message classes read back what their generated siblings write; one schema reads
 * alike in Wire and protobuf-java.
 */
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

    @Test
    public void orderRouteSchemaReadsAlikeInWireAndProtobuf() throws Exception {
        DiffGeoPoints line = new DiffGeoPoints.Builder()
                .base(new DoublePoint.Builder().lat(39.9f).lng(116.4f).build()).dlats(Arrays.asList(5, 6)).build();
        com.didi.hawiinav.v2.pb.order_route_api_proto.DriverOrderRouteRes sent =
                new com.didi.hawiinav.v2.pb.order_route_api_proto.DriverOrderRouteRes.Builder()
                        .ret(0).traceId("t1").routeGeos(Collections.singletonList(line))
                        .routeEngineResPack(ByteString.encodeUtf8("pack")).build();

        OrderRouteApi.DriverOrderRouteRes read = OrderRouteApi.DriverOrderRouteRes.parseFrom(sent.toByteArray());
        assertEquals("t1", read.getTraceId());
        assertEquals(39.9f, read.getRouteGeos(0).getBase().getLat(), 0f);
        assertEquals(Arrays.asList(5, 6), read.getRouteGeos(0).getDlatsList());
        assertEquals("pack", read.getRouteEngineResPack().toStringUtf8());
        assertEquals(sent, new Wire().parseFrom(read.toByteArray(),
                com.didi.hawiinav.v2.pb.order_route_api_proto.DriverOrderRouteRes.class));
    }
}
