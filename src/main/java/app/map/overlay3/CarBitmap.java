/*
 * Immutable wrapper around one BitmapFormater.
 */
package app.map.overlay3;

import com.didi.map.alpha.maps.internal.BitmapFormater;

/**
 * A marker's icon: the {@link BitmapFormater} that makes its bitmap.
 */
public class CarBitmap {
    private final BitmapFormater formater;

    public CarBitmap(BitmapFormater formater) {
        this.formater = formater;
    }

    public BitmapFormater getFormater() {
        return formater;
    }

    /**
     * Returns the same object as getFormater; the two names are interchangeable.
     */
    public BitmapFormater getBitmapFormater() {
        return formater;
    }
}
