/*
 * Holds a default and an alternate icon, each pairing a bitmap with a key and a resource id, plus
 * the angle and visibility used when drawing them.
 */
package app.map.overlay2;

import android.graphics.Bitmap;

/**
 * Helper for holding default/alternate icons plus rendering metadata.
 */
public class IconHolder {

    public IconEntry defaultIcon;
    public IconEntry altIcon;

    public float angle = 0.0f;

    public boolean visible = false;

    public IconEntry getIcon(boolean useAltIcon) {
        // Falls back to the default icon when no alternate has been set.
        IconEntry selected = defaultIcon;
        if (useAltIcon && altIcon != null) {
            selected = altIcon;
        }
        return selected;
    }

    public void setIcon(boolean isAlternate, Bitmap bitmap, String aliasName, int resId) {
        // Input missing a bitmap or a name is ignored, so the previous icon stays in place.
        if (bitmap == null || aliasName == null) {
            return;
        }

        IconEntry entry = new IconEntry();
        entry.bitmap = bitmap;
        entry.key = aliasName;
        entry.resId = resId;

        if(isAlternate){
            altIcon = entry;
        }else{
            defaultIcon = entry;
        }
    }

    public static class IconEntry {
        public Bitmap bitmap;
        public String key;
        public int resId;
    }
}
