/*
 * Single-wheel picker dialog fragment that newInstance builds from a list of strings, an optional
 * title and a PickerListener. onCreateView inflates the picker layout, binds the buttons, title,
 * wheel data and start index, and installs a back-key handler. Confirm and cancel dismiss first
 * and then report to the listener. Each wheel selection goes to onItemClick when the listener
 * implements OnItemClickListener, and to onSelected otherwise. A ready callback receives the wheel
 * through a post on its queue.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.map.flow.station.view.wheel.Wheel;

import java.util.List;

/**
 * 单纯的选择弹框
 * <p>
 * 使用方法：
 * <p>
 * <pre>
 * SinglePickerDialog pickerDialog = SinglePickerDialog
 *               .newInstance(data, listener);
 * </pre>
 * <p>
 * Note:PickerListener tells the way you hanlde "Confirm" or "Cancel".
 */
public class SinglePickerDialog extends BaseDialogFragment {
    public Wheel wheel;
    public List<String> items;
    public PickerListener pickerListener;
    public TextView yesView;
    public TextView cancelView;
    public TextView titleView;
    public String title;
    /**
     * Start position for the wheel, applied in bindViews; it defaults to 0.
     */
    public int selectedIndex;
    public OnViewReadyListener readyCallback;
    /**
     * Whether Back closes the dialog. It is false by default, and then Back is consumed and
     * nothing happens.
     */
    public boolean cancelable;
    public View.OnClickListener yesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The base class only posts the dismissal, so the wheel can still be read when the
            // listener gets the confirmed index.
            dismiss();
            if (pickerListener != null) {
                pickerListener.onConfirm(getWheel().getSelectedIndex());
            }
        }
    };
    public View.OnClickListener cancelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
            if (pickerListener != null) {
                pickerListener.onCancel();
            }
        }
    };

    /**
     * 回调接口
     */
    public interface PickerListener {
        void onConfirm(int selectedIndex);

        void onCancel();

        void onSelected(int selectedIndex);
    }

    /**
     * 分类选项选回调接口
     */
    public interface OnItemClickListener extends PickerListener {
        /**
         * Called with the wheel view in place of onSelected when the listener implements this
         * subtype.
         */
        void onItemClick(View wheelView, int selectedIndex);
    }

    /**
     * the interface to get the wheel view after it has been inflated
     */
    public interface OnViewReadyListener {
        /**
         * Receives the wheel itself, after a post on the wheel's queue.
         */
        void onViewReady(View popupView);
    }

    private void setKeyListener() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                // Back is consumed here in every case and closes the dialog only when cancelable;
                // other keys fall through to default handling.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (cancelable) {
                            dismiss();
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * set the callback which will be called when view has been ready
     */
    public void setReadyCallback(OnViewReadyListener readyCallback) {
        this.readyCallback = readyCallback;
    }

    /**
     * 使用单列模式
     *
     * @param items           item list
     * @param onClickListener PickerListener listener
     * @return SinglePickerDialog的实例
     */

    @SuppressWarnings("all")
    public static SinglePickerDialog newInstance(List<String> items,
                                                 PickerListener onClickListener) {
        // Delegates with an empty title.
        return newInstance(items, "", onClickListener);
    }

    @SuppressWarnings("all")
    public static SinglePickerDialog newInstance(List<String> items,
                                                 String title, PickerListener onClickListener) {
        // Only stores the values; no view exists until onCreateView.
        SinglePickerDialog dialog = new SinglePickerDialog();
        dialog.items = items;
        dialog.pickerListener = onClickListener;
        dialog.title = title;
        return dialog;
    }

    /**
     * 返回滚轮控件
     *
     * @return Wheel控件
     */
    public Wheel getWheel() {
        return wheel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // style 0: normal dialog style
        setStyle(0, R.style.PopDialog);

    }

    /**
     * whether the back key dismisses the dialog
     */
    public void setBackCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns no view when there is no dialog, as when the fragment is not shown as a dialog.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return null;
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated without a parent, so the inflater does not apply the layout root's parameters.
        View view = inflater.inflate(R.layout.simple_picker_pop, null);
        bindViews(view);
        setKeyListener();
        return view;

    }

    private void bindViews(View view) {
        yesView = view.findViewById(R.id.yes);
        cancelView = view.findViewById(R.id.cancel);
        titleView = view.findViewById(R.id.title);
        wheel = view.findViewById(R.id.simple_picker);
        yesView.setOnClickListener(yesClickListener);
        cancelView.setOnClickListener(cancelClickListener);
        wheel.setData(items);
        wheel.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (pickerListener != null) {
                    if (pickerListener instanceof OnItemClickListener) {
                        ((OnItemClickListener) pickerListener).onItemClick(getWheel(),
                                index);
                    } else {
                        pickerListener.onSelected(index);
                    }
                }
            }

        });
        titleView.setText(title);
        // The start index is applied after setData, so it indexes into the list just set.
        wheel.setSelectedIndex(selectedIndex);
        // View.post queues the runnable until the wheel is attached, so the ready callback
        // receives an attached wheel.
        wheel.post(new Runnable() {
            @Override
            public void run() {
                if (readyCallback != null) {
                    readyCallback.onViewReady(getWheel());
                }
            }

        });
    }

    /**
     * 设置初始选中的index
     *
     * @param selectedIndex 初始选中的index
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Before the views exist, the index is only stored, and bindViews applies it later.
        if (wheel != null) {
            wheel.setSelectedIndex(selectedIndex);
        }
    }

}
