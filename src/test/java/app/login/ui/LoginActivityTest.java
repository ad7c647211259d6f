package app.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.didi.one.unifylogin.login.R;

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
import lib.account.login.core.store.LoginStore;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final List<String> told = new ArrayList<>();

    @After
    public void clear() {
        LoginRegistry.setDialogCancelListener(null);
    }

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
        assertEquals("Current number: 138*****000", subTitle.getText().toString());
        assertEquals(LoginState.STATE_PRE_SET_CELL, LoginStateHolder.getCurrentState(null));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals("[cancel]", told.toString());
    }
}
