/*
 * Holds a single fragment container and swaps in one fragment per step. The current step is
 * recorded in LoginStateHolder on each forward move and on each back pop. onCreate runs in a fixed
 * order: theme, layout, first state, host lifecycle callbacks, flow listener start, default data
 * requester, activity listeners, then the first screen only on a fresh start. A recreated activity
 * gets its screens back from the fragment manager instead. The finished flag guards
 * finishWithResult, so listeners are told at most once, whichever path ends the flow.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.utils.customview.LoginTitleBar;

import app.face.FaceVerifier;
import app.login.base.fragment.BaseFragment;
import app.login.base.state.LoginStateHolder;
import app.login.callback.CallbackContracts;
import app.login.callback.LoginRegistry;
import app.login.common.LoginState;
import app.login.common.PermissionHelper;
import login.facade.LoginConfig;

/**
 * The host of the login screens: one screen per LoginState, made by the registry's fragment
 * factory (LoginFragments when the host app sets none). The flow's first state decides whom the
 * end of the flow is told: the login listeners, or the cancel-account, change-phone or
 * change-password listener; the host's flow listener hears its start, then its sign-in or its
 * end, and is cleared then; the host's lifecycle callbacks follow the activity. Face checks go to
 * the host's data requester, the face SDK when the host sets none.
 */
public class LoginActivity extends FragmentActivity {

    /**
     * Intent extra carrying the serialized LoginState to start from.
     */
    public static final String EXTRA_STATE = "login_state";

    public LoginTitleBar titleBar;
    /**
     * Never null after onCreate; finishWithResult switches on it to choose which listener to tell.
     */
    public LoginState firstState;
    /**
     * Set by the first finishWithResult so that later calls return at once.
     */
    public boolean finished;

    public static void start(Context context, LoginState state) {
        Intent intent = new Intent(context, LoginActivity.class).putExtra(EXTRA_STATE, state);
        // A non-Activity context has no task to join, and startActivity throws without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window and the inflated views use it.
        setTheme(LoginConfig.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_unify_activity_login);
        titleBar = findViewById(R.id.v_title_bar);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's left button takes exactly the same path as the system back key.
                onBackPressed();
            }
        });
        firstState = (LoginState) getIntent().getSerializableExtra(EXTRA_STATE);
        // A missing extra falls back to the phone input step.
        if (firstState == null) {
            firstState = LoginState.STATE_INPUT_PHONE;
        }
        CallbackContracts.LifecycleCallbacks lifecycle = LoginRegistry.getLifecycleCallbacks();
        if (lifecycle != null) {
            // onRestore runs only on recreation, and before onCreated, so the callback sees the
            // restored state first.
            if (savedInstanceState != null) {
                lifecycle.onRestore(savedInstanceState, this);
            }
            lifecycle.onCreated(this);
        }
        CallbackContracts.LoginFlowListener flowListener = LoginRegistry.getLoginFlowListener();
        if (flowListener != null) {
            // Heard on every creation, recreation included, while onFinish comes only from
            // finishWithResult.
            flowListener.onStart();
            flowListener.onActivity(this);
        }
        // The face verifier is installed only when the host registered none, and it stays in the
        // registry afterwards.
        if (LoginRegistry.getDataRequester() == null) {
            LoginRegistry.setDataRequester(new FaceVerifier());
        }
        for (CallbackContracts.ActivityListener listener : LoginRegistry.getActivityListeners()) {
            listener.onActivity(this);
        }
        // After recreation the fragment manager restores the screens itself; showing the first
        // state again would stack a duplicate.
        if (savedInstanceState == null) {
            showState(firstState);
        }
        // Asked on every creation; the answers come back through onRequestPermissionsResult.
        PermissionHelper.requestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        CallbackContracts.LifecycleCallbacks lifecycle = LoginRegistry.getLifecycleCallbacks();
        // Lets the host swap the base context before the activity uses it; with no callbacks the
        // original context is kept.
        super.attachBaseContext(lifecycle != null ? lifecycle.wrapContext(newBase, this) : newBase);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LoginRegistry.getLifecycleCallbacks() != null) {
            LoginRegistry.getLifecycleCallbacks().onResumed(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (LoginRegistry.getLifecycleCallbacks() != null) {
            LoginRegistry.getLifecycleCallbacks().onDestroyed(this);
        }
    }

    /**
     * Shows the screen of the given step; the screen it replaces stays on the back stack.
     */
    public void showState(LoginState state) {
        CallbackContracts.FragmentFactory factory = LoginRegistry.getFragmentFactory();
        // Falls back to LoginFragments when the host set no factory; fragments are looked up by
        // the state's number.
        Fragment fragment = (factory != null ? factory : new LoginFragments()).createFragment(state.getStateNum());
        // A null fragment or a finishing activity leaves both the shown screen and the recorded
        // state unchanged.
        if (fragment == null || isFinishing()) {
            return;
        }
        // Recorded before the commit, which runs later, so the holder already names the new step
        // while the old screen is still shown.
        LoginStateHolder.setCurrentState(state);
        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.fl_container, fragment, state.name());
        // The first screen is kept off the back stack, so back on it reaches finishWithResult
        // instead of leaving an empty container.
        if (manager.findFragmentById(R.id.fl_container) != null) {
            transaction.addToBackStack(state.name());
        }
        // Allowed after onSaveInstanceState, at the cost that the transaction can be lost if the
        // activity is then recreated.
        transaction.commitAllowingStateLoss();
    }

    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    /**
     * Back goes to the step before, unless the screen says back leaves the flow; leaving the
     * first screen cancels the flow.
     */
    @Override
    public void onBackPressed() {
        Fragment current = getCurrentFragment();
        // A screen that is not a BaseFragment always allows back.
        boolean backEnabled = !(current instanceof BaseFragment) || ((BaseFragment<?>) current).isBackEnabled();
        FragmentManager manager = getSupportFragmentManager();
        // Example: after three screens there are two back entries; back shows the second, then the
        // first, then cancels the flow.
        if (backEnabled && manager.getBackStackEntryCount() > 0) {
            // The immediate pop lets getCurrentFragment below already return the screen revealed.
            manager.popBackStackImmediate();
            Fragment shown = getCurrentFragment();
            if (shown instanceof BaseFragment) {
                // Keeps the recorded state in step with the screen now shown.
                LoginStateHolder.setCurrentState(((BaseFragment<?>) shown).getState());
            }
            return;
        }
        // Also reached when the screen disables back, even with entries on the stack.
        finishWithResult(Activity.RESULT_CANCELED);
    }

    /**
     * Ends the flow: RESULT_OK tells the flow's listener it was done, any other code that it was
     * cancelled. A sign-in's success has already been told by LoginFinisher.
     */
    public void finishWithResult(int resultCode) {
        if (finished) {
            return;
        }
        finished = true;
        // Set before finish so the starting activity receives the code.
        setResult(resultCode);
        boolean ok = resultCode == Activity.RESULT_OK;
        // The first state, not the current screen, picks the listener, so a flow begun at
        // cancel-account reports to the cancel listener from any later step.
        switch (firstState) {
            case STATE_CANCEL:
                CallbackContracts.AuthCancelListener cancelListener = LoginRegistry.getAuthCancelListener();
                if (cancelListener != null) {
                    // Success calls onShow with this activity; anything else calls onCancel.
                    if (ok) cancelListener.onShow(this); else cancelListener.onCancel();
                }
                break;
            case STATE_CONFIRM_PHONE:
            case STATE_PRE_SET_CELL:
                CallbackContracts.DialogCancelListener phoneListener = LoginRegistry.getDialogCancelListener();
                if (phoneListener != null) {
                    if (ok) phoneListener.onShow(this); else phoneListener.onCancel();
                }
                break;
            case STATE_VERIFY_OLD_PWD:
                CallbackContracts.BackCancelListener passwordListener = LoginRegistry.getBackCancelListener();
                if (passwordListener != null) {
                    if (ok) passwordListener.onShow(this); else passwordListener.onCancel();
                }
                break;
            default:
                // Every registered result listener hears onCancel; nothing is sent to them here
                // for RESULT_OK.
                if (!ok) {
                    for (CallbackContracts.ResultListener listener : LoginRegistry.getResultListeners()) {
                        listener.onCancel();
                    }
                }
                break;
        }
        CallbackContracts.LoginFlowListener flowListener = LoginRegistry.getLoginFlowListener();
        // Cleared before onFinish, so this listener is never told twice, and one registered from
        // inside onFinish is kept.
        LoginRegistry.setLoginFlowListener(null);
        if (flowListener != null) {
            flowListener.onFinish();
        }
        finish();
    }
}
