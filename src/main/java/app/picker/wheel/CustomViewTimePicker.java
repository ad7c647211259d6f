/*
 * Wraps the cascade picker in a layout with optional caller-supplied views above and below the
 * wheels. initViews places those views in their containers and then puts the inherited
 * pickerContainer in the middle slot. onDestroyView empties the top and bottom containers again.
 */
package app.picker.wheel;

import android.view.View;
import android.widget.FrameLayout;

import com.didi.sdk.base.privatelib.R;

public class CustomViewTimePicker<T extends PickerItem> extends CascadePicker<T> {
    public View topView, bottomView;
    public FrameLayout topContainer, bottomContainer;

    @Override
    public int getLayoutId() {
        return R.layout.picker_free;
    }

    @Override
    public void initViews() {
        super.initViews();
        topContainer = (FrameLayout) contentView.findViewById(R.id.time_picker_top);
        bottomContainer = (FrameLayout) contentView.findViewById(R.id.time_picker_bottom);

        if (topView != null) {
            topContainer.addView(topView);
        }
        if (bottomView != null) {
            bottomContainer.addView(bottomView);
        }

        FrameLayout pickerViewContainer = (FrameLayout) contentView.findViewById(R.id.time_picker);
        pickerViewContainer.addView(pickerContainer);

    }

    /**
     * Has an effect only if called before initViews; a view set later is stored but nothing
     * attaches it.
     */
    public void setBottomView(View bottomView) {
        this.bottomView = bottomView;
    }

    public void setTopView(View topView) {
        this.topView = topView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the caller's views so a recreated view hierarchy can add the same instances
        // again without them still having a parent.
        topContainer.removeAllViews();
        bottomContainer.removeAllViews();
    }
}
