/*
 * Exposes a map of named values of any type held by the implementer.
 */
package navi.provider;

import java.util.HashMap;

public interface BundleHolder {

    HashMap<String, Object> getBundle();
}
