/*
 * Encodes a DriverOrderRouteRes with the Wire-generated class and parses the bytes with the
 * protobuf-java OrderRouteApi class, checking each field. It then re-encodes with protobuf-java
 * and parses back with Wire, expecting a message equal to the original. The round trip shows the
 * two generated classes agree on field numbers and types.
 */
package com.didi.sdk.messagecenter.pb;

import static org.junit.Assert.assertEquals;

import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.squareup.wire.Wire;

import order_route_api_proto.OrderRouteApi;

import java.util.Arrays;
import java.util.Collections;

import okio.ByteString;
import org.junit.Test;

/**
 * One schema reads alike in Wire and protobuf-java.
 */
public class MessageReadBackTest {

    @Test
    public void orderRouteSchemaReadsAlikeInWireAndProtobuf() throws Exception {
        // One route geometry: a float base point at 39.9, 116.4 and two latitude deltas, 5 and 6.
        DiffGeoPoints line = new DiffGeoPoints.Builder()
                .base(new DoublePoint.Builder().lat(39.9f).lng(116.4f).build()).dlats(Arrays.asList(5, 6)).build();
        com.didi.hawiinav.v2.pb.order_route_api_proto.DriverOrderRouteRes sent =
                new com.didi.hawiinav.v2.pb.order_route_api_proto.DriverOrderRouteRes.Builder()
                        .ret(0).traceId("t1").routeGeos(Collections.singletonList(line))
                        .routeEngineResPack(ByteString.encodeUtf8("pack")).build();

        OrderRouteApi.DriverOrderRouteRes read = OrderRouteApi.DriverOrderRouteRes.parseFrom(sent.toByteArray());
        assertEquals("t1", read.getTraceId());
        // A tolerance of 0 means the float must come back bit-for-bit as the same value.
        assertEquals(39.9f, read.getRouteGeos(0).getBase().getLat(), 0f);
        assertEquals(Arrays.asList(5, 6), read.getRouteGeos(0).getDlatsList());
        assertEquals("pack", read.getRouteEngineResPack().toStringUtf8());
        // Equality with the original Wire message shows no field was dropped or changed in either
        // direction.
        assertEquals(sent, new Wire().parseFrom(read.toByteArray(),
                com.didi.hawiinav.v2.pb.order_route_api_proto.DriverOrderRouteRes.class));
    }
}
