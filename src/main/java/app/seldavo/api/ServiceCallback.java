/*
 * Callback interface that receives an application Context and a ContactInfo result.
 */
package app.seldavo.api;

import android.content.Context;

import app.call.model.ContactInfo;

public interface ServiceCallback {

    void onSecurityResult(Context appContext,ContactInfo contact);
}
