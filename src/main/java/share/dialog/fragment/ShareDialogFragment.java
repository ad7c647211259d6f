package share.dialog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import share.ShareConfig;
import share.ShareLifecycleListener;
import share.listener.ShareListener;
import share.model.ShareInfo;
import share.model.ShareParams;
import share.model.SharePlatform;
import sharing.ShareApi;

/**
 * The share panel: one row per platform (from the params' platforms, or a ready list); a tap
 * closes the panel and shares to that platform through ShareApi.
 */
public class ShareDialogFragment extends DialogFragment {
    public ShareParams params;
    public ArrayList<ShareInfo> shareList;
    public ShareListener.ShareResultListener shareListener;
    public ShareDialogCallback dialogCallback;

    public static ShareDialogFragment newInstance(ShareParams params) {
        return holding(new ShareDialogFragment(), params, null);
    }

    public static ShareDialogFragment newListInstance(ArrayList<ShareInfo> data) {
        return holding(new ShareDialogFragment(), null, data);
    }

    /**
     * The share stays in the fragment's fields, not its arguments: a share may carry a bitmap,
     * which a saved state cannot hold.
     */
    static <T extends ShareDialogFragment> T holding(T dialog, ShareParams params, ArrayList<ShareInfo> data) {
        dialog.params = params;
        dialog.shareList = data;
        return dialog;
    }

    public void setShareListener(ShareListener.ShareResultListener listener) {
        this.shareListener = listener;
    }

    public void setDialogCallback(ShareDialogCallback callback) {
        this.dialogCallback = callback;
    }

    /**
     * The platforms to offer: the given list, or one share per platform of the params.
     */
    public ArrayList<ShareInfo> getShareInfos() {
        if (shareList != null) {
            return shareList;
        }
        ArrayList<ShareInfo> list = new ArrayList<>();
        if (params != null && params.platforms != null) {
            for (SharePlatform platform : params.platforms) {
                ShareInfo info = new ShareInfo();
                info.platform = platform;
                info.title = params.title;
                info.content = params.content;
                info.url = params.url;
                info.imageUrl = params.imageUrl;
                info.imagePath = params.imagePath;
                info.imageData = params.imageBitmap;
                info.phone = params.phone;
                info.smsMessage = params.smsMessage;
                info.customName = params.customName;
                info.extra = params.extra;
                info.type = params.type;
                info.recipients = params.recipients;
                list.add(info);
            }
        }
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout panel = new LinearLayout(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        for (final ShareInfo info : getShareInfos()) {
            TextView row = new TextView(getActivity());
            row.setText(info.platform.getName());
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(info);
                }
            });
            panel.addView(row);
        }
        return panel;
    }

    public void share(ShareInfo info) {
        FragmentActivity activity = getActivity();
        dismissAllowingStateLoss();
        if (shareListener instanceof ShareListener.ShareStartListener) {
            ((ShareListener.ShareStartListener) shareListener).onStart();
        }
        ShareApi.share(activity, info, shareListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        ShareLifecycleListener listener = ShareConfig.getInstance().getListener();
        if (listener != null) {
            listener.onShow(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        ShareLifecycleListener listener = ShareConfig.getInstance().getListener();
        if (listener != null) {
            listener.onDismiss(getActivity());
        }
        super.onDestroyView();
    }
}
