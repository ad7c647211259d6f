/*
 * A date, hour and minute picker dialog whose header style follows the app's popup scope, with an
 * optional leading "now" day entry. A title or message set before initViews is kept and applied in
 * bindViews. nowEnabled must be set before the day nodes are built, because it controls both the
 * extra entry that addNowOption inserts and getNowOffset. computeTime subtracts that offset and
 * adds dayOffset to turn a day position back into a number of days. When the first day has no
 * children, addNowOption rebuilds the nodes for one more day, drops the first node and sets
 * dayOffset to 1.
 */
package app.picker.wheel;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.sdk.base.privatelib.R;
import com.didi.sdk.view.titlebar.CommonPopupTitleBar;

import app.dialog.PopupScope;
import ui.dialog.loading.AppConfig;
import app.util.StringUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class NaviRouteHolder extends DateTimePickerBase {
    public CommonPopupTitleBar titleBar;
    public CharSequence title;
    public String message;
    public boolean nowEnabled;

    private void bindViews(View contentView) {

        titleBar = (CommonPopupTitleBar) contentView.findViewById(R.id.title_bar);
        TextView titleBar2 = (TextView) contentView.findViewById(R.id.title_bar2);
        View rlRoot = contentView.findViewById(R.id.rl_root);
        View headerView = contentView.findViewById(R.id.containertitle_bar);

        if (title != null) {
            titleBar.setTitle(title.toString());
            titleBar2.setText(title.toString());
        }

        if (!TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        }

        titleBar.setRight(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyPicked();
                dismiss();
            }
        });
        TextView tvConfirm2=contentView.findViewById(R.id.tv_confirm2);
        int bgRes;
        // Global scope shows the second confirm text and header with the global background. Any
        // other scope shows the title bar, whose right button confirms, and uses the common
        // background.
        if (AppConfig.getInstance().getScopeProvider().getScope() == PopupScope.Global) {
            titleBar.setVisibility(View.GONE);
            tvConfirm2.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            bgRes = R.drawable.globalcommon_dialog_bg_shape;

        } else {
            titleBar.setVisibility(View.VISIBLE);
            tvConfirm2.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
            bgRes = R.drawable.common_dialog_bg;
        }
        rlRoot.setBackgroundResource(bgRes);

        contentView.findViewById(R.id.tv_confirm2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyPicked();
                dismiss();
            }
        });

        titleBar.setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.picker_local_global;
    }

    @Override
    public void initViews() {
        super.initViews();
        bindViews(contentView);
    }

    @Override
    public int getNowOffset() {
        // 1 when a "now" entry occupies position 0 of the day wheel, so every real day sits one
        // position later.
        return nowEnabled ? 1 : 0;
    }

    @Override
    public int getPickerViewId() {
        return R.id.time_picker;
    }

    @Override
    public long computeTime(Calendar renewCalendar, List<TextItem> indices, int[] positions) {

        // With now enabled, position 0 is the "now" entry and is reported as 0 rather than a time.
        if (nowEnabled && positions[0] == 0) {
            return 0;
        }
        // Moves renewCalendar itself. For example, with now enabled and dayOffset 1, position 2
        // adds 2 + 1 - 1 = 2 days; with now disabled and dayOffset 0, position 2 also adds 2.
        renewCalendar.add(Calendar.DATE, positions[0] + dayOffset - getNowOffset());
        // Hour and minute come from the numeric labels, such as "9" giving 09 and "30" giving :30;
        // the "--" labels of the now entry are skipped by the numeric check.
        if (indices.size() > 1 && StringUtils.isNumeric(indices.get(1).getLabel())) {
            renewCalendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(indices.get(1).getLabel()));
        }
        // minute options
        if (indices.size() > 2  && StringUtils.isNumeric(indices.get(2).getLabel())) {
            renewCalendar.set(Calendar.MINUTE, Integer.valueOf(indices.get(2).getLabel()));
        }

        return renewCalendar.getTimeInMillis();
    }

    @Override
    public List<TreeNode<TextItem>> addNowOption( List<TreeNode<TextItem>> topLevelNodes) {
        // First day has no options: rebuild the list one day longer and drop that day
        if (!topLevelNodes.isEmpty() &&
            (topLevelNodes.get(0).children == null || topLevelNodes.get(0).children.isEmpty())) {
        // When the first day offers no children, the day count grows by one before rebuilding, and
        // the rebuilt list then loses its first node. dayOffset 1 makes computeTime count day
        // positions from the day after the dropped one.
        dayOffset = 1;
        setDayCount(TimeClock.getDayCount() + 1);
        topLevelNodes = buildNodes();
        topLevelNodes.remove(0);
    }

        // The now entry gets one "--" hour with one "--" minute child, so the cascading columns
        // still have one row each when it is selected.
        if (nowEnabled) {
            // Add a "Now" option
            List<TreeNode<TextItem>> hours = Collections.singletonList(new TreeNode(new TextItem("--")));
            List<TreeNode<TextItem>> hourList = Collections.singletonList(new TreeNode(new TextItem("--"), hours));
            TreeNode<TextItem> currentTimeNode = new TreeNode<>(new TextItem(getResources().getString(R.string.now)), hourList);
            // Inserted at position 0 to match getNowOffset and the position check in computeTime.
            topLevelNodes.add(0, currentTimeNode);
        }
        return topLevelNodes;
    }
    /**
     * Call before the nodes are built; changing it later makes getNowOffset disagree with the list
     * already shown.
     */
    public void setNowEnabled(boolean enabled) {
        this.nowEnabled = enabled;
    }

    public void setMessage(final String message) {
        if (titleBar != null && !TextUtils.isEmpty(message)) {
            titleBar.setMessage(message);
        } else {
            this.message = message;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same defaults as the global-only picker, except that both the hour and minute columns
        // get the digits-only pattern.
        PickerConfig config = new PickerConfig.Builder()
                .setDefaultIndices(new int[]{2, 1, 1})
                .setHints(new String[]{"", getString(R.string.time_picker_hour), getString(R.string.time_picker_min)})
                .setValidationPatterns("", "^[0-9]*$", "^[0-9]*$")
                .setRange(BasePickerDialog.dpToPx(getContext(), 25.0F), BasePickerDialog.dpToPx(getContext(), 25.0F))
                .build();
        setSecondStyle(config);
    }

    public void setTitle(CharSequence title) {
        if (titleBar != null && title != null) {
            titleBar.setTitle(title.toString());
        } else {
            this.title = title;
        }
    }
}
