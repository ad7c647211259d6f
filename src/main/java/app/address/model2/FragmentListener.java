/*
 * Callback contract notified when a fragment is attached or detached.
 */
package app.address.model2;

import androidx.fragment.app.Fragment;

public interface FragmentListener {
    void onFragmentAttached(Fragment fragment);
    void onFragmentDetached(Fragment fragment);
}
