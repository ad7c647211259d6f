/*
 * Drives LoginActivity under Robolectric from a given LoginState and checks what back presses and
 * button clicks do to the current state and to the callbacks registered in LoginRegistry. Each
 * callback appends a word to told, so one string comparison checks both which callbacks ran and
 * their order. The last test exercises OneKeyLoginView's buttons on their own, outside the
 * activity.
 */
package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.didi.one.unifylogin.login.R;
import com.didi.thirdpartylogin.base.onekey.OneKeyLoginViewBase;
import com.didi.unifylogin.onekey.OneKeyLoginView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.login.base.state.LoginStateHolder;
import app.login.callback.CallbackContracts;
import app.login.callback.LoginRegistry;
import app.login.common.LoginState;
import app.onekey.auth.TokenInfo;
import lib.account.login.core.store.LoginStore;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final List<String> told = new ArrayList<>();

    /**
     * LoginRegistry's listeners are set through static methods, so each one is reset to null after
     * every test to keep one test's listeners from hearing the next test.
     */
    @After
    public void clear() {
        LoginRegistry.setDialogCancelListener(null);
        LoginRegistry.setLifecycleCallbacks(null);
        LoginRegistry.setLoginFlowListener(null);
    }

    /**
     * Passes the state as EXTRA_STATE and runs the activity through setup, so it is created,
     * started and resumed before the test touches it.
     */
    private LoginActivity open(LoginState state) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.EXTRA_STATE, state);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void backingOutOfTheFirstStepCancelsTheFlow() {
        LoginStore.getInstance().setPhone("13800138000");
        LoginRegistry.setDialogCancelListener(new CallbackContracts.DialogCancelListener() {
            @Override
            public void onCancel() {
                told.add("cancel");
            }

            @Override
            public void onShow(Activity context) {
                told.add("done");
            }
        });
        LoginActivity activity = open(LoginState.STATE_PRE_SET_CELL);
        TextView subTitle = activity.findViewById(R.id.tv_sub_title);
        // The 11-digit phone 13800138000 is shown as its first three and last three digits, with
        // the middle five masked: 138*****000.
        assertEquals("Current number: 138*****000", subTitle.getText().toString());
        assertEquals(LoginState.STATE_PRE_SET_CELL, LoginStateHolder.getCurrentState(null));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Only onCancel ran; onShow would have added done.
        assertEquals("[cancel]", told.toString());
    }

    @Test
    public void backFromALaterStepReturnsToTheOneBefore() {
        LoginActivity activity = open(LoginState.STATE_PRE_SET_PWD);
        activity.findViewById(R.id.btn_next).performClick();
        // The step change caused by the click is visible only after the main looper is idled.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(LoginState.STATE_SET_PWD, LoginStateHolder.getCurrentState(null));

        activity.onBackPressed();
        assertEquals(LoginState.STATE_PRE_SET_PWD, LoginStateHolder.getCurrentState(null));
        assertTrue(activity.getCurrentFragment() instanceof app.login.fragment.PreSetPwdFragment);
        // Back from the password step returns to the previous step's fragment instead of finishing
        // the activity.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void theHostsFlowListenerAndLifecycleCallbacksFollowTheScreens() {
        LoginRegistry.setLifecycleCallbacks(new CallbackContracts.LifecycleCallbacks() {
            @Override
            public void onCreated(androidx.fragment.app.FragmentActivity context) {
                told.add("created");
            }

            @Override
            public void onDestroyed(androidx.fragment.app.FragmentActivity context) {
                told.add("destroyed");
            }
        });
        LoginRegistry.setLoginFlowListener(new CallbackContracts.LoginFlowListener() {
            @Override
            public void onStart() {
                told.add("start");
            }

            @Override
            public void onActivity(Activity activity) {
            }

            @Override
            public void onFinish() {
                told.add("finish");
            }

            @Override
            public void onLogin(androidx.fragment.app.FragmentActivity context, String phone, String password) {
            }
        });
        org.robolectric.android.controller.ActivityController<LoginActivity> controller = Robolectric.buildActivity(
                LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                        .putExtra(LoginActivity.EXTRA_STATE, LoginState.STATE_FORGET_CELL)).setup();
        controller.get().onBackPressed();
        controller.destroy();
        // The expected order is created on setup, start as the flow begins, finish on back and
        // destroyed on destroy. onActivity and onLogin add nothing.
        assertEquals("[created, start, finish, destroyed]", told.toString());
    }

    @Test
    public void theOneKeyScreenSignsInOnNextAndCancelsOnBackOrAnotherWay() {
        // A one-key screen built directly from a context and a TokenInfo, without any activity.
        OneKeyLoginView view = new OneKeyLoginView(RuntimeEnvironment.getApplication(), new TokenInfo("CM", true));
        view.setLoginViewListener(new OneKeyLoginViewBase.LoginViewListener() {
            @Override
            public void onLoginClick() {
                told.add("login");
            }

            @Override
            public void onLoginCancel() {
                told.add("cancel");
            }
        });
        // The law box is checked before next is clicked. Next then gives login, while the title
        // bar's left view and the other-way text each give cancel.
        view.lawCheckBox.setChecked(true);
        view.nextButton.performClick();
        view.titleBar.leftView.performClick();
        view.otherWayText.performClick();
        assertEquals("[login, cancel, cancel]", told.toString());
    }
}
