/* Stand-in for the closed navigation SDK (not available): one location matched to a route. */
package com.didi.hawiinav.navigation;

import com.didi.map.outer.model.LatLng;

public class MatchedPosition {
    public int prePointIndex;
    public int shapeOffset;
    public LatLng matchedPoint;
    public boolean matched;
    public LatLng rawPoint;
    public float heading;
    public int accuracy;
    public float velocity;
    public float matchedHeading;
    public int timestamp;
}
