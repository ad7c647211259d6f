/*
 * Shows a station card as two linked wheels: the first lists station names and the second lists
 * the areas of the selected station, with back, confirm and "not in airport" controls. setData2
 * stores the card data and tracking info, then bindStationData fills both wheels with a default
 * station and area. setSelectedPoi can then move both wheels to the station and area that contain
 * a given POI. Wheel scrolls set hasScrolled and can report the chosen station and area through
 * StationListListener; clicks go to the same listener, and each click also records a
 * MapEventTracker event tagged with pageMode. Both wheel listeners return at once while
 * stationCardData is null.
 */
package com.didi.map.flow.station.view;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.map.flow.R;
import com.didi.map.flow.station.view.wheel.Wheel;

import app.geo.util.CollectionUtils;
import app.map.card.support.MapEventTracker;
import app.map.card.support.MapUtil2;
import app.map.card.support.RichTextParser;
import app.map.flow.station.model.StationInfo;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.AreaFunction;
import app.map.poi.route.result.StationCardData;
import app.map.poi.route.result.StationFencePoi;

import java.util.ArrayList;
import java.util.List;

/**
 * 站点卡片具体数据列表
 */
public class StationCardDataListView extends ConstraintLayout implements View.OnClickListener {
    public static final String TAG = "PoiSelectFlightAndTrainDialog";
    /**
     * Stays -1 until setPageMode is called; onClick passes it to every tracking event.
     */
    public int pageMode = -1;
    public StationListListener stationListener;
    /**
     * These fields are replaced by the lists taken from the data, so they always mirror what each
     * wheel was last loaded with.
     */
    public List<String> firstWheelItems = new ArrayList<>();
    public List<String> secondWheelItems = new ArrayList<>();
    public Wheel firstWheel, secondWheel;
    public ImageView backButton = null;
    public Button confirmButton = null;
    public View notInAirportLayout = null;
    public TextView topTitleView, notInAirportTextView, contentTextView;
    /**
     * Set to true by any selection on either wheel and cleared only through setHasScrolled; the
     * confirm tracking event reports it.
     */
    public boolean hasScrolled = false;
    public StationCardData stationCardData = null;
    public StationInfo trackingInfo = null;

    public StationCardDataListView(Context context) {
        super(context);
        initViews();
    }

    public StationCardDataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StationCardDataListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Default station: getCurrentStation, or else the first list entry. Default area:
     * getDefaultArea, or else the station's first area. Both wheels are selected by looking up the
     * name, not by list position.
     */
    private void bindStationData(@NonNull StationCardData data) {
        // This is assigned before the null check, so when stationList is null the field holds the
        // new names but the first wheel keeps its old items.
        firstWheelItems = data.getStationNames();
        if (data.stationList == null) return;
        StationFencePoi currentPoi = data.getCurrentStation();
        // 当前位置 所在的站点
        if (currentPoi == null && !CollectionUtils.isEmpty(data.stationList)) {
            // For example, a list [A, B] with no current station selects A.
            currentPoi = data.stationList.get(0);
        }
        if (currentPoi != null) {

            // The wheel is reloaded only inside this branch, so data with no station leaves both
            // wheels showing their previous items.
            firstWheel.setData(firstWheelItems);
            firstWheel.setSelectedIndex(firstWheel.indexOf(currentPoi.name));

            secondWheelItems = currentPoi.getAreaNames();
            // 所在站点的区域
            secondWheel.setData(secondWheelItems);

            // 获取下上车点
            AreaFunction defaultAreaFunction = currentPoi.getDefaultArea();
            if (defaultAreaFunction == null && currentPoi != null
                    && !CollectionUtils.isEmpty(currentPoi.areaFunctionList)) {
                defaultAreaFunction = currentPoi.areaFunctionList.get(0);
            }
            if (defaultAreaFunction != null) {
                secondWheel.setSelectedIndex(secondWheel.indexOf(defaultAreaFunction.functionArea));
            }
        }
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children to this view, which every
        // findViewById below depends on.
        LayoutInflater.from(getContext()).inflate(R.layout.map_station_card_list_data_view, this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        setLayoutParams(params);
        setBackgroundResource(R.drawable.map_station_dialog_bg);

        backButton = findViewById(R.id.map_station_back);
        backButton.setOnClickListener(this);

        topTitleView = findViewById(R.id.map_station_dialog_top_title);
        contentTextView = findViewById(R.id.map_station_content_text);

        confirmButton = findViewById(R.id.map_station_confirm_button);
        confirmButton.setOnClickListener(this);

        notInAirportLayout = findViewById(R.id.map_station_not_in_airport_layout);
        notInAirportLayout.setOnClickListener(this);

        notInAirportTextView = findViewById(R.id.map_station_list_not_in_airport_tv);

        firstWheel = findViewById(R.id.map_station_first_wheel_simple);
        secondWheel = findViewById(R.id.map_station_second_wheel_simple);
        // The wheels start with empty lists; they get real items only once setData2 binds data.
        firstWheel.setData(firstWheelItems);
        firstWheel.setData(firstWheelItems);
        // Picking a station rebuilds the area wheel, resets it to the first area and reports that
        // area. The station found by name must exist, since it is dereferenced; an area is
        // reported only when the station has one.
        firstWheel.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
              if(stationCardData == null){
                return;
              }
                final String firstItem = firstWheel.getItem(index);

                hasScrolled = true;
                if (!TextUtils.isEmpty(firstItem) && stationCardData != null) {
                    StationFencePoi currentPoi = stationCardData.findStationByName(firstItem);
                    secondWheelItems = currentPoi.getAreaNames();
                    secondWheel.setData(secondWheelItems);

                    // Row 0 is chosen and the first area is reported below, so a station change
                    // always lands on its first area.
                    secondWheel.setSelectedIndex(0);

                    if (stationListener != null && !CollectionUtils.isEmpty(currentPoi.areaFunctionList)) {
                        stationListener.onAreaSelected(currentPoi,
                                currentPoi.areaFunctionList.get(0));
                    }
                }
            }
        });
        secondWheel.setData(secondWheelItems);
        secondWheel.setOnItemSelectedListener(new Wheel.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
              if(stationCardData == null){
                return;
              }

                hasScrolled = true;
                // 找到当前机场
                String firstItem = firstWheel.getItem(firstWheel.getSelectedIndex());
                StationFencePoi currentPoi = stationCardData.findStationByName(firstItem);

                AreaFunction areaFunction = currentPoi.findAreaByName(secondWheel.getItem(index));

                if (stationListener != null) {
                    stationListener.onAreaSelected(currentPoi, areaFunction);
                }
            }
        });
    }

    private void setMarginLeftForTopTitle(int marginLeft) {
        LayoutParams params = (LayoutParams) topTitleView.getLayoutParams();
        // The margin is given in dp and converted to pixels here; setNotInAirportMode passes 10 or
        // 18.
        params.leftMargin = MapUtil2.dpToPx(getContext(), marginLeft);
        topTitleView.setLayoutParams(params);
    }

    /**
     * Both fields are stored before the null check, so null data clears stationCardData and turns
     * the wheel listeners into no-ops, while the views keep their old content.
     */
    public void setData2(StationCardData data, StationInfo trackingInfo) {
        this.stationCardData = data;
        this.trackingInfo = trackingInfo;
        if (data == null) return;
        topTitleView.setText(data.topTitle);
        // The content text is only written when bottomText is non-empty, so an empty value leaves
        // the previous text showing.
        if (!TextUtils.isEmpty(data.bottomText)) {
            RichTextParser.setTextWithHighlight(contentTextView, data.bottomText,
                    R.color.map_station_address_content_text_color);
        }
        notInAirportTextView.setText(data.exitext);
        bindStationData(data);
    }

    public void setNotInAirportMode(boolean notIn) {
        int marginLeft = 0;
        // True shows the back button, hides the exit row and indents the title 10dp; false does
        // the reverse and indents it 18dp.
        if (notIn) {
            backButton.setVisibility(View.VISIBLE);
            notInAirportLayout.setVisibility(View.GONE);
            marginLeft = 10;
        } else {
            backButton.setVisibility(View.GONE);
            notInAirportLayout.setVisibility(View.VISIBLE);
            marginLeft = 18;
        }
        setMarginLeftForTopTitle(marginLeft);
    }

    public String getBubbleText() {
        final String firstName = firstWheel.getItem(firstWheel.getSelectedIndex());
        final String secondName = secondWheel.getItem(secondWheel.getSelectedIndex());
        // For station "A" and area "B" this yields "A-B" in double quotes, followed by the string
        // resource text.
        return "\"" + firstName + "-" + secondName + "\""
                + getResources().getString(R.string.map_station_rec_departure_text);
    }

    /**
     * @return -1 代表无此模式，1代表列表模式第一次出现。2代表列表被操作过并再次展示
     */
    public int getPageMode() {
        return pageMode;
    }

    @Override
    public void onClick(View view) {
        // Every branch calls the listener only if one is set, but records its tracking event
        // either way.
        if (view.getId() == R.id.map_station_back) {
            if (stationListener != null) stationListener.onBack();
            MapEventTracker.trackFunctionCardBack(trackingInfo, pageMode);
        } else if (view.getId() == R.id.map_station_confirm_button) {
            if (stationListener != null && stationListener != null)
                stationListener.onConfirm();
            MapEventTracker.trackFunctionCardConfirm(trackingInfo, hasScrolled, pageMode);
        } else if (view.getId() == R.id.map_station_not_in_airport_layout) {
            if (stationListener != null) {
                stationListener.onNotInAirport();
            }
            MapEventTracker.trackFunctionCardExit(trackingInfo, pageMode);
        }
    }

    public void setHasScrolled(boolean hasScrolled) {
        this.hasScrolled = hasScrolled;
    }

    public void setOnStationListlistener(StationListListener listener) {
        this.stationListener = listener;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    // 在列表中选中与该点对应的站点和区域
    public void setSelectedPoi(@NonNull BaseInfo selectedPoi) {
        // Both indices stay -1 when no POI matches, and then neither wheel changes. Requires
        // stationCardData and its stationList to be non-null, since both are read without a check;
        // bindCard satisfies this by calling setData2 first.
        int firstIndex = -1;
        int secondIndex = -1;
        // The labelled break leaves all three loops at the first match, so the earliest station,
        // then the earliest area within it, wins.
        search:
        for (int i = 0; i < stationCardData.stationList.size(); i++) {
            StationFencePoi station = stationCardData.stationList.get(i);
            if (station == null || station.areaFunctionList == null) continue;
            for (int j = 0; j < station.areaFunctionList.size(); j++) {
                AreaFunction areaFunction = station.areaFunctionList.get(j);
                if (areaFunction == null || areaFunction.areaRecPoi == null) continue;
                for (int k = 0; k < areaFunction.areaRecPoi.size(); k++) {
                    PoiInfo poiInfo = areaFunction.areaRecPoi.get(k);
                    if (poiInfo == null || !poiInfo.isValid()) continue;
                    if (poiInfo.isValid()) {
                        // Ids are compared ignoring case, so "ab12" matches "AB12".
                        if (poiInfo.base_info.poi_id.equalsIgnoreCase(selectedPoi.poi_id)) {
                            firstIndex = i;
                            secondIndex = j;
                            break search;
                        }
                    }
                }
            }
        }
        if (firstIndex > -1 && secondIndex > -1) {
            // Null stations and areas have no row in the wheels, so the rows are found by name.
            StationFencePoi station = stationCardData.stationList.get(firstIndex);
            firstWheel.setData(firstWheelItems);
            firstWheel.setSelectedIndex(firstWheelItems.indexOf(station.name));

            // The area wheel is reloaded for the matched station before selecting.
            secondWheelItems = station.getAreaNames();
            secondWheel.setData(secondWheelItems);
            secondWheel.setSelectedIndex(secondWheelItems.indexOf(station.areaFunctionList.get(secondIndex).functionArea));
        }
    }

    /**
     * onAreaSelected is triggered by either wheel; the other three callbacks are triggered by
     * clicks in onClick.
     */
    public interface StationListListener {
        void onNotInAirport();

        void onAreaSelected(StationFencePoi currentPoi, AreaFunction areaFunction);

        void onConfirm();

        void onBack();
    }

}
