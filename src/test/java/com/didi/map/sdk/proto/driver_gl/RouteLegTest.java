/*
 * Checks that a route leg with two coordinates, an eta, an empty start point and a message
 * survives encoding and decoding as an equal object. It also checks that the coordinate builder
 * refuses to build without a longitude.
 */
package com.didi.map.sdk.proto.driver_gl;

import static org.junit.Assert.assertEquals;

import com.squareup.wire.Wire;

import java.util.Arrays;

import org.junit.Test;

public class RouteLegTest {

    @Test
    public void routeLegSurvivesWireRoundTrip() throws Exception {
        DoubleCoordinate c1 = new DoubleCoordinate.Builder().lat(39.9).lng(116.3).build();
        DoubleCoordinate c2 = new DoubleCoordinate.Builder().lat(40.0).lng(116.4).build();
        RouteLeg leg = new RouteLeg.Builder().coordinates(Arrays.asList(c1, c2)).eta(5)
                .startOd(new OdPoint.Builder().build()).message("m").build();

        // The leg is written to bytes and then parsed back, so the message's wire format is
        // exercised in both directions.
        RouteLeg parsed = new Wire().parseFrom(leg.toByteArray(), RouteLeg.class);

        assertEquals(leg, parsed);
        assertEquals(leg.hashCode(), parsed.hashCode());
        assertEquals(Integer.valueOf(5), parsed.eta);
    }

    @Test(expected = IllegalStateException.class)
    public void coordinateWithoutRequiredLngIsRejected() {
        new DoubleCoordinate.Builder().lat(1.0).build();
    }
}
