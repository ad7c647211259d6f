/*
 * Same panel as ShareDialogFragment; both factories go through its generic holding, so the params
 * or ready list land on a GlobalShareDialog and come back typed as one.
 */
package share.dialog.fragment;

import java.util.ArrayList;

import share.model.ShareInfo;
import share.model.ShareParams;

/**
 * The share panel that ShareBuilder opens in the GLOBAL region.
 */
public class GlobalShareDialog extends ShareDialogFragment {

    public static GlobalShareDialog newInstance(ShareParams params) {
        return holding(new GlobalShareDialog(), params, null);
    }

    public static GlobalShareDialog newListInstance(ArrayList<ShareInfo> data) {
        return holding(new GlobalShareDialog(), null, data);
    }
}
