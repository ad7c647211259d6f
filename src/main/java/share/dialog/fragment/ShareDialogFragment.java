/*
 * A DialogFragment that lists share targets and shares the tapped one. A factory stores either
 * params or a ready ShareInfo list in fields; onCreateView turns getShareInfos into rows, labelled
 * by the app's matching ShareViewHost item when one is registered. A tap runs share, which closes
 * the panel, tells a start listener, then calls ShareApi. onStart and onDestroyView report show
 * and dismiss to the ShareConfig listener.
 */
package share.dialog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.component.share.ShareView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.share.view.ShareViewHost;
import lib.base.core.service.ServiceLoader;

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
    /**
     * Neither field is in the arguments, so a fragment the system recreates has both null and
     * offers no platforms.
     */
    public ShareParams params;
    public ArrayList<ShareInfo> shareList;
    /**
     * May be null; share passes it on to ShareApi as is.
     */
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
            // A ready list wins even when params are also set, and is returned itself, not a copy.
            return shareList;
        }
        ArrayList<ShareInfo> list = new ArrayList<>();
        // No params or no platforms gives an empty list, so the panel shows no rows.
        if (params != null && params.platforms != null) {
            for (SharePlatform platform : params.platforms) {
                ShareInfo info = new ShareInfo();
                info.platform = platform;
                info.title = params.title;
                info.content = params.content;
                info.url = params.url;
                info.imageUrl = params.imageUrl;
                info.imagePath = params.imagePath;
                // Every info shares the same bitmap and other references from params; e.g. three
                // platforms give three infos differing only in platform.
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

    /**
     * The app's share items (ShareViewHost services) by the platform each stands for: share type
     * 1 the WeChat friends item, 16 the Moments item.
     */
    private static Map<SharePlatform, ShareViewHost> shareItems() {
        Map<SharePlatform, ShareViewHost> items = new HashMap<>();
        // Items of other share types are left out; if two items give the same type, the later one
        // replaces the earlier.
        for (ShareViewHost item : ServiceLoader.load(ShareViewHost.class)) {
            if (item.getShareType() == 1) {
                items.put(SharePlatform.WXCHAT_PLATFORM, item);
            } else if (item.getShareType() == 16) {
                items.put(SharePlatform.WXMOMENTS_PLATFORM, item);
            }
        }
        return items;
    }

    /**
     * One row per platform: the label and icon that the app's share item for it gives, else the
     * platform's name.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ShareView panel = new ShareView(getActivity());
        panel.setOrientation(LinearLayout.VERTICAL);
        Map<SharePlatform, ShareViewHost> items = shareItems();
        for (final ShareInfo info : getShareInfos()) {
            ShareViewHost item = items.get(info.platform);
            View row;
            if (item != null) {
                item.setShareView(panel);
                row = item.getView();
            } else {
                // Without a matching item the row is built by the panel from the platform's name,
                // with both int arguments 0.
                row = panel.createItemView(0, 0, info.platform.getName());
            }
            // setPadding takes pixels, so these insets don't scale with screen density.
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // info is declared final in the loop, so each click handler shares the
                    // ShareInfo of its own row.
                    share(info);
                }
            });
        }
        return panel;
    }

    public void share(ShareInfo info) {
        // The activity is read before dismissing, so the share still gets it as the panel goes.
        FragmentActivity activity = getActivity();
        dismissAllowingStateLoss();
        // Only listeners that also implement ShareStartListener hear onStart, and they hear it
        // before ShareApi.share runs.
        if (shareListener instanceof ShareListener.ShareStartListener) {
            ((ShareListener.ShareStartListener) shareListener).onStart();
        }
        ShareApi.share(activity, info, shareListener);
    }

    @Override
    public void onStart() {
        // onStart runs each time the fragment becomes started, e.g. on return from another app, so
        // onShow can fire more than once per onDismiss.
        super.onStart();
        ShareLifecycleListener listener = ShareConfig.getInstance().getListener();
        if (listener != null) {
            listener.onShow(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        // Reported before super.onDestroyView, once per destroyed view.
        ShareLifecycleListener listener = ShareConfig.getInstance().getListener();
        if (listener != null) {
            listener.onDismiss(getActivity());
        }
        super.onDestroyView();
    }
}
