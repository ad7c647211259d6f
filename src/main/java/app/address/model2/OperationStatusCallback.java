/*
 * Reports operation status changes with two ints and the current Activity.
 */
package app.address.model2;

import android.app.Activity;

public interface OperationStatusCallback {

    void onOperationStatusChanged(int operationId, int onPcItemListener, Activity presentActivity);

}
