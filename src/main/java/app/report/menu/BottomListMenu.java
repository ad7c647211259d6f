/*
 * Shows a bottom-anchored popup menu with up to two text items and a cancel entry, using either
 * the driver or the standard layout. The constructor inflates the layout, labels the items and
 * builds the PopupWindow. show then displays it and slides the footer and background in, and
 * dismiss closes it and plays the slide-out animations. A tap on an item reports index 0 or 1 to
 * the MenuItemSelectListener. A tap on the background or on cancel goes through dismissMenu, which
 * also notifies the MenuDismissListener.
 */
package app.report.menu;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.didi.sdk.keyreport.R;

/**
 * 底部列表式菜单
 */
public class BottomListMenu implements View.OnClickListener {
    /**
     * Picks which menu layout the constructor inflates; changing it after construction has no
     * effect.
     */
    public boolean useDriverLayout = false;

    public Activity activity;
    public View anchor;
    public PopupWindow popupWindow;

    public TextView cancelText;

    public View contentView;

    public MenuItemSelectListener selectListener;
    
    public MenuDismissListener dismissListener;

    public BottomListMenu(Activity activity, View anchor, String[] items, boolean useDriverLayout) {
        this.useDriverLayout = useDriverLayout;
        this.activity = activity;
        this.anchor = anchor;

        // Both layouts must contain the ids cancel_text, select_gallery, tack_pic, root and
        // bottom, because the code looks each of them up.
        contentView = View.inflate(activity, useDriverLayout ? R.layout.driver_report_v_bottom_list_menu : R.layout.report_v_bottom_list_menu, null);

        cancelText = (TextView) contentView.findViewById(R.id.cancel_text);

        contentView.findViewById(R.id.select_gallery).setOnClickListener(this);
        contentView.findViewById(R.id.tack_pic).setOnClickListener(this);
        // items[0] labels tack_pic and items[1] labels select_gallery, and extra entries are
        // ignored. A null or empty array leaves both views as the layout defines them.
        if(items != null) {
            if(items.length >= 1) {
                ((TextView) contentView.findViewById(R.id.tack_pic)).setText(items[0]);
                contentView.findViewById(R.id.tack_pic).setVisibility(View.VISIBLE);                    
            }
            if(items.length >= 2) {
                ((TextView) contentView.findViewById(R.id.select_gallery)).setText(items[1]);
                contentView.findViewById(R.id.select_gallery).setVisibility(View.VISIBLE);
            }
        }
        
        View.OnClickListener dismissOnClick = new View.OnClickListener() {
            public void onClick(View view) {
                dismissMenu();
            }
        };

        // Tapping the dimmed root area or cancel both go through dismissMenu, so the dismiss
        // listener fires in these cases, unlike after an item tap.
        contentView.findViewById(R.id.root).setOnClickListener(dismissOnClick);
        cancelText.setOnClickListener(dismissOnClick);

        popupWindow = createPopupWindow(contentView);
    }
    
    private PopupWindow createPopupWindow(View contentView){
        DisplayMetrics dm = contentView.getContext().getApplicationContext().getResources().getDisplayMetrics();
        // The popup spans the full screen width and wraps its content height; the final true makes
        // it focusable.
        PopupWindow popup = new PopupWindow(contentView, dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setFocusable(true);
        // A background drawable is set together with outside-touchable so that touches outside the
        // popup close it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.update();
        return popup;
    }

    public void dismiss(){
        
        // The guard makes repeated calls harmless: nothing happens when the window is missing or
        // already hidden.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
            hideWithAnimation(null);
        }
    }
    

    public void hideWithAnimation(Animation.AnimationListener onHideComplete) {
        Animation animBgOut = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.report_tone_share_bg_slide_out);
        Animation animFooterOut = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.report_tone_share_footer_slide_out);

        // The listener is attached only to the footer animation, so onHideComplete fires when the
        // footer finishes sliding out.
        animFooterOut.setAnimationListener(onHideComplete);

        View footer = contentView.findViewById(R.id.bottom);
        footer.startAnimation(animFooterOut);
        View root = contentView.findViewById(R.id.root);
        root.startAnimation(animBgOut);
    }

    public static interface MenuItemSelectListener {
        void onItemSelected(int index);
    }

    public void setItemSelectListener(MenuItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }
    
    public static interface MenuDismissListener {
        void dismiss();
    }
    
    public void setDismissListener(MenuDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Unlike dismiss, this also notifies dismissListener; it is used for background and cancel
     * taps.
     */
    public void dismissMenu() {
        dismiss();
        if(dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    public void showWithAnimation(Animation.AnimationListener onShowComplete) {
        Animation animFooterIn = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.report_tone_share_footer_slide_in);
        Animation animBgIn = AnimationUtils.loadAnimation(contentView.getContext(), R.anim.report_tone_share_bg_slide_in);
        // As with hiding, only the footer animation reports completion to onShowComplete.
        animFooterIn.setAnimationListener(onShowComplete);

        View footer = contentView.findViewById(R.id.bottom);
        footer.startAnimation(animFooterIn);

        View root = contentView.findViewById(R.id.root);
        root.startAnimation(animBgIn);
    }    

    public void show(){
        if(popupWindow != null && !popupWindow.isShowing()){
            // Shown at the bottom of the window that holds anchor, with zero offsets; anchor only
            // supplies that window.
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            showWithAnimation(null);
        }
    }
    @Override
    public void onClick(View v) {
        // Each item closes the popup before the listener is called, and the dismiss listener is
        // not notified on this path.
        if (v.getId() == R.id.select_gallery) {
            dismiss();
            if (selectListener == null) {
                return;
            }
            selectListener.onItemSelected(1);
        } else if (v.getId() == R.id.tack_pic) {
            dismiss();
            if (selectListener == null) {
                return;
            }
            selectListener.onItemSelected(0);
        }
    }
}
