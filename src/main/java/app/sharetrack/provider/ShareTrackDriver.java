package app.sharetrack.provider;

/**
 * The driver side of the share-track, as ShareTrackFactory.createDriver loads it by class name.
 */
public abstract class ShareTrackDriver {
}
