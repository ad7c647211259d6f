/*
 * Hosts the two pages of a station card, a welcome page and a station list, and switches between
 * them. Each page switch either applies the final state directly or runs a fade-and-slide
 * animation. bindCard stores the address, scene and current POI, builds a StationInfo for
 * tracking, and hands the data to both pages; the list is then moved to the current POI. Page
 * events arrive through dataListListener and welcomeListener, which forward them to the
 * StationCardConfig callback or call setPage. setPage reports visibility changes through
 * CardActionListener and records tracking events.
 */
package com.didi.map.flow.station.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.map.flow.R;

import app.address.model2.AddressParam;
import app.map.poi.route.BaseInfo;
import app.departure.pin.PassengerInfo;
import app.map.flow.station.model.StationCardConfig;
import app.map.flow.station.model.StationInfo;
import mainpage.scene.impl.SceneParam;
import app.map.card.support.MapEventTracker;
import app.map.poi.route.result.AreaFunction;
import app.map.poi.route.result.StationCardData;
import app.map.poi.route.result.StationFencePoi;

import java.util.ArrayList;
import java.util.List;

public class StationCardParentView extends RelativeLayout {

    public StationCardDataListView dataListView = null;
    public StationCardWelcomView welcomeView = null;
    public int pageState = PAGE_WELCOME;
    public CardActionListener cardActionListener = null;
    public StationCardConfig cardConfig = null;
    public BaseInfo currentPoi;
    public SceneParam session;
    public AddressParam stationContext;
    public StationInfo trackingInfo;
    /**
     * PAGE_LIST and PAGE_LIST_SCROLLED also serve as the list view's pageMode, which setPage
     * passes in for its tracking events.
     */
    public static final int PAGE_WELCOME = 0, PAGE_LIST = 1, PAGE_LIST_SCROLLED = 2;

    public StationCardParentView(Context context) {
        super(context);
        initViews();
    }

    public StationCardParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public StationCardParentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Installed on the list view in initViews; each callback reads cardConfig or
     * cardActionListener when it fires, so setting them later still takes effect.
     */
    public StationCardDataListView.StationListListener dataListListener = new StationCardDataListView.StationListListener() {
        @Override
        public void onNotInAirport() {
            if (cardConfig != null && cardConfig.callback != null) {
                cardConfig.callback.onNotInAirport();
            }
        }

        @Override
        public void onAreaSelected(StationFencePoi currentPoi, AreaFunction areaFunction) {
            // 选中区域的回调
            if (cardActionListener != null) {
                cardActionListener.onAreaSelected(currentPoi, areaFunction);
            }
        }

        @Override
        public void onConfirm() {
            // 回调 确认按钮，给回调
            if (cardConfig != null && cardConfig.callback != null) {
                cardConfig.callback.onConfirm();
            }
            if (cardActionListener != null) {
                // Reports false after the config callback has run; the page itself is not switched
                // here.
                cardActionListener.onPageChanged(false);
            }
        }

        @Override
        public void onBack() {
            // 返回欢迎页，并回调页面切换
            setPage(PAGE_WELCOME, false);
            if (cardActionListener != null) {
                cardActionListener.onPageChanged(false);
            }
        }
    };

    public StationCardWelcomView.WelcomePageListener welcomeListener = new StationCardWelcomView.WelcomePageListener() {
        @Override
        public void onNotInAirportClick() {
            // 机场退出的回调给上层
            if (cardConfig != null && cardConfig.callback != null) {
                cardConfig.callback.onNotInAirport();
            }
        }

        @Override
        public void onConfirmClick() {
            // 点击列表页
            setPage(PAGE_LIST, false);
        }
    };

    private void initViews() {
        // Because this is passed as the parent, the returned root is this view, and both pages are
        // looked up inside it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.map_station_card_parent_view, this);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        setLayoutParams(params);
        setBackgroundResource(R.drawable.map_station_dialog_parent_view_bg);

        dataListView = root.findViewById(R.id.station_data_list_page);
        dataListView.setOnStationListlistener(dataListListener);

        welcomeView = root.findViewById(R.id.station_welcome_page);
        welcomeView.setOnStationWelcomePagelistener(welcomeListener);
    }

    public int getScreenWidth(Context mContext) {
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Returns the display width in pixels; the slide animations scale their offset by it.
        return manager.getDefaultDisplay().getWidth();
    }

    /**
     * 外部：设置控件状态
     * <code>setPage()</code>
     */
    public void setPage(int state, boolean isMannual) {
        // The state is stored before the switch, so an unknown value is kept in pageState but
        // changes nothing else.
        pageState = state;
        switch (pageState) {
            case PAGE_WELCOME:
                welcomeView.setAlpha(1f);//动画时公用
                // With isMannual true there is no animation: only the alpha reset, tracking and
                // callback run, and the list's visibility is left as it is.
                if (!isMannual) {
                    animateToWelcome();
                }
                MapEventTracker.trackWelcomeCardSwitch(trackingInfo);
                // 状态回调给外部
                if (cardActionListener != null) {
                    cardActionListener.onPageChanged(false);
                }
                break;
            case PAGE_LIST:
                MapEventTracker.trackFunctionCardSwitch(trackingInfo, PAGE_LIST);
                // Alpha is reset to 1 before animating, since the animations and their end
                // handlers leave alpha values on both views.
                dataListView.setAlpha(1f);//动画时公用
                dataListView.setHasScrolled(false);
                dataListView.setPageMode(PAGE_LIST);
                animateToDataList();
                if (cardActionListener != null) {
                    cardActionListener.onPageChanged(true);
                }
                break;
            case PAGE_LIST_SCROLLED:
                MapEventTracker.trackFunctionCardSwitch(trackingInfo, PAGE_LIST_SCROLLED);
                dataListView.setAlpha(1f);
                // This page skips animation and sets the final state directly: the list is
                // visible, opaque and at x 0, and the welcome page is gone. The not-in-airport
                // mode is false, so the back button is hidden and the exit row is shown.
                dataListView.setTranslationX(0f);
                welcomeView.setAlpha(1f);
                welcomeView.setVisibility(View.GONE);
                dataListView.setVisibility(View.VISIBLE);
                dataListView.setHasScrolled(false);
                dataListView.setNotInAirportMode(false);
                dataListView.setPageMode(PAGE_LIST_SCROLLED);
                if (cardActionListener != null) {
                    // Looper.myLooper() needs a looper on the calling thread, such as the main
                    // thread. The listener field is read when the runnable runs one second later,
                    // not when it is posted.
                    new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cardActionListener.onPageChanged(true);
                        }
                    }, 1000);
                }
                break;
            default:
                break;
        }
    }

    public void bindCard(AddressParam addressCtx, SceneParam session, StationCardData data,
                         BaseInfo currentPoi, CardActionListener listener) {
        this.cardActionListener = listener;
        this.stationContext = addressCtx;
        this.session = session;
        this.currentPoi = currentPoi;
        this.trackingInfo = buildTrackingInfo();
        dataListView.setData2(data, trackingInfo);
        dataListView.setSelectedPoi(currentPoi);

        welcomeView.bindData(data, trackingInfo);
    }

    /**
     * Copies poi_id to code, searchId to address, the phone number to name and city_id to type;
     * any missing source leaves that field at its default.
     */
    private StationInfo buildTrackingInfo() {
        StationInfo ret = new StationInfo();
        if(currentPoi != null){
            ret.code = currentPoi.poi_id;
            ret.address = currentPoi.searchId;
        }
        if(session != null){
            PassengerInfo passengerInfo = session.pinLayer;
            if (passengerInfo != null) {
                ret.name = passengerInfo.getPhoneNum();
            }
        }
        if(stationContext != null){
            BaseInfo addressFrom = stationContext.currentAddress;
            if (addressFrom != null) {
                ret.type = addressFrom.city_id;
            }
        }
        return ret;
    }

    /**
     * Both animators run together for 250 ms: the welcome page fades from 1 to 0 while the list
     * fades in and slides from 17% of the screen width to 0. For example, on a 1080 px screen the
     * list starts 183.6 px to the right. When the animation ends, the welcome page is hidden and
     * its alpha is set back to 1, so it is opaque the next time it is shown. On cancel only the
     * alphas are restored, and visibility stays as it was.
     */
    public void animateToDataList() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        int screenWidth = getScreenWidth(getContext());
        PropertyValuesHolder welcomeAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator welcomeViewAnimator = ObjectAnimator.ofPropertyValuesHolder(
                welcomeView, welcomeAlpha);
        welcomeViewAnimator.setDuration(250);
        animators.add(welcomeViewAnimator);
        PropertyValuesHolder listTranslationX = PropertyValuesHolder.ofFloat(
                "TranslationX", 0.17f * screenWidth, 0);
        PropertyValuesHolder listAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator dataListViewAnimator = ObjectAnimator.ofPropertyValuesHolder(
                dataListView, listTranslationX, listAlpha);
        dataListViewAnimator.setDuration(250);
        animators.add(dataListViewAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                dataListView.setVisibility(View.VISIBLE);
                // The list is made visible here, at the start, so it can be seen while it fades
                // in; true shows the back button and hides the exit row.
                dataListView.setNotInAirportMode(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                welcomeView.setAlpha(1f);
                welcomeView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                welcomeView.setAlpha(1f);
                dataListView.setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * Mirrors animateToDataList: the welcome page fades in while the list fades out and slides 17%
     * of the screen width to the right. The list is hidden at the end, and its alpha is set back
     * to 1 for the next time it is shown.
     */
    public void animateToWelcome() {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();
        int screenWidth = getScreenWidth(getContext());
        PropertyValuesHolder welcomeAlpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
        ObjectAnimator welcomeViewAnimator = ObjectAnimator.ofPropertyValuesHolder(
                welcomeView, welcomeAlpha);
        welcomeViewAnimator.setDuration(250);
        animators.add(welcomeViewAnimator);
        PropertyValuesHolder listTranslationX = PropertyValuesHolder.ofFloat(
                "TranslationX", 0, 0.17f * screenWidth);
        PropertyValuesHolder listAlpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        ObjectAnimator dataListViewAnimator = ObjectAnimator.ofPropertyValuesHolder(
                dataListView, listTranslationX, listAlpha);
        dataListViewAnimator.setDuration(250);
        animators.add(dataListViewAnimator);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                welcomeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dataListView.setAlpha(1f);
                dataListView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                welcomeView.setAlpha(1f);
                dataListView.setAlpha(1f);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * 外部：站点列表页显示状态
     *
     * @return 为真，是列表页
     */
    public boolean isDataListVisible() {
        // During animateToWelcome the list stays visible until the animation ends, so this returns
        // true until then.
        return dataListView != null && dataListView.getVisibility() == View.VISIBLE;
    }

    // 通知外部View关闭
    public void notifyClose() {
        if (cardActionListener != null) {
            cardActionListener.onClose();
        }
    }

    public String getBubbleText() {
        // The text comes from the rows currently selected on the list's two wheels, whichever page
        // is showing.
        return dataListView.getBubbleText();
    }

    public void setCardConfig(StationCardConfig config) {
        this.cardConfig = config;
    }

    /**
     * setPage calls onPageChanged with true when the list is shown and false when the welcome page
     * is shown; notifyClose calls onClose, and wheel changes reach onAreaSelected.
     */
    public interface CardActionListener {
        /**
         * 页面切换回调
         */
        void onPageChanged(boolean show);

        /**
         * 关闭站点View
         */
        void onClose();

        /**
         * 区域选择后回调
         */
        void onAreaSelected(StationFencePoi currentPoi, AreaFunction areaFunction);
    }
}
