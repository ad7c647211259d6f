/*
 * A one-wheel picker dialog built on LayoutDialog. Callers set the title, message, button texts,
 * listeners, data and initial index through setters that only store fields, and initViews reads
 * those fields once to fill the wheel and wire the title bar. The left button runs leftListener
 * and then dismisses. The right button runs rightListener, passes the wheel's current index and an
 * item to selectListener, and then dismisses. data keeps the raw values handed back to callers,
 * while displayData keeps the strings shown in the wheel.
 */
package app.dialog;

import androidx.annotation.NonNull;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;
import com.didi.map.flow.station.view.wheel.Wheel;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * wheel类弹窗
 */
public class SimpleWheelPopup extends LayoutDialog {
    public Wheel wheel;

    public CommonPopupTitleBar titleBar;

    public String title;
    public String message;

    public String leftText;
    public String rightText;

    public View.OnClickListener leftListener;
    public View.OnClickListener rightListener;

    public ItemSelectListener selectListener;
    public WheelDataSource dataSource;

    /**
     * Raw values, used by getSelectedValue and by the confirm callback when no dataSource is set.
     */
    public List<String> data;

    /**
     * Strings shown in the wheel; this is the same list as data unless setDataWithAffixes added a
     * prefix or suffix.
     */
    public List<String> displayData;

    /**
     * -1 means no initial selection was asked for; a value is applied only if it lies within
     * 0..data.size()-1.
     */
    public int selectedIndex = -1;

    @Override
    public int getLayoutId() {
        return R.layout.simple_wheel_popup;
    }

    @Override
    public void initViews() {
        wheel = (Wheel) contentView.findViewById(R.id.wheel_simple);
        // The wheel is filled before applyInitialSelection so that the index being selected
        // already exists in the wheel.
        wheel.setData(displayData);
        applyInitialSelection();
        titleBar = (CommonPopupTitleBar)contentView.findViewById(R.id.title_bar);
        titleBar.setTitle(title);
        if (!TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }
        wheel.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Puts the newly selected value into the content description and fires a hover
                // event, so accessibility services announce the change.
                wheel.setContentDescription(wheel.getSelectedValue());
                wheel.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        });
        titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) {
                    leftListener.onClick(v);
                }
                // Dismisses whether or not a left listener is set, and only after that listener
                // has run.
                dismiss();
            }
        });
        // A button label is replaced only when the text is non-empty; otherwise the title bar
        // keeps its own label.
        if (!StringUtils.isEmpty(leftText))
            titleBar.setLeftText(leftText);
        if (!StringUtils.isEmpty(rightText))
            titleBar.setRightText(rightText);
        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) {
                    rightListener.onClick(v);
                }
                if (selectListener != null) {
                    // The index is read from the wheel at click time, so it reflects what the user
                    // scrolled to rather than selectedIndex.
                    int selectIndex = wheel.getSelectedIndex();
                    // A dataSource takes precedence, so the caller receives getItem's object
                    // rather than the display text. Without one, the raw data string is sent
                    // without affixes; for example, data ["5"] with suffix " min" shows "5 min"
                    // but reports "5".
                    if (dataSource != null) {
                        selectListener.onSelected(selectIndex, dataSource.getItem(selectIndex));
                    } else if (data != null) {
                        selectListener.onSelected(selectIndex, data.get(selectIndex));
                    }
                }
                dismiss();
            }
        });
    }

    //获取到选中的下标
    public int getSelectedIndex() {
        // Before initViews there is no wheel, so this falls back to the requested initial index,
        // or 0 when none was set.
        if (wheel != null) {
            return wheel.getSelectedIndex();
        } else {
            return selectedIndex > -1 ? selectedIndex : 0 ;
        }
    }

    public String getSelectedValue() {
        // Reads from data, not displayData, so the result never includes affixes.
        return data.get(getSelectedIndex());
    }

    private int getValidIndex() {
        // Example: with 3 items, index 2 is returned as is, while 3 or -1 gives -1.
        return data != null && selectedIndex >= 0 && selectedIndex < data.size() ?
                selectedIndex : -1;
    }

    private void applyInitialSelection() {
        // Skipped when the index is out of range or the wheel has not been built yet.
        if (getValidIndex() > -1 && wheel != null) {
            wheel.setSelectedIndex(selectedIndex);
        }
    }

    public CommonPopupTitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * index is the wheel position; obj is either dataSource.getItem(index) or the raw data string.
     */
    public interface ItemSelectListener {
        void onSelected(int index, Object obj);
    }

    /**
     * getCount and getItemText are read once in setDataSource to build the text list; getItem is
     * called at confirm time with the selected index.
     */
    public interface WheelDataSource {

        int getCount();
        String getItemText(int position);
        Object getItem(int index);

    }

    public void setLeftListener(View.OnClickListener listener) {
        this.leftListener = listener;
    }

    public void setRightListener(View.OnClickListener listener) {
        this.rightListener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLeftText(String text) {
        this.leftText = text;
    }

    public void setRightText(String text) {
        this.rightText = text;
    }


    public void setSelectListener(ItemSelectListener listener) {
        this.selectListener = listener;
    }

    public void setDataSource(@NonNull WheelDataSource source) {
        this.dataSource = source;
        // The texts are copied into a list a single time, so changes the source makes later do not
        // reach the wheel.
        int count = dataSource.getCount();
        List<String> temp = new ArrayList<String>(count);
        for (int i = 0; i < count; i++) {
            temp.add(i, source.getItemText(i));
        }
        // Keeps dataSource set, unlike setDataWithAffixes, so the confirm callback returns getItem
        // objects.
        this.setData(temp);
    }

    public void setData(@NonNull List<String> data) {
        // Both fields point at the same list, because no affixes apply.
        this.data = data;
        this.displayData = data;
    }

    /**
     * 设置dialog中文字的前缀和后缀，前缀和后缀可以为空
     * 所有的内容将被自动设置到simple_wheel_popup中的wheel中
     * 如果采用该方法设置数据源，则之前调用过的setDataSource，setData等方法将失效
     */
    public void setDataWithAffixes(@NonNull List<String> data, String prefix, String suffix) {
        // Clearing dataSource makes the confirm callback report the raw data strings.
        this.dataSource = null;
        this.data = data;
        // When both affixes are empty, the list is shared. Otherwise a new list is built in which
        // a null affix counts as "". For example, prefix "No." turns ["1","2"] into
        // ["No.1","No.2"].
        if (StringUtils.isEmpty(prefix) && StringUtils.isEmpty(suffix)) {
            displayData = data;
        } else if (data != null) {
            displayData = new ArrayList<String>(data.size());
            if (prefix == null) {
                prefix = "";
            }
            if (suffix == null) {
                suffix = "";
            }
            for (int i = 0; i < data.size(); i++) {
                displayData.add(i, prefix + data.get(i) + suffix);
            }
        }
    }

    /**
     * 设置初始选中值
     *
     * @param index 需要选中的值
     */
    public void setInitialIndex(int index) {
        // Only stored here; initViews applies it once, so a call made after the views exist does
        // not move the wheel.
        this.selectedIndex = index;
    }
}
