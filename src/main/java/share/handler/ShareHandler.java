/*
 * Contract for performing a share from an activity, given a ShareInfo.
 */
package share.handler;

import androidx.fragment.app.FragmentActivity;

import share.model.ShareInfo;

public interface ShareHandler {
    String DIALOG_TAG = "system_share_dialog";

    boolean handleShare(FragmentActivity activity, ShareInfo info);
}
