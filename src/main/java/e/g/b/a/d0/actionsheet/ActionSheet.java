/*
 * Builds a bottom-anchored action sheet dialog from a list of text rows, each with its own color
 * and click listener. Callers construct it, then call createDialog before any setter that touches
 * the views or the dialog, add items and an optional title, and finally call show, which turns the
 * stored items into TextView rows and displays the dialog. Clicking a row hands its position to
 * that row's listener and closes the dialog, while the cancel text only closes it.
 */
package e.g.b.a.d0.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.beatles.im.R;

import im.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet {

    public Context context;
    public Dialog dialog;
    public TextView titleView;
    public TextView cancelView;
    public LinearLayout contentLayout;
    public ScrollView scrollView;
    /**
     * Set by setTitle and read by addItemViews to pick row backgrounds; stays false when setTitle
     * is never called.
     */
    public boolean hasTitle = false;
    public Display display;
    /**
     * Null until the first addItem or addItems call; addItemViews returns early while it is null
     * or empty, leaving only the title and cancel text in the sheet.
     */
    public List<SheetItem> items;

    public ActionSheet(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // The display is read later for the full-width minimum of the sheet and for the
        // half-screen cap on the scroll area.
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the layout, wires the cancel text and creates the Dialog; setTitle, setCancelable,
     * setCanceledOnTouchOutside and show all dereference views or the dialog made here, so this
     * must run before them.
     */
    public ActionSheet createDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.bts_im_view_actionsheet, null);

        // 全屏
        view.setMinimumWidth(display.getWidth());

        scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        cancelView = (TextView) view.findViewById(R.id.txt_cancel);

        //取消事件
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is only assigned further down, but this runs on a click, after
                // createDialog has finished.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.IMActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        // LEFT|BOTTOM gravity with x and y at zero pins the window to the bottom-left corner; with
        // the display width as the view's minimum width the sheet spans the bottom edge.
        dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        dialogWindow.setAttributes(layoutParams);

        return this;
    }

    /**
     * Must follow createDialog; marking the sheet as titled makes the rows use middle and bottom
     * backgrounds, with no top piece on the first row.
     */
    public ActionSheet setTitle(String title) {
        hasTitle = true;
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public ActionSheet setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheet setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    /**
     * Items only accumulate here; no view exists until show. The color may be null, in which case
     * addItemViews falls back to Blue.
     */
    public ActionSheet addItem(String strItem, SheetItemColor color,
                               OnItemClickListener listener) {
        if (items == null)
            items = new ArrayList<SheetItem>();

        items.add(new SheetItem(strItem, color, listener));

        return this;
    }

    /**
     * Every string shares the same color and listener; a null or empty array still creates the
     * list but adds nothing to it.
     */
    public ActionSheet addItems(String[] items, SheetItemColor color,
                               OnItemClickListener listener) {
        if (this.items == null)
            this.items = new ArrayList<SheetItem>();

        if(items != null && items.length > 0){
            for( String item : items){
                this.items.add(new SheetItem(item, color, listener));
            }
        }

        return this;
    }


    /**
     * Creates one 45dp TextView per stored item and appends it to whatever contentLayout already
     * holds.
     */
    private void addItemViews() {
        if (items == null || items.size() <= 0) {
            return;
        }

        int size = items.size();

        // 7条及以上时限制滚动区域高度
        if (size >= 7) {
            //高度为屏幕一半
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView
                    .getLayoutParams();
            lp.height = display.getHeight() / 2;
            scrollView.setLayoutParams(lp);
        }

        // i runs from 1 to size, so i == 1 is the first row and i == size the last; the item
        // itself is read at i - 1.
        for (int i = 1; i <= size; i++) {
            final int tmpIndex = i;

            final SheetItem item = items.get(i - 1);

            String itemText = item.text;
            SheetItemColor itemColor = item.color;
            final OnItemClickListener listener = item.listener;

            TextView textView = new TextView(context);

            textView.setText(itemText);
            textView.setTextSize(16);
            textView.setGravity(Gravity.CENTER);

           // With a title every row but the last gets middle and the last gets bottom, the title
           // acting as the top piece; without one the first row gets top, inner rows middle and
           // the last bottom. Three rows without a title give top, middle, bottom; with a title,
           // middle, middle, bottom. A single row gets bottom with a title and single without.
           int backgroundResourceId = R.drawable.im_actionsheet_single_selector;

           if ((size == 1)){
               if(hasTitle){
                   backgroundResourceId = R.drawable.im_actionsheet_bottom_selector;
               } else {
                   backgroundResourceId = R.drawable.im_actionsheet_single_selector;
               }
           } else{
               if ( hasTitle ){
                   if(i >= 1 && i < size){
                       backgroundResourceId = R.drawable.im_actionsheet_middle_selector;
                   } else {
                       backgroundResourceId = R.drawable.im_actionsheet_bottom_selector;
                   }
               } else {
                   if(i == 1){
                       backgroundResourceId = R.drawable.im_actionsheet_top_selector;
                   } else if (i < size){
                       backgroundResourceId = R.drawable.im_actionsheet_middle_selector;
                   } else {
                       backgroundResourceId = R.drawable.im_actionsheet_bottom_selector;
                   }
               }

           }

           textView.setBackgroundResource(backgroundResourceId);

            int textColor;
            // A null color falls back to Blue's value; Color.parseColor throws
            // IllegalArgumentException if the enum's string, which setName can change, is not a
            // parsable color.
            if (itemColor == null) {
                textColor = Color.parseColor(SheetItemColor.Blue.getValue());
            } else {
                textColor = Color.parseColor(itemColor.getValue());
            }

            textView.setTextColor(textColor);

            // Rows are a fixed 45dp converted to pixels and stretch across the content layout's
            // width.
            int height = ViewUtils.dip2px(context, 45);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    height);

            textView.setLayoutParams(layoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index passed back counts from the start. With 3 items, the first row
                    // reports 0 and the last reports 2. The listener is called before the dialog
                    // is dismissed and must be non-null.
                    listener.onItemClick(tmpIndex - 1);
                    dialog.dismiss();
                }
            });

            contentLayout.addView(textView);
        }
    }

    /**
     * Builds the rows from the stored items, then shows the dialog unless the context is a
     * FragmentActivity that is finishing; a context of any other type skips that check.
     */
    public void show() {
        addItemViews();

        //如果页面已处于finish状态，就不显示对话框。
        if (context == null || !(context instanceof FragmentActivity) || !((FragmentActivity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * which is the zero-based position of the row in the order the items were added.
     */
    public interface OnItemClickListener {
        void onItemClick(int which);
    }

    /**
     * Each constant carries a color string that addItemViews parses; setName replaces it on the
     * shared enum constant, so every later sheet using that constant sees the new value.
     */
    public enum SheetItemColor {
        Blue("#333333"), Red("#FD4A2E");

        public String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return name;
        }
    }

    /**
     * Holds one row's text, color and listener until show turns it into a view; being an inner
     * class, each instance keeps a reference to its ActionSheet.
     */
    public class SheetItem {
        public String text;

        public OnItemClickListener listener;

        public SheetItemColor color;

        public SheetItem(String text, SheetItemColor color,
                         OnItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.listener = listener;
        }
    }

}
