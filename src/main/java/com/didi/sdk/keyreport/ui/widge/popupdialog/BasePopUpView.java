/*
 * Builds a bottom-anchored panel whose content bindData rebuilds from a DialogInfo: a title, then
 * for each group a header and one row of equal-width ItemViews. Subclasses choose each item's
 * fallback icon and say whether it is the driver's dialog, and bindData asks both once per item.
 * The night-mode flag is shared state that is read at bind time for text colours and, in the
 * driver subclass, for icons, so setNightMode should come before bindData. The enter and exit
 * animations move only the panel and report back through the caller's listener.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import app.report.model.ItemContent;
import app.report.params.FixInfo;
import report.dialog.model.DialogInfo;
import report.dialog.model.ItemShowInfo;

/**
 * The report popup's view: the dialog title, then each configured group with its items. A tap on
 * an item hands its ItemContent to the listener. Items are kept by report type.
 */
public abstract class BasePopUpView extends FrameLayout {

    public enum PopupType {
        POPUP_TYPE_HALF_SCREEN,
        POPUP_TYPE_FULL_SCREEN
    }

    public interface PopupListener {
        void onClose();

        void onItemClick(ItemContent info);
    }

    /**
     * Fixed at construction: full-screen makes the panel fill the height, and half-screen lets it
     * wrap its content.
     */
    public final PopupType popupType;
    public boolean nightMode;
    public final LinearLayout panel;
    /**
     * Rebuilt on each bindData and keyed by report_type in insertion order. A report_type seen
     * twice keeps its first position but points to the later view, while both views stay on
     * screen.
     */
    public final Map<String, ItemView> itemViewMap = new LinkedHashMap<>();
    public String closeType = "";

    public BasePopUpView(Context context, PopupType type) {
        super(context);
        this.popupType = type;
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int height = type == PopupType.POPUP_TYPE_FULL_SCREEN
                ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        // Gives the panel its day background at once, so it is set even before any later
        // setNightMode call.
        setNightMode(false);
    }

    /**
     * The icon an item shows until (or instead of) its configured image.
     */
    protected abstract int getDefaultIcon(ItemShowInfo info);

    protected abstract boolean isDriverDialog();

    public void bindData(DialogInfo dialogInfo, FixInfo fixInfo, final PopupListener listener) {
        // Clearing first makes bindData a full replace, so calling it again never stacks a second
        // copy of the items.
        panel.removeAllViews();
        itemViewMap.clear();
        // A null dialog leaves an empty panel and an empty map.
        if (dialogInfo == null) {
            return;
        }
        panel.addView(newText(dialogInfo.report_dialog_title, 18));
        // One listener serves every item and reads the ItemContent from the tapped view's tag.
        // With a null listener, taps do nothing.
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick((ItemContent) v.getTag());
                }
            }
        };
        for (Map.Entry<String, LinkedHashSet<ItemShowInfo>> group : dialogInfo.groups.entrySet()) {
            panel.addView(newText(group.getKey(), 14));
            LinearLayout row = new LinearLayout(getContext());
            for (ItemShowInfo info : group.getValue()) {
                ItemView itemView = new ItemView(getContext());
                itemView.bind(info, getDefaultIcon(info), isDriverDialog());
                itemView.title.setTextColor(textColor());
                itemView.setTag(new ItemContent(info));
                itemView.setOnClickListener(click);
                // Width 0 with weight 1 splits the row evenly: four items in a group each get a
                // quarter of the width.
                row.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                itemViewMap.put(info.report_type, itemView);
            }
            panel.addView(row);
        }
    }

    private TextView newText(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(textColor());
        return view;
    }

    /**
     * Read when each text is made, so a later setNightMode call leaves existing texts as they are
     * until the next bindData.
     */
    private int textColor() {
        return nightMode ? Color.WHITE : Color.DKGRAY;
    }

    /**
     * Returns the live map, not a copy, so it reflects the latest bindData.
     */
    public Map<String, ItemView> getItemViewMap() {
        return itemViewMap;
    }

    public String getCloseType() {
        return closeType;
    }

    public void setCloseType(String closeType) {
        this.closeType = closeType;
    }

    public void setNightMode(boolean night) {
        this.nightMode = night;
        // Only the background changes here; text colours and icons follow on the next bindData.
        panel.setBackgroundColor(night ? Color.rgb(40, 40, 48) : Color.WHITE);
    }

    /**
     * Called once the enter animation has ended.
     */
    public void onShown() {
        panel.requestFocus();
    }

    public void startEnterAnimation(Animation.AnimationListener listener) {
        startPanelAnimation(R.anim.report_tone_share_footer_slide_in, listener);
    }

    public void startExitAnimation(Animation.AnimationListener listener) {
        startPanelAnimation(R.anim.report_tone_share_footer_slide_out, listener);
    }

    /**
     * The listener is attached before the animation starts, so it hears both the start and the
     * end.
     */
    private void startPanelAnimation(int animId, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), animId);
        animation.setAnimationListener(listener);
        panel.startAnimation(animation);
    }
}
