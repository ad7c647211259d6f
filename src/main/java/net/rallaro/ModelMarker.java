package net.rallaro;

/**
 * Marker interface with no members, implemented by NetModelProxy.
 */
public interface ModelMarker {
}
