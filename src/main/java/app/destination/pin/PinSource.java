/*
 * String constants naming where a chosen pin came from, stored as the location store's page tag;
 * the annotation marks parameters that take them and is kept in source only.
 */
package app.destination.pin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PinSource {

    public static final String SOURCE_NONE = "none";
    public static final String SOURCE_FRONTEND="frontend";
    public static final String SOURCE_BACKEND="backend";
    public static final String SOURCE_RECCLICK="recclick";
    public static final String SOURCE_STATION="station";

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceDef { }

}
