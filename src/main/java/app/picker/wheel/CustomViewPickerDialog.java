/*
 * Wheel picker dialog whose layout has a frame above and below the wheels for views supplied by
 * the caller. setTopView and setBottomView only store a view. initViews first lets the parent
 * build the wheel container, then adds the stored views and the container to their frames.
 */
package app.picker.wheel;

import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.base.privatelib.R;

/**
 * 可在顶部和底部放置自定义视图的拾取器对话框
 */
public class CustomViewPickerDialog<T extends PickerItem> extends WheelPickerDialog<T> {
    public FrameLayout topContainer;
    public FrameLayout bottomContainer;
    public View topView;
    public View bottomView;

    @Override
    public int getLayoutId() {
        return R.layout.picker_free;
    }

    @Override
    public void initViews() {
        super.initViews();
        topContainer = (FrameLayout) contentView.findViewById(R.id.time_picker_top);
        bottomContainer = (FrameLayout) contentView.findViewById(R.id.time_picker_bottom);
        // A view set after initViews is stored but never added.
        if(topView != null) {
            topContainer.addView(topView);
        }
        if(bottomView != null) {
            bottomContainer.addView(bottomView);
        }
        FrameLayout picker = (FrameLayout) contentView.findViewById(R.id.time_picker);
        picker.addView(pickerContainer);
    }

    public void setBottomView(View view) {
        this.bottomView = view;
    }

    public void setTopView(View view) {
        this.topView = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here lets the next initViews add the same topView and bottomView again, since
        // a view can have only one parent.
        topContainer.removeAllViews();
        bottomContainer.removeAllViews();
    }
}
