/*
 * Shows a card for a recommended departure point, with an image, a title, content text and a leave
 * text, plus a confirm button and a leave area. bindCard fills the card from a DepartureCardInfo,
 * where colors given in the data override the defaults. Both clicks go to the callback from the
 * InputConfig and send a tracking event. A handled click clears reportEnabled, so the next
 * reportShow sends nothing and the reports after it resume.
 */
package com.didi.map.flow.card.parking;

import androidx.annotation.ColorInt;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import map.flow.card.model.InputConfig;
import mainpage.scene.impl.SceneParam;
import app.map.card.support.MapEventTracker;
import app.common.framework.components.departure.DepartureManager;
import app.map.poi.route.BottomCard;
import app.map.poi.route.result.DepartureCardInfo;
import com.didi.map.flow.R;
import com.bumptech.glide.Glide;

public class DepartureRecCardView extends ConstraintLayout implements View.OnClickListener{


    public ImageView headImage = null;
    public TextView titleText = null;
    @ColorInt
    public int titleColor = Color.parseColor("#333333");
    public TextView contentText = null;
    @ColorInt
    public int contentColor = Color.parseColor("#333333");
    public Button confirmButton = null;
    public View notInCurrentAreaLayout = null;
    public TextView notInCurrentAreaText = null;
    @ColorInt
    public int leaveViewColor = Color.parseColor("#666666");

    /**
     * Clicks do nothing while this is null or has no callback.
     */
    public InputConfig mapFlowInputConfig = null;
    public SceneParam mainPageSceneParam;
    /**
     * Cleared by a handled click and set back by reportShow or resetReportEnabled.
     */
    public boolean reportEnabled = true;

    public DepartureRecCardView(Context context) {
        super(context);
        initViews();
    }

    public DepartureRecCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DepartureRecCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this view and registers this view as the click handler for both the
     * confirm button and the leave area.
     */
    private void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View view = mInflater.inflate(R.layout.departure_rec_card_view, this);
        setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.map_flow_card_bg_with_shape);
        headImage = view.findViewById(R.id.departure_rec_card_dialog_head);
        titleText = view.findViewById(R.id.departure_rec_card_select_dialog_title);
        contentText = view.findViewById(R.id.departure_rec_card_select_dialog_content);
        confirmButton = view.findViewById(R.id.departure_rec_card_confirm_button);
        confirmButton.setOnClickListener(this);
        notInCurrentAreaLayout = view.findViewById(R.id.departure_rec_card_not_in_current_area_layout);
        notInCurrentAreaLayout.setOnClickListener(this);
        notInCurrentAreaText = view.findViewById(R.id.departure_rec_card_not_in_current_area_tv);
    }

    /**
     * Text is replaced only when the data's text is not empty, so old text remains otherwise. A
     * non-empty color string from the data wins; with null data or an empty color the default is
     * used. Color.parseColor throws IllegalArgumentException on an unparsable string.
     */
    public void setTextWithColor(TextView txtView, BottomCard data, @ColorInt int defColor) {
        if (data != null) {
            String text = data.content;
            String color = data.contentColor;
            if (!TextUtils.isEmpty(text)) {
                txtView.setText(text);
            }
            if (!TextUtils.isEmpty(color)) {
                txtView.setTextColor(Color.parseColor(color));
                return;
            }
        }
        txtView.setTextColor(defColor);
    }

    /**
     * A null info leaves the whole card unchanged, the scene parameter included.
     */
    public void bindCard(DepartureCardInfo info, SceneParam param) {
        if (info == null) {
            return;
        }
        mainPageSceneParam = param;
        // Loading through the application context keeps the request independent of the hosting
        // screen's lifecycle; the same drawable serves as both placeholder and error image.
        Glide.with(getContext().getApplicationContext())
                .load(info.imgUrl)
                .placeholder(R.drawable.map_station_welcom_page_default)
                .error(R.drawable.map_station_welcom_page_default)
                .into(headImage);
        setTextWithColor(titleText, info.title, titleColor);
        setTextWithColor(contentText, info.content, contentColor);
        // The leave text comes from the data's cancleButton entry.
        setTextWithColor(notInCurrentAreaText, info.cancleButton, leaveViewColor);
    }

    public void resetReportEnabled(){
        reportEnabled = true;
    }

    public void reportShow(){
        // Reports the title currently shown, with the scene parameter and the current departure
        // address.
        if( reportEnabled){
            MapEventTracker.trackCommunicatePassiveClose(getTopTitle(), 
                    1, mainPageSceneParam, 
                    DepartureManager.getInstance().getDepartureAddress());
        }
        reportEnabled = true;
    }

    /**
     * Returns an empty string when the button is missing or has no text, so tracking never gets
     * null.
     */
    public String getBottonText(){
        if( confirmButton != null && !TextUtils.isEmpty(confirmButton.getText())){
            return confirmButton.getText().toString();
        }
        return "";
    }
    public String getLeaveViewText(){
        if( notInCurrentAreaText != null && !TextUtils.isEmpty(notInCurrentAreaText.getText())){
            return notInCurrentAreaText.getText().toString();
        }
        return "";
    }
    public String getTopTitle(){
        if( titleText != null && !TextUtils.isEmpty(titleText.getText())){
            return titleText.getText().toString();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // On confirm, the show report is suppressed and the callback runs before the tracking
        // event.
        if (v.getId() == R.id.departure_rec_card_confirm_button) {
            if (mapFlowInputConfig != null && mapFlowInputConfig.getCallback() != null) {
                reportEnabled = false;
                mapFlowInputConfig.getCallback().onConfirm();
                MapEventTracker.trackCommunicateCardConfirm(getBottonText(), 
                        1, mainPageSceneParam, 
                        DepartureManager.getInstance().getDepartureAddress());
            }
        } else if (v.getId() == R.id.departure_rec_card_not_in_current_area_layout) {
            // On leave, the tracking event is sent first, then onConfirm, then onLeave.
            if (mapFlowInputConfig != null && mapFlowInputConfig.getCallback() != null) {
                reportEnabled = false;
                MapEventTracker.trackCommunicateCardExit(getLeaveViewText(), 
                        1, 
                        mainPageSceneParam, DepartureManager.getInstance().getDepartureAddress());
                mapFlowInputConfig.getCallback().onConfirm();
                mapFlowInputConfig.getCallback().onLeave();
            }
        }
    }

    public void setMainPageSceneParam(SceneParam mainPageSceneParam) {
        this.mainPageSceneParam = mainPageSceneParam;
    }

    public void setMapFlowInputConfig(InputConfig mapFlowInputConfig) {
        this.mapFlowInputConfig = mapFlowInputConfig;
    }
}
