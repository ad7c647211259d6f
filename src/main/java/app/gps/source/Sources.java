/*
 * The constant names are lower-case, so name() gives strings like "gps" directly.
 */
package app.gps.source;

/**
 * Where a fix came from; LocationInfo.getSource() gives the constant's name.
 */
public class Sources {
    public enum LocationSource {
        gps, nlp, googleflp, tencent
    }
}
