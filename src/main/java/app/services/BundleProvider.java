/*
 * Single-method contract that supplies an Android Bundle.
 */
package app.services;

import android.os.Bundle;

public interface BundleProvider {
    Bundle getBundle();
}
