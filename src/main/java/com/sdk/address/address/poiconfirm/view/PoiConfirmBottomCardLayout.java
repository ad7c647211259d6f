/*
 * Builds the bottom card used to confirm a drop-off point. It inflates its layout into itself and
 * keeps references to the reminder row, the two card text lines, the display text and the confirm
 * button. setBottomCardAddress fills these from the target's extend_info in a SearchState and
 * re-enables the button. setBottomCardDisableState hides the extra rows and disables the button,
 * and setBottomCardButtonState only toggles the button. The param passed to setmParam is read only
 * by the tracking call, so it should be set before an address is shown.
 */
package com.sdk.address.address.poiconfirm.view;

import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sdk.address.R;

import com.bumptech.glide.Glide;
import app.address.model2.AddressParam;
import app.address.result.AddressTracker;
import app.map.poi.route.BottomCard;
import app.map.poi.route.ExtendInfo;
import app.map.poi.route.result.ColorRange;
import app.map.poi.route.search.DropOffUpSideDesc;
import app.map.poi.route.share.StartBottomCardInfo;
import poi.adsorb.model.SearchState;

import java.util.List;

public class PoiConfirmBottomCardLayout extends ConstraintLayout {

    public static final String LOG_TAG = "PoiConfirmBottomButtonLayout";


    /**
     * 确认按钮上面的地址卡片视图
     */
    public TextView topReminderText = null;
    public ImageView topReminderImage = null;
    public ViewGroup topLayout = null;

    public TextView cardUpText = null;
    public TextView cardBottomText = null;
    public TextView displayText = null;

    /**
     * 确认按钮
     */
    public Button confirmButton = null;
    /**
     * This is read only when a reminder is tracked, and stays null until setmParam is called.
     */
    public AddressParam addressParam;

    public PoiConfirmBottomCardLayout(Context context) {
        super(context);
        initViews();
    }

    public PoiConfirmBottomCardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflating with this view as the root attaches the layout's children here, so the
     * findViewById calls below resolve inside this card. The card is then given full width and
     * wrap-content height.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_confirm_bottom_button_layout, this);
        topReminderText = (TextView) findViewById(R.id.poi_confirm_card_top_reminder_text);
        topReminderImage = (ImageView) findViewById(R.id.poi_confirm_card_top_reminder_image_view);
        topLayout = (ViewGroup) findViewById(R.id.poi_confirm_top_layout);
        cardUpText = (TextView) findViewById(R.id.poi_confirm_card_up_text);
        displayText = (TextView) findViewById(R.id.poi_confirm_display_text);
        cardBottomText = (TextView) findViewById(R.id.poi_confirm_card_bottom_text);
        confirmButton = (Button) findViewById(R.id.poi_confirm_card_button);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.poi_select_address_bottom_card_background);
    }

    /**
     * 设置顶部提示语视图
     */
    private void setTopReminderView(DropOffUpSideDesc upSideDesc) {
        // A null description or an empty text both hide the whole reminder row.
        if (upSideDesc == null) {
            topLayout.setVisibility(View.GONE);
            return;
        }
        List<ColorRange> color_result_key = upSideDesc.address_attribute;
        String contentText = upSideDesc.contentText;
        if (TextUtils.isEmpty(contentText)) {
            topLayout.setVisibility(GONE);
            return;
        }
        // Tracking fires each time a non-empty reminder is about to be shown.
        AddressTracker.trackDropOffUpSideSwitch(addressParam, contentText);

        // Each range colors the characters from location to location+length, end excluded; for
        // example location 2 with length 3 colors characters 2, 3 and 4. If any color fails to
        // parse or a range falls outside the text, the catch shows the plain text, which drops
        // every span, including ones already applied.
        if (color_result_key != null && !color_result_key.isEmpty()) {//若有color_result_key则按照key里面的来显示（包括带有颜色区域）
            SpannableString spannableString = new SpannableString(contentText);
            try {
                int start;
                int end;
                String rgb;
                for (ColorRange range : color_result_key) {
                    rgb = range.color;
                    start = range.location;
                    end = range.location + range.length;
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(rgb)), start, end, Spanned
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                topReminderText.setText(spannableString);
            } catch (Exception e) {
                topReminderText.setText(contentText);
            }
        } else {
            topReminderText.setText(contentText);
        }
        // The application context is used for loading, and the placeholder and the error image are
        // the same default icon. The row is made visible only after the text and the icon load are
        // set.
        Glide.with(getContext().getApplicationContext())
                .load(upSideDesc.icon_url)
                .placeholder(R.drawable.poi_confirm_bottom_default_icon)
                .error(R.drawable.poi_confirm_bottom_default_icon)
                .into(topReminderImage);
        topLayout.setVisibility(VISIBLE);
    }

    /**
     * Hides the view when the card or its content is empty. The color is applied only when one is
     * given, so otherwise the view keeps its previous text color.
     */
    public void setCardText(BottomCard cardText, TextView textView) {
        if (cardText == null) {//卡片数据为空隐藏布局
            textView.setVisibility(View.GONE);
            return;
        }
        String content = cardText.content;
        String contentColor = cardText.contentColor;
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setText(content);
        if (!TextUtils.isEmpty(contentColor)) {
            textView.setTextColor(Color.parseColor(contentColor));
        }
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示卡片地址
     *
     * @param state 搜索的状态
     */
    public void setBottomCardAddress(SearchState state) {
        // When the state or its target is null, nothing is filled in, but the button below is
        // still re-enabled.
        if (state != null && state.getTarget() != null) {
            displayText.setText(state.getCityKey());
            ExtendInfo extend_info = state.getTarget().extend_info;
            if (extend_info != null) {
                StartBottomCardInfo info = extend_info.dropOffCardInfo;
                if (info != null) {
                    // The two card lines are updated only when dropOffCardInfo exists; otherwise
                    // they keep their previous text and visibility. The reminder row is still
                    // updated whenever extend_info is present.
                    setCardText(info.cardBottom, cardBottomText);
                    setCardText(extend_info.dropOffCardInfo.cardTop, cardUpText);
                }
                setTopReminderView(extend_info.dropOffUpSideDesc);
            }
        }
        confirmButton.setBackgroundResource(R.drawable.poi_one_address_confirm_button_selector);
        confirmButton.setClickable(true);
    }

    /**
     * 设置按钮
     *
     * @param flag 是否可用
     */
    public void setBottomCardButtonState(boolean flag) {
        // true gives the enabled selector and makes the button clickable; false gives the disabled
        // background and blocks clicks.
        confirmButton.setBackgroundResource(flag ? R.drawable.poi_one_address_confirm_button_selector :
                R.drawable.poi_one_address_confirm_button_disable_bg);
        confirmButton.setClickable(flag);
    }

    /**
     * Hides the reminder row and both card lines. The display text is replaced only when tips is
     * non-empty, so otherwise it keeps the old text. The button is disabled either way.
     */
    public void setBottomCardDisableState(CharSequence tips) {
        topLayout.setVisibility(GONE);
        cardUpText.setVisibility(View.GONE);
        cardBottomText.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(tips)) {

            displayText.setText(tips);
        }
        confirmButton.setBackgroundResource(R.drawable.poi_one_address_confirm_button_disable_bg);
        confirmButton.setClickable(false);
    }

    public void setmParam(AddressParam addressParam) {
        this.addressParam = addressParam;

    }


}
