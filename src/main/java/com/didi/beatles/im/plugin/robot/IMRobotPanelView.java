/*
 * Shows a swipeable carousel of robot cards inside a host panel, with a praise view and a robot
 * title and icon that fade out and swap as the user swipes. The constructor lays out the views and
 * page listener, then creates a RobotPanelController and asks it to load configuration. The
 * controller answers through the RobotPanelView callbacks below. On success, a RobotCardAdapter is
 * built from the configured robot list and the default robot is chosen. A posted zero-offset
 * scroll then runs the first-load path: card selection, tracking and one-time slide and click
 * guides. After that, each settled swipe makes the controller select the robot, makes the adapter
 * play that card's enter animation, and records show and slide events.
 */
package com.didi.beatles.im.plugin.robot;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.didi.beatles.im.plugin.robot.widget.IMRobotPraiseView;
import com.didi.beatles.im.views.widget.IMViewPager;

import ext.im.sdk.core.Keys;
import ext.im.sdk.core.panel.host.PanelHost;
import ext.im.sdk.core.plugin.robot.RobotPanelController;
import ext.im.sdk.core.plugin.robot.RobotPanelView;
import app.robot.view.BaseRobotView;
import ext.im.sdk.core.plugin.robot.card.transform.ScalePageTransformer;
import ext.im.sdk.core.plugin.robot.data.model.RobotModel;
import ext.im.sdk.core.plugin.robot.data.model.RobotPraise;
import app.robot.animation.RobotTracker;
import ext.im.sdk.core.plugin.robot.helper.RobotViewUtils;
import ext.im.sdk.core.report.CrashReporter;
import ext.im.sdk.core.storage.CountStore;
import im.util.LogFormatter;
import im.util.Logger;
import app.util.ThreadUtils;
import ext.im.sdk.core.util.image.ImageLoader;
import ext.im.sdk.core.view.click.SafeClickListener;
import app.util.ToastUtils;
import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the controller's view and as the praise view's click listener. Every robot event it
 * tracks reads anonymity from anonCheckBox at the moment of the event.
 */
public class IMRobotPanelView extends FrameLayout implements RobotPanelView,IMRobotPraiseView.OnPraiseListener {
    public static final String TAG = IMRobotPanelView.class.getSimpleName();

    /**
     * Top of the alpha range used by the swipe fade in onPageScrolled.
     */
    public static final float FULL_ALPHA = 1.0f;

    /**
     * Marks that no page has been tracked yet, or that no default robot matched in
     * onLoadConfigureSuccess.
     */
    public static final int INVALID_INDEX = -1;
    public static final int MIN_PAGE_COUNT = 1;

    /**
     * Cap for the stored click-guide count. Once the stored count reaches it, the guide is skipped
     * unless the toggle forces it.
     */
    public final static int MIN_GUIDE_COUNT = 1;
    /**
     * Number of clicks on the current card after which the click guide is dropped for good.
     */
    public final static int CLICK_GUIDE_LIMIT = 2;
    /**
     * Set once in the static block from a toggle. When true, the stored count is ignored, but
     * clickGuideShown still limits the guide to once per view instance.
     */
    public static final boolean ALWAYS_SHOW_CLICK_GUIDE;

    public IMViewPager viewPager;
    public ProgressBar progressBar;
    public IMRobotPraiseView praiseView;
    public CheckBox anonCheckBox;
    public LinearLayout robotInfoContainer;
    public TextView titleView;
    public ImageView vipView;

    public View errorView;

    /**
     * Supplies the panel height used for vertical layout and the panel context handed to the
     * controller.
     */
    public final PanelHost dataProvider;

    public RobotPanelController robotController;
    public RobotCardAdapter adapter;

    public ViewStub errorStub;
    public ViewStub clickGuideStub;
    /**
     * Null both before the stub is inflated and after the guide is dismissed. The card click
     * handler only runs guide logic while this is non-null.
     */
    public View clickGuideView;
    /**
     * Counts clicks on the current card while the click guide exists. It is never reset, so the
     * limit applies across the view's lifetime.
     */
    public int clickCount;
    public ViewStub slideGuideStub;
    public View slideGuideView;
    /**
     * Per-instance flags, so each guide is shown at most once per panel view.
     */
    public boolean slideGuideShown;
    public boolean clickGuideShown;
    /**
     * Kept in a field so onLoadConfigureSuccess can call onPageScrolled on it directly.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Views and the page listener are set up before the controller exists, because controller
     * callbacks such as onLoadConfigureSuccess use viewPager, anonCheckBox and pageChangeListener.
     * dataProvider is assigned first because initViews reads the panel height from it.
     */
    public IMRobotPanelView(Context context, @NonNull PanelHost provider){
        super(context);

        dataProvider = provider;

        inflate(context, R.layout.im_plugin_robot_panel_view, this);
        initViews();

        robotController = new RobotPanelController(this, dataProvider.getPanelContext());
        robotController.loadConfigure();
    }

    private void initViews(){
        viewPager = findViewById(R.id.robot_panel_view_pager);
        progressBar = findViewById(R.id.robot_panel_progress_bar);
        praiseView = findViewById(R.id.robot_panel_praise_view);
        anonCheckBox = findViewById(R.id.robot_panel_anon_checkbox);
        robotInfoContainer = findViewById(R.id.robot_panel_robot_info_container);
        titleView = findViewById(R.id.im_plugin_robot_title);
        vipView = findViewById(R.id.im_plugin_robot_vip);
        errorStub = findViewById(R.id.robot_panel_error_stub);
        slideGuideStub = findViewById(R.id.robot_panel_slide_guide_stub);
        clickGuideStub = findViewById(R.id.robot_panel_click_guide_stub);
        // Keeps three pages on each side alive. This keeps neighbouring cards drawn beside the
        // current one and keeps their entries in the adapter's cardMap.
        viewPager.setOffscreenPageLimit(3);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            // scrollStarted ensures stopCards runs once per drag. initScrollDone ensures
            // onFirstLoaded runs once. currentPosition is the index whose praise and info are
            // bound. lastSelected is the index at the previous settle, used for slide tracking.
            public boolean scrollStarted = false;
            public boolean initScrollDone = false;
            public int currentPosition = INVALID_INDEX;
            public int lastSelected = INVALID_INDEX;

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 0 is ViewPager.SCROLL_STATE_IDLE, so selection, card animation and
                // tracking happen only after a swipe settles, not on every frame.
                if (state == 0) {
                    scrollStarted = false;
                    int currentItem = viewPager.getCurrentItem();
                    if (robotController != null) {
                        robotController.selectRobot(currentItem, false);

                        traceRobotShow(currentItem);
                    }
                    if (adapter != null) {
                        adapter.selectCard(currentItem);
                    }
                    // traceRobotSlide ignores equal indices, so settling back on the same page
                    // records no slide.
                    traceRobotSlide(lastSelected, currentItem);
                    lastSelected = currentItem;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // A zero offset means the page is at rest. The first such callback comes either
                // from the initial layout or from the call posted in onLoadConfigureSuccess.
                if(positionOffset == 0){
                    if(!initScrollDone){
                        initScrollDone = true;
                        Logger.log(TAG, LogFormatter.format("[onPageScrolled] init scroll finished.  position=", position));
                        lastSelected = position;
                        onFirstLoaded(position);
                    }
                }else if(positionOffset > 0){
                    // The first positive offset of a drag resets every live card's animation once.
                    // The flag is cleared again at idle.
                    if(!scrollStarted){
                        scrollStarted = true;
                        if(adapter != null){
                            adapter.stopCards();
                        }
                    }
                }

                // The overlay fades out and back in across one page. For example, offset 0 gives
                // alpha 1, offset 0.25 gives 0.5 and just under 0.5 gives nearly 0. Then offset
                // 0.5 gives 0, 0.75 gives 0.5 and just under 1 gives nearly 1.
                if(positionOffset >= 0 && positionOffset < 0.5f){
                    float alpha = FULL_ALPHA - 2*positionOffset;
                    applyAlpha(alpha);
                }else if(positionOffset >= 0.5f && positionOffset < 1f){
                    float alpha = FULL_ALPHA * (positionOffset - 0.5f) * 2;
                    applyAlpha(alpha);
                }


                // Content switches to the next page only past the halfway point, where alpha is
                // near 0, so the swap is hidden. For example, position 2 at offset 0.6 binds page
                // 3, while offset exactly 0.5 still binds page 2.
                int pos = positionOffset > 0.5f ? position + 1 : position;
                updateContent(pos);
            }

            private void applyAlpha(float alpha){
                praiseView.setAlpha(alpha);
                robotInfoContainer.setAlpha(alpha);
            }

            // Returns early when the index is unchanged, so praise and info are rebound only when
            // the displayed index changes, not on every scroll frame. currentPosition is updated
            // even when the controller is null.
            private void updateContent(int position){
                if(currentPosition == position){
                    return;
                }
                currentPosition = position;
                if(robotController == null){
                    return;
                }

                // Each half is shown or hidden on its own, so a robot with no praise still shows
                // its title and icon.
                RobotPraise praise = robotController.getPraise(position);
                if (praise == null) {
                    RobotViewUtils.hideView(praiseView);
                } else {
                    praiseView.bindPraise(praise, IMRobotPanelView.this);
                    RobotViewUtils.showView(praiseView);
                }

                RobotModel.RobotMessage robot = robotController.getRobot(position);
                if (robot == null) {
                    RobotViewUtils.hideView(robotInfoContainer);
                } else {
                    titleView.setText(robot.name);
                    ImageLoader.getInstance().load(robot.icon, vipView);
                    RobotViewUtils.showView(robotInfoContainer);
                }
            }

            // Intentionally empty. Selection work waits for the idle state in
            // onPageScrollStateChanged instead.
            @Override
            public void onPageSelected(int position) {

            }
        };

        viewPager.addOnPageChangeListener(pageChangeListener);

        // modifyViewPos sets the pager's top and bottom padding and modifyViewPager sets its left
        // and right padding. Both size around a 225dp card.
        modifyViewPos();
        modifyViewPager();
    }

    /**
     * Inflates the slide guide stub once and returns whether the guide was newly shown. The view
     * is cached because a ViewStub can only be inflated once.
     */
    private boolean initSlideGuide(){
        if(slideGuideShown){
            Logger.log(TAG, LogFormatter.format("[initSlideGuide] Slide guide already showed."));
            return false;
        }
        Logger.log(TAG, "[initSlideGuide] #SHOW#");
        slideGuideShown = true;
        if(slideGuideView == null){
            slideGuideView = slideGuideStub.inflate();
        }
        return true;
    }

    /**
     * Shows the click guide at most once per instance, gated by a persisted count. For example,
     * stored 0 shows the guide and writes 1, so the next panel reads 1, which is at least 1, and
     * skips it. With the toggle on, stored 1 still shows the guide and writes 2 clamped back to 1.
     */
    private boolean initClickGuide(){
        if(clickGuideShown){
            Logger.log(TAG, LogFormatter.format("[initClickGuide] Click guide already showed."));
            return false;
        }

        int count = CountStore.getInstance(getContext()).getCount(Keys.robotClickGuideKey());
        if( !ALWAYS_SHOW_CLICK_GUIDE && count >= MIN_GUIDE_COUNT){
            Logger.log(TAG, LogFormatter.format("[initClickGuide] Disable apollo and reach max count ->", count));
            return false;
        }
        clickGuideShown = true;
        int newCount = count+1;
        // Clamping keeps the stored count from growing past the cap when the toggle forces
        // repeated showings.
        if(newCount > MIN_GUIDE_COUNT){
            newCount = MIN_GUIDE_COUNT;
        }
        CountStore.getInstance(getContext()).setCount(Keys.robotClickGuideKey(), newCount);

        Logger.log(TAG, "[initClickGuide] #SHOW#");

        if(clickGuideView == null){
            clickGuideView = clickGuideStub.inflate();
        }
        return true;
    }

    /**
     * Sizes each page to about one card and pulls neighbours inward with a margin. For example,
     * with a 1080px screen and a 675px card, pageMargin is 283 and diffWidth is (1080-675-566)/2 =
     * -80. Side padding is then 203, leaving a 674px page. A negative diffWidth is only logged and
     * still applied as the page margin.
     */
    private void modifyViewPager(){
        int width = RobotViewUtils.dpToPx(getContext(), 225);
        int rootLeftRight = 0;
        // rootLeftRight is 0, so this extra inset currently adds nothing to the margin or padding.
        int rootLeftRight2 = RobotViewUtils.dpToPx(getContext(), rootLeftRight);

        int pageWidth = RobotViewUtils.getScreenWidth(getContext());
        int pageMargin = (int)(width * 0.42f) + rootLeftRight2;
        int totalPagePadding = pageMargin * 2;

        int diffWidth = (pageWidth - (rootLeftRight2 * 2 + width) - totalPagePadding) / 2;

        if(diffWidth < 0){
            Logger.warn(TAG, "[modifyViewPager] diffWidth < 0");
        }

        viewPager.setPageMargin(diffWidth);

        viewPager.setPadding(diffWidth + pageMargin, viewPager.getPaddingTop(), diffWidth + pageMargin,viewPager.getPaddingBottom());

        viewPager.setPageTransformer(true, new ScalePageTransformer(viewPager));
    }

    /**
     * Centres the card vertically below a 25dp top inset and places the praise view, checkbox and
     * info row around it. For example, with density 1 and a 300px panel, margin is (300-225-25)/2
     * = 25. That gives praise top 43, checkbox bottom 41, info bottom 43 and pager padding of 50
     * top and 25 bottom. A non-positive margin is only logged.
     */
    private void modifyViewPos(){
        int height = dataProvider.getPanelHeight();
        int width = RobotViewUtils.dpToPx(getContext(), 225);
        int paddingTop = RobotViewUtils.dpToPx(getContext(), 25);
        int extraTitleMargin = RobotViewUtils.dpToPx(getContext(), 18);
        int extraAnonMargin = RobotViewUtils.dpToPx(getContext(), 16);
        int margin = (height - width - paddingTop) / 2;

        if(margin <= 0){
            Logger.warn(TAG, "[modifyViewPos] diffHeight < 0");
        }

        ViewGroup.MarginLayoutParams titleLp = (ViewGroup.MarginLayoutParams) praiseView.getLayoutParams();
        titleLp.topMargin = margin+extraTitleMargin;
        praiseView.setLayoutParams(titleLp);

        ViewGroup.MarginLayoutParams anonLp = (ViewGroup.MarginLayoutParams) anonCheckBox.getLayoutParams();
        anonLp.bottomMargin = margin+extraAnonMargin;
        anonCheckBox.setLayoutParams(anonLp);

        ViewGroup.MarginLayoutParams rootLp = (ViewGroup.MarginLayoutParams) robotInfoContainer.getLayoutParams();

        // The extra 2 is added in pixels, not converted from dp like the other offsets.
        rootLp.bottomMargin = margin+extraAnonMargin + 2;
        robotInfoContainer.setLayoutParams(rootLp);

        viewPager.setPadding(viewPager.getPaddingLeft(), paddingTop+margin, viewPager.getPaddingRight(), margin);
    }
    /**
     * Records a switch event for the robot at the given index, or logs a warning if the controller
     * has no robot there.
     */
    private void traceRobotShow(int position){
        if(robotController == null){
            return;
        }

        RobotModel.RobotMessage robot = robotController.getRobot(position);
        if(robot == null){
            Logger.warn(TAG, "[traceRobotShow] index=" + position + " with null robot info.");
        }else{
            boolean isAnon = anonCheckBox != null && anonCheckBox.isChecked();
            RobotTracker.trackRobotSwitch(robot.robotId, isAnon);
        }
    }

    /**
     * Records a slide event only when the settled index differs from the previous one.
     */
    private void traceRobotSlide(int oldIndex, int newIndex){
        if(oldIndex == newIndex){
            return;
        }
        if(robotController == null){
            return;
        }

        RobotModel.RobotMessage robot = robotController.getRobot(newIndex);
        if(robot == null){
            Logger.warn(TAG, "[traceRobotSlide] index=" + newIndex + " with null robot info.");
        }else{
            boolean isAnon = anonCheckBox != null && anonCheckBox.isChecked();
            RobotTracker.trackRobotSlide(robot.robotId, isAnon);
        }
    }

    /**
     * Runs once, from the first zero-offset scroll. It passes true to selectRobot, unlike the
     * settle path, which passes false. Guides are set up only after the first robot is selected.
     */
    private void onFirstLoaded(int position){
        Logger.log(TAG, LogFormatter.format("[onFirstLoaded] position=", position));

        if(adapter != null){
            adapter.selectCard(position);
        }

        if(robotController != null){
            robotController.selectRobot(position, true);

            traceRobotShow(position);
        }

        initSlideGuide();
        initClickGuide();
    }

    /**
     * Leaves the loading or error state, rebuilds the adapter from config.robotList and jumps to
     * the default robot.
     */
    @Override
    public void onLoadConfigureSuccess(@NonNull RobotModel.RobotConfig config) {
        Logger.log(TAG, "[onLoadConfigureSuccess]");
        RobotViewUtils.showView(viewPager);
        RobotViewUtils.showView(anonCheckBox);
        RobotViewUtils.hideView(progressBar);
        RobotViewUtils.hideView(errorView);

        // Detaching the listener before setChecked stops the restored anonymity value from being
        // tracked as a user click.
        anonCheckBox.setOnCheckedChangeListener(null);
        anonCheckBox.setChecked(config.isAnonymous());
        anonCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(robotController == null){
                    Logger.warn(TAG, "[onCheckedChanged] Null controller.");
                    return;
                }

                RobotModel.RobotMessage robot = robotController.getCurrentRobot();
                if(robot == null){
                    Logger.warn(TAG, "[onCheckedChanged] Null current robot.");
                    return;
                }
                RobotTracker.trackRobotAnonymousClick(robot.robotId, isChecked);
            }
        });

        // Each click on the current card is tracked, then drives the click guide. A first click
        // (count 1, below 2) hides the guide and shows it again after 1 second. A second click
        // hides it and drops the reference, so later clicks skip the guide logic.
        adapter = new RobotCardAdapter(robotController, config.robotList, new RobotItemClickListener() {
            @Override
            public void onItemClick(RobotModel.RobotMessage robotMessage, int position) {
                if(robotMessage != null){
                    boolean isAnon = IMRobotPanelView.this.anonCheckBox != null && IMRobotPanelView.this.anonCheckBox.isChecked();
                    RobotTracker.trackRobotClick(robotMessage.robotId, isAnon);
                }

                if(clickGuideView != null){
                    clickCount++;

                    if(clickCount >= CLICK_GUIDE_LIMIT){
                        Logger.log(TAG, "[onRobotItemClick] HIDE CLICK GUIDE AND SHOW SLIDE GUIDE");
                        RobotViewUtils.hideView(clickGuideView);
                        clickGuideView = null;
                    }else{
                        RobotViewUtils.hideView(clickGuideView);
                        ThreadUtils.runDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If a second click came within the delay, the guide stays hidden
                                // and the reference is cleared instead of reshown.
                                if(clickCount < CLICK_GUIDE_LIMIT){
                                    RobotViewUtils.showView(clickGuideView);
                                }else{
                                    clickGuideView = null;
                                }

                            }
                        }, 1000);
                    }
                }
            }
        });
        viewPager.setAdapter(adapter);

        // The start index is -1 for a null or empty list and 0 otherwise, then replaced by the
        // position whose robotId equals defaultRobotId. For example, with robots a, b and c and
        // default b, the index is 1. With no match it stays 0.
        int index = -1;
        if(config.robotList != null && config.robotList.size() > 0){
            index = 0;
        }

        if(config.robotList != null){
            for (int i = 0, n = config.robotList.size(); i < n; i++) {
                RobotModel.RobotMessage robot = config.robotList.get(i);
                if(!TextUtils.equals(config.defaultRobotId, robot.robotId)){
                    continue;
                }
                index = i;
                break;
            }
        }
        // Falls back to page 0 when no robot was found.
        int curIndex = index != INVALID_INDEX ? index : 0;

        Logger.log(TAG, LogFormatter.format("[onLoadConfigureSuccess] #setCurrentItem# index=", index, " |curIndex=", curIndex));
        viewPager.setCurrentItem(curIndex);

        final int finalCurIndex = curIndex;
        // Posting after setCurrentItem sends the listener a zero-offset scroll at the chosen
        // index. That runs onFirstLoaded if no such callback has arrived yet, and binds praise and
        // info for that page. Exceptions are logged and reported instead of escaping the posted
        // task.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Logger.log(TAG, "[onLoadConfigureSuccess] #setCurrentItem.onPageScrolled# ######### ");
                    if(pageChangeListener != null){
                        pageChangeListener.onPageScrolled(finalCurIndex, 0, 0);
                    }
                }catch (Exception e){
                    Logger.error(TAG, "[setCurrentItem.onPageScrolled]", e);
                    CrashReporter.report("ImRobotPanel", e);
                }
            }
        });
    }

    /**
     * Rebinds the updated robot's card if it is currently instantiated, then reselects the current
     * page so the controller refreshes its state for it.
     */
    @Override
    public void onRobotUpdated(@NonNull RobotModel.RobotMessage robot) {
        if (adapter != null) {
            adapter.updateRobotCard(robot);
        }

        if (robotController != null) {
            int currentIndex = viewPager.getCurrentItem();
            robotController.selectRobot(currentIndex, false);
        }
    }

    /**
     * Type 1 passes the praise and the anonymity flag to updatePraise. Type 2 asks the controller
     * to load the praise list. Every non-null praise is tracked as a sent message, whatever its
     * type.
     */
    @Override
    public void onPraiseClick(RobotPraise praise) {
        if(praise == null){
            return;
        }

        switch (praise.type) {
            case 1:
                if (robotController != null) {
                    robotController.updatePraise(praise, anonCheckBox.isChecked());
                }
                break;
            case 2:
                if (robotController != null) {
                    robotController.loadPraiseList();
                }
                break;
            default:
                break;
        }

        boolean isAnon = anonCheckBox != null && anonCheckBox.isChecked();
        RobotTracker.trackRobotMsgSend(praise.robotId, isAnon, praise.praiseId, praise.text, praise.type);
    }

    /**
     * Binding happens at once, while showing can be delayed 500ms when showAnime is set. A null
     * praise hides the view and is tracked as nothing.
     */
    @Override
    public void onUpdatePraise(@Nullable RobotPraise praise, boolean showAnime) {
        if(praise != null){
            boolean isAnon = anonCheckBox != null && anonCheckBox.isChecked();
            RobotTracker.trackRobotMsgSendSwitch(praise.robotId, isAnon, praise.praiseId, praise.text, praise.type);
        }else{
            Logger.warn(TAG, "[onUpdatePraise] with null praise");
        }

        if(showAnime){
            ThreadUtils.runDelayed(new Runnable() {
                @Override
                public void run() {
                    RobotViewUtils.showView(praiseView);
                }
            }, 500);
        }else{
            RobotViewUtils.showView(praiseView);
        }
        if(praise != null){
            praiseView.bindPraise(praise, this);
        }else{
            RobotViewUtils.hideView(praiseView);
        }
    }

    /**
     * Inflates the error stub on first use and makes a tap on it retry loadConfigure. The pager,
     * checkbox and spinner are hidden while it shows.
     */
    @Override
    public void showErrorView() {
        if(errorView == null){
            errorView = errorStub.inflate();
            errorView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if(robotController != null){
                        robotController.loadConfigure();
                    }
                }
            });
        }
        RobotViewUtils.showView(errorView);
        RobotViewUtils.hideView(viewPager);
        RobotViewUtils.hideView(anonCheckBox);
        RobotViewUtils.hideView(progressBar);
    }

    /**
     * Shows a short toast with the unlock error text, if a context is available.
     */
    @Override
    public void showUnlockError() {
        if(this.getContext() != null){
            ToastUtils.makeText(this.getContext(), this.getContext().getString(R.string.im_plugin_robot_unlock_error_text), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadPraiseListSuccess() {
        Logger.log(TAG, "[onLoadPraiseListSuccess]");
    }

    /**
     * Loading state: only the spinner is visible. This is reversed by onLoadConfigureSuccess or
     * showErrorView.
     */
    @Override
    public void hideContent() {
        RobotViewUtils.hideView(viewPager);
        RobotViewUtils.hideView(anonCheckBox);
        RobotViewUtils.hideView(errorView);
        RobotViewUtils.showView(progressBar);
    }

    /**
     * Only logs the detach after the framework's own handling.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Logger.log(TAG, "[onDetachedFromWindow]");
    }

    /**
     * Builds one BaseRobotView per page and keeps live cards in cardMap keyed by robot message.
     * This lets selectCard, stopCards and updateRobotCard reach cards the ViewPager currently
     * holds.
     */
    public static class RobotCardAdapter extends PagerAdapter {
        public List<RobotModel.RobotMessage> robotList;
        public final RobotPanelController robotController;
        public RobotItemClickListener itemClickListener;
        /**
         * Entries are added in instantiateItem and removed in destroyItem, so the map holds only
         * the pages kept alive around the current one.
         */
        public Map<RobotModel.RobotMessage, BaseRobotView> cardMap = new HashMap<>();

        public RobotCardAdapter(RobotPanelController controller, List<RobotModel.RobotMessage> robots, RobotItemClickListener listener){
            robotController = controller;
            robotList = robots;
            itemClickListener = listener;
        }

        @Override
        public int getCount() {
            return robotList != null ? robotList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The card object itself is the page key and is matched to a page through its root
            // view.
            return o instanceof BaseRobotView && view == ((BaseRobotView) o).rootView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final RobotModel.RobotMessage robot = robotList.get(position);
            final BaseRobotView card = BaseRobotView.createRobotView(container, robot);
            final View rootView = card.rootView;

            rootView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    if (robotController != null) {

                        boolean isCurrent = robotController.isCurrentPosition(position);
                        Logger.log(TAG, "[instantiateItem] #onClick# position=" + position + " |isCurrentItem=" + isCurrent);

                        if (isCurrent) {
                            card.playClickAnimation();

                            if (itemClickListener != null) {
                                itemClickListener.onItemClick(robot, position);
                            }
                        }
                    }
                }
            });

            container.addView(rootView);
            cardMap.put(robot, card);
            return card;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object o) {
            Logger.log(TAG, "[destroyItem] position=" + position);
            if(o instanceof BaseRobotView){
                BaseRobotView card = (BaseRobotView) o;
                card.pauseAnimation();
                container.removeView(card.rootView);

                cardMap.remove(card.robotMessage);
            }
        }

        /**
         * Does nothing when the robot's card is not currently instantiated.
         */
        public void updateRobotCard(@NonNull RobotModel.RobotMessage robot) {
            BaseRobotView card = cardMap.get(robot);
            Logger.log(TAG, "[updateRobotCard] robot=" + robot);
            if (card != null) {
                card.bindContent();
            }
        }

        /**
         * Plays the enter animation for the page at position, if its card is live. A missing list,
         * robot or card only logs a warning.
         */
        public void selectCard(final int position) {
            if (robotList == null) {
                Logger.warn(TAG, "[onSelectCard] Null mRobotCardData");
                return;
            }

            RobotModel.RobotMessage robot = robotList.get(position);
            if (robot == null) {
                Logger.warn(TAG, LogFormatter.format("[onSelectCard] Null robot with index=", position));
                return;
            }

            BaseRobotView card = cardMap.get(robot);
            if (card == null) {
                Logger.warn(TAG, LogFormatter.format("[onSelectCard] Null card with index=", position));
                return;
            }

            card.playEnterAnimation();
        }

        /**
         * Resets animation on every live card. It is called once at the start of each drag.
         */
        public void stopCards() {
            Collection<BaseRobotView> cards = cardMap.values();
            if (cards == null) {
                return;
            }

            for (BaseRobotView card : cards) {
                card.resetAnimation();
            }
        }

    }

    /**
     * Receives clicks on the current card together with its robot and page index.
     */
    public interface RobotItemClickListener {
        void onItemClick(RobotModel.RobotMessage robotMessage, int position);
    }

    static {
        // Read once when the class loads. A missing toggle entry counts as off.
        ConfigEntry entry = ToggleManager.getToggle("IM_Config_Robot_Click_Guide");
        ALWAYS_SHOW_CLICK_GUIDE = entry != null && entry.isOpen();
        Logger.debug(TAG, "apollo always show click guide=" + ALWAYS_SHOW_CLICK_GUIDE);
    }
}
