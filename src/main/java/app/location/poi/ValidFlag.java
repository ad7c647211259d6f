/*
 * Which sources a request carries; its ordinal goes into valid_flag.
 */
package app.location.poi;

import java.io.Serializable;

public enum ValidFlag implements Serializable {
    invalid, cell, wifi, mixed;
}
