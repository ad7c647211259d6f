/*
 * Contract for map overlays held by ComponentManager. getId is the lookup key, applyData runs once
 * when a component is created and updateData when an existing one is reused. retainComponents
 * calls hide on components it keeps hidden, and every removal path calls destroy.
 */
package map.flow.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface MapComponent<T> {
    @Retention(RetentionPolicy.SOURCE)
    @interface ComponentKind {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface StatusDef {
    }

    int STATUS_IDLE = 0;
    int STATUS_LOADING = 1;
    int STATUS_READY = 2;

    String SLIDING_ID = "SLIDING_ID";
    String LOCATION_ID = "LOCATION_ID";
    String DEPARTURE_ID = "DEPARTURE_ID";
    String START_END_MARKER_ID = "START_END_MARKER_ID";
    String WALK_ROUTE_ID = "WALK_ROUTE_ID";
    String CAR_ROUTE_ID = "CAR_ROUTE_ID";
    String CAR_MULTI_ROUTE_ID = "CAR_MULTI_ROUTE_ID";


    String getId();

    int getStatus();

    boolean applyData(T data);

    void updateData(T data);

    void destroy();

    void show();

    void hide();
}
