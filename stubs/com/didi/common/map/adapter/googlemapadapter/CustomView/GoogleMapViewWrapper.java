// Stand-in for the common-map SDK's Google map view: Google's MapView, whose tag is the GoogleMap
// once Play services hand it over and whose MARKERS tag keeps each Google marker's CarMarker, as
// the Google navigation adapters read them.
package com.didi.common.map.adapter.googlemapadapter.CustomView;

import android.content.Context;

import com.google.android.gms.maps.MapView;

public class GoogleMapViewWrapper extends MapView {
    /** The tag key under which the view keeps its markers (Google Marker to CarMarker). */
    public static final int MARKERS = 117440512;

    public GoogleMapViewWrapper(Context context) {
        super(context);
    }
}
