/*
 * Plain public fields that this class never sets; text, voiceFile and path are separate strings.
 */
package navi.route.dynamic;

/** One voice prompt of the guidance: its text, voice file, kind, level, distance and time. */
public class TtsEvent {
    public int type;
    public int level;
    public String title;
    public String text;
    public String voiceFile;
    public String path;
    public int distance;
    public int time;
}
