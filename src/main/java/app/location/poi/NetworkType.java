/*
 * Serializable set of radio network kinds, with ordinals from 0 to 4.
 */
package app.location.poi;

import java.io.Serializable;

public enum NetworkType implements Serializable {
    unknown, gsm, cdma, _3g, lte;
}
