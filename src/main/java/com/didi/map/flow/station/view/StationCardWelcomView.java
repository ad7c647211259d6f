/*
 * Inflates a station welcome card, fills its image and three text views from a StationCardData,
 * and turns taps on its confirm button and its not-in-airport area into WelcomePageListener
 * callbacks plus MapEventTracker events. Every constructor runs initViews, so the child view
 * fields are set before bindData or any click can reach them. The station kept by bindData is the
 * value the tracker receives on each tap.
 */
package com.didi.map.flow.station.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.map.flow.R;

import app.map.flow.station.model.StationInfo;

import com.bumptech.glide.Glide;
import app.map.card.support.MapEventTracker;
import app.map.poi.route.result.StationCardData;

public class StationCardWelcomView extends ConstraintLayout implements View.OnClickListener {

    public ImageView headImage = null;

    public TextView titleText = null;

    public TextView contentText = null;

    public Button confirmButton = null;

    public View notInAirportLayout = null;

    public TextView notInAirportText = null;

    public StationCardData welcomeModel = null;

    public WelcomePageListener welcomeListener;

    public StationInfo station;

    /**
     * Callbacks for the two tappable areas; onClick calls them only after a listener has been set,
     * either through the field or through setOnStationWelcomePagelistener.
     */
    public interface WelcomePageListener {

        void onConfirmClick();

        void onNotInAirportClick();
    }

    public StationCardWelcomView(Context context) {
        super(context);
        initViews();
    }

    public StationCardWelcomView(Context context,
            AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public StationCardWelcomView(Context context,
            AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this view as root attaches the inflated children to it, so each id lookup below
        // finds a child of this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.map_station_card_welcome_view, this);
        // Full width, and height fits the content.
        setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
        setBackgroundResource(R.drawable.map_station_dialog_bg);
        headImage = (ImageView) view.findViewById(R.id.map_station_welcome_dialog_head);
        titleText = (TextView) view.findViewById(R.id.map_station_welcome_select_dialog_title);
        contentText = (TextView) view.findViewById(R.id.map_station_welcome_select_dialog_content);
        confirmButton = (Button) view.findViewById(R.id.map_station_welcome_confirm_button);
        // This view handles both clicks itself and tells them apart by id in onClick.
        confirmButton.setOnClickListener(this);
        notInAirportLayout = view.findViewById(R.id.map_station_welcome_not_in_airport_layout);
        notInAirportLayout.setOnClickListener(this);
        notInAirportText = (TextView) view.findViewById(R.id.map_station_welcome_not_in_airport_tv);
    }

    public void bindData(StationCardData stationCardData, StationInfo stationInfo) {
        welcomeModel = stationCardData;
        station = stationInfo;
        // Both fields are stored before the null check, so a null model still updates the station
        // used for tracking but leaves the image and texts as they were.
        if (stationCardData == null) {
            return;
        }
        // Loads through the application context; the default drawable shows while the icon loads
        // and stays if the load fails.
        Glide.with(getContext().getApplicationContext())
                .load(stationCardData.stationIconV2)
                .placeholder(R.drawable.map_station_welcom_page_default)
                .error(R.drawable.map_station_welcom_page_default)
                .into(headImage);
        titleText.setText(stationCardData.welcomeText);
        contentText.setText(stationCardData.welcomeTextV2);
        notInAirportText.setText(stationCardData.exitext);
    }

    @Override
    public void onClick(View view) {
        // The confirm branch notifies the listener before tracking, while the exit branch tracks
        // first; in both branches the tracker is called even when no listener is set.
        if (view.getId() == R.id.map_station_welcome_confirm_button) {
            if (welcomeListener != null) {
                welcomeListener.onConfirmClick();
            }
            MapEventTracker.trackWelcomeCardConfirm(station);
        } else if (view.getId() == R.id.map_station_welcome_not_in_airport_layout) {
            MapEventTracker.trackWelcomeCardExit(station);
            if (welcomeListener != null) {
                welcomeListener.onNotInAirportClick();
            }
        }
    }

    public void setOnStationWelcomePagelistener(WelcomePageListener welcomePageListener) {
        welcomeListener = welcomePageListener;
    }
}
