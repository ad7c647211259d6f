/*
 * Handles the number-security answers and dialogs for one order, reading through BindingCache and
 * handing requests to NsSchemeDispatcher. openCallDialog answers at once from the order's cached
 * binding record. openBindDialog asks the user and, on consent, hands the request to
 * NsSchemeDispatcher.bindNumber, whose reply later fills the cache. showCallDialog builds the call
 * from the bind info and shows it on the main thread.
 */
package app.call.constants;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.numsecurity.R;

import app.call.model.BindData;
import app.call.model.BindResponse;
import app.call.model.CallData;
import app.call.role.BindingCache;
import app.call.role.NsSchemeDispatcher;
import app.call.role.RideConstants;
import app.seldavo.api.NumberSecurity;
import seldavo.dialog.ConfirmDialog;

/**
 * Opens the number-security dialogs for an order's bind info.
 */
public class NsRouter {
    private static final NsRouter INSTANCE = new NsRouter();

    public static NsRouter getInstance() {
        return INSTANCE;
    }

    /** What a dialog hands on when the user goes ahead with a call. */
    public interface DialogActionListener {
        void onDialogAction(Activity activity, String oid, String callNumber, RideConstants.PartyRole role);
    }

    /**
     * Answers from the order's binding record: bound (status 0) with the protected number, not
     * protected (status 2) with none; cancelled while the order has no record yet.
     */
    public void openCallDialog(Context context, BindData info, NumberSecurity.ResultCallback callback) {
        // Only the cache is read and no request is made; with no callback the lookup has no
        // effect.
        BindResponse record = BindingCache.getInstance().getOrderInfo(info.oid);
        if (callback == null) {
            return;
        }
        if (record == null) {
            callback.onCancel();
        } else {
            // Any status other than 0 reports unbound with a null number: status 2 gives
            // onResult(false, null), while status 0 gives onResult(true, tel).
            boolean bound = record.status == 0;
            callback.onResult(bound, bound ? record.tel : null);
        }
    }

    /**
     * Asks the user to protect the order's calls: confirming binds through the server, declining
     * skips.
     */
    public void openBindDialog(final Activity activity, final BindData data, final NumberSecurity.ActionCallback callback) {
        // With a missing or finishing activity no dialog shows and the callback is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dialog dialog = new ConfirmDialog.ConfirmDialogBuilder(activity)
                .setTitle(R.string.number_security_dialog_title)
                .setContent(R.string.ns_dialog_content_hint)
                .setPositiveButton(R.string.ns_dialog_commit_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The dialog is dismissed before binding starts; the callback hears later
                        // from bindNumber, with onSuccess once the record is cached or onSkip on
                        // refusal or failure.
                        d.dismiss();
                        NsSchemeDispatcher.bindNumber(activity, data, callback);
                    }
                })
                .setNegativeButton(R.string.number_security_cancel_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Declining makes no request; only onSkip is sent.
                        d.dismiss();
                        if (callback != null) {
                            callback.onSkip();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /** Shows the order's call dialog on the main thread, whatever thread calls. */
    public void showCallDialog(final Context context, final BindData info) {
        // The dialog is always posted, even from the main thread, so it opens on a later turn of
        // the main loop rather than during this call.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DialogManager.showCallDialog(context, info, NsSchemeDispatcher.callDataOf(info));
            }
        });
    }
}
