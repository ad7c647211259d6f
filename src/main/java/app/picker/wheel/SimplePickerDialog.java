/*
 * Single-list picker dialog with a title bar holding a title, subtitle, action text and close
 * button above the wheels, and a confirm button below. setLabels turns a list of strings into a
 * middle column, optionally flanked by one-item header and footer columns. setValueListener
 * reports only that middle column. Texts, the action, the confirm look and a custom view given
 * before the views exist are kept in fields and applied at the end of initViews; afterwards the
 * same setters update the views directly. A custom view, when present, takes the place of the
 * wheels.
 */
package app.picker.wheel;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;

import app.dialog.SimpleWheelPopup;
import app.util.StringUtils;
import app.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SimplePickerDialog extends CustomViewPickerDialog {
    /**
     * 1 when setLabels added a header column, else 0; it is the index of the label column.
     */
    public int headerCount;
    public List<TextItem> headerItems;
    public List<TextItem> footerItems;
    public String title;
    public String subtitle;
    public String actionText;
    public String confirmText;
    public Drawable confirmBackground;
    public boolean confirmClickable = true;
    public View.OnClickListener actionListener;
    public View customView;
    public ViewGroup customContainer;
    public TextView titleView;
    public TextView subtitleView;
    public TextView actionView;
    public TextView confirmButton;
    public OnCloseListener closeListener;

    /**
     * These static accessors let the anonymous listeners read the current field value at click or
     * pick time.
     */
    public static OnCloseListener getCloseListener(SimplePickerDialog dialog) {
        return dialog.closeListener;
    }

    public static int getHeaderCount(SimplePickerDialog dialog) {
        return dialog.headerCount;
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_simple_picker;
    }

    @Override
    public void initViews() {
        // The bars are inflated and registered before super.initViews, because
        // CustomViewPickerDialog.initViews adds the stored top and bottom views to their frames.
        View topView = LayoutInflater.from(getContext()).inflate(R.layout.v_unified_popup_titlebar, null);
        setTopView(topView);
        View buttonContainer = LayoutInflater.from(getContext()).inflate(R.layout.v_unified_popup_bottom, null);
        setBottomView(buttonContainer);

        titleView = topView.findViewById(R.id.tv_dialog_title);
        subtitleView = topView.findViewById(R.id.tv_dialog_subtitle);
        actionView = topView.findViewById(R.id.tv_dialog_title_2);
        confirmButton = buttonContainer.findViewById(R.id.tv_dialog_confirm);
        customContainer = contentView.findViewById(R.id.custom_view);
        // Closing dismisses first, then tells the close listener; no pick is reported.
        topView.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(getCloseListener(SimplePickerDialog.this) != null) {
                    getCloseListener(SimplePickerDialog.this).onClose();
                }
            }
        });
        // Confirm reports the current selection, then dismisses.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyPicked();
                dismiss();
            }
        });
        // Stored settings are applied only after super.initViews, because setCustomView toggles
        // pickerContainer, which the parent chain creates there.
        super.initViews();
        updateTitle();
        setAction(actionText, actionListener);
        updateSubtitle();
        updateConfirmText();
        setConfirmBackground(confirmBackground);
        setConfirmClickable(confirmClickable);
        setCustomView(customView);
    }

    public void setConfirmBackground(Drawable confirmBackground) {
        this.confirmBackground = confirmBackground;
        // A null drawable leaves the current background as is.
        if(confirmButton != null && confirmBackground != null) {
            confirmButton.setBackgroundDrawable(confirmBackground);
        }
    }

    /**
     * Of all columns, only the label column at headerCount is reported. With a header,
     * selectedIndices {0, 3} passes index 3 and the label of item 3; without a header, column 0 is
     * used.
     */
    public void setValueListener(final SimpleWheelPopup.ItemSelectListener listener) {
        setPickedListener(new OnPickedListener<TextItem>() {
            @Override
            public void onPicked(List<TextItem> selectedItems, int[] selectedIndices) {
                listener.onSelected(selectedIndices[getHeaderCount(SimplePickerDialog.this)], selectedItems.get(getHeaderCount(SimplePickerDialog.this)).getLabel());
            }
        });
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setAction(String actionText, View.OnClickListener listener) {
        this.actionText = actionText;
        this.actionListener = listener;
        // Empty text leaves the action view untouched and attaches no listener.
        if(actionView != null && !StringUtils.isEmpty(actionText)) {
            actionView.setText(actionText);
            actionView.setOnClickListener(listener);
        }
    }

    /**
     * Only stores the texts; they reach the views in initViews, or later through setTitle,
     * setSubtitle and setConfirmText.
     */
    public void setTitles(String title, String subtitle, String confirmText) {
        this.title = title;
        this.subtitle = subtitle;
        this.confirmText = confirmText;
    }

    /**
     * Before initViews the view is only kept. Afterwards any earlier custom view is removed. A
     * non-null view is shown in place of the wheels, and null brings the wheels back.
     */
    public void setCustomView(View view) {
        if(customContainer == null) {
            this.customView = view;
        } else {
            customContainer.removeAllViews();
            if(view != null) {
                customContainer.addView(view);
                customContainer.setVisibility(View.VISIBLE);
                pickerContainer.setVisibility(View.GONE);
            } else {
                customContainer.setVisibility(View.GONE);
                pickerContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateTitle() {
        // Empty title keeps whatever text the layout already shows.
        if(titleView != null && !StringUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    private void updateConfirmText() {
        if(confirmButton != null && !StringUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
    }

    private void updateSubtitle() {
        // An empty subtitle hides its view; otherwise only the text is set and visibility is left
        // as it is.
        if(subtitleView != null) {
            if(!StringUtils.isEmpty(subtitle)) {
                subtitleView.setText(subtitle);
            } else {
                subtitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty or null labels do nothing. Header "From", labels [a, b, c] and footer "km" give
     * columns [[From], [a, b, c], [km]] with headerCount 1. setColumns is ignored if columns were
     * set before, and createPickers does nothing until the content view exists.
     */
    public void setLabels(List<String> labels) {
        if(!CollectionUtils.isEmpty(labels)) {
            List<TextItem> items = new ArrayList<TextItem>(labels.size());
            for(String s : labels) {
                items.add(new TextItem(s));
            }
            List<List<TextItem>> columns = new ArrayList<List<TextItem>>();
            if(!CollectionUtils.isEmpty(headerItems)) {
                columns.add(headerItems);
                headerCount = 1;
            }
            columns.add(items);
            if(!CollectionUtils.isEmpty(footerItems)) {
                columns.add(footerItems);
            }
            setColumns(columns);
            createPickers();
        }
    }

    public void setConfirmClickable(boolean clickable) {
        confirmClickable = clickable;
        // The value is kept so initViews can apply it to a button that does not exist yet.
        if(confirmButton != null) {
            confirmButton.setClickable(confirmClickable);
        }
    }

    public void setConfirmText(String text) {
        confirmText = text;
        updateConfirmText();
    }

    /**
     * Call before setLabels; an empty label keeps any header set earlier.
     */
    public void setHeaderItem(String label) {
        if(!StringUtils.isEmpty(label)) {
            headerItems = new ArrayList<TextItem>(1);
            headerItems.add(new TextItem(label));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the custom view from its container so a later initViews can add it again.
        customContainer.removeAllViews();
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        updateSubtitle();
    }

    public void setFooterItem(String label) {
        // Same rules as setHeaderItem: call before setLabels, and an empty label changes nothing.
        if(!StringUtils.isEmpty(label)) {
            footerItems = new ArrayList<TextItem>(1);
            footerItems.add(new TextItem(label));
        }
    }

    public void setTitle(String title) {
        this.title = title;
        updateTitle();
    }

}
