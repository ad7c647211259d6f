/*
 * In onCreate, builds a vertical root whose child 0 is a title bar made in code and whose child 1
 * is the page's content. Both setContentView overloads route into that content slot. The
 * ContentView methods map the loading calls onto one reused LoadingDialog fragment and map every
 * toast variant onto a short toast.
 */
package com.sdk.address.fastframe;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.sdk.address.R;

import e.u.a.view.ContentView;
import e.u.a.view.LoadingDialog;

/**
 * The address pages' base: a title bar (back, title, one menu button) above the page's content,
 * the loading dialog, toasts and dialogs.
 */
public abstract class BaseActivity extends FragmentActivity implements ContentView {

    public LinearLayout rootLayout;
    public View toolbar;
    public TextView titleView;
    public TextView menuView;
    public LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is made here, so a setContentView call before super.onCreate would find it
        // null.
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView back = new TextView(this);
        back.setText(R.string.poi_one_address_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });
        titleView = new TextView(this);
        // The title is the activity's label at creation time; titleView can be changed later.
        titleView.setText(getTitle());
        menuView = new TextView(this);
        menuView.setVisibility(View.GONE);
        bar.addView(back);
        // Width 0 with weight 1 lets the title take the free width and pushes the menu to the
        // right end.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(menuView);
        toolbar = bar;
        rootLayout.addView(bar);
        // The inherited setContentView is used here because this class's own override would try to
        // place the root inside itself.
        super.setContentView(rootLayout);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating against rootLayout without attaching resolves the layout's root attributes;
        // the View overload then gives the view new params.
        setContentView(getLayoutInflater().inflate(layoutResID, rootLayout, false));
    }

    @Override
    public void setContentView(View view) {
        // Index 1 holds the current content, so removing it first makes a second call replace the
        // page instead of stacking another one.
        if (rootLayout.getChildCount() > 1) {
            rootLayout.removeViewAt(1);
        }
        // Height 0 with weight 1 fills the space the title bar leaves.
        rootLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setToolbarVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }

    /**
     * The title bar's one menu button; a null text hides it.
     */
    public void setSingleMenu(String text, View.OnClickListener listener) {
        menuView.setText(text);
        menuView.setOnClickListener(listener);
        // An empty string hides the button too.
        menuView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void showProgressDialog(String msg, boolean cancel) {
        // One dialog is created on first use and reused for every later call.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog();
        }
        // The message and cancelable flag are updated even while the dialog is already showing.
        progressDialog.setMessageAndCancelable(msg, cancel);
        // A fragment transaction after state is saved throws, so the dialog is skipped then; the
        // isAdded check stops a second show of the same fragment.
        if (!progressDialog.isAdded() && !getSupportFragmentManager().isStateSaved()) {
            progressDialog.show(getSupportFragmentManager(), LoadingDialog.class.getSimpleName());
        }
    }

    @Override
    public void showProgressDialog(boolean cancel) {
        showProgressDialog(getString(R.string.poi_one_address_fastframe_waiting), cancel);
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showDialog(String title, String msg, String btnText, String btn2Text) {
        // Neither button has a listener, so either one only closes the dialog.
        new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
                .setPositiveButton(btnText, null).setNegativeButton(btn2Text, null).show();
    }

    @Override
    public void showContentView() {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToastInfo(String message) {
        showToast(message);
    }

    @Override
    public void showToastInfo(String message, boolean isDebug) {
        // The flag is ignored; every toast variant ends in showToast, which skips empty text.
        showToast(message);
    }

    @Override
    public void showToastError(String message) {
        showToast(message);
    }

    @Override
    public void showToastError(String message, boolean isDebug) {
        showToast(message);
    }

    @Override
    public void showToastComplete(String message) {
        showToast(message);
    }

    @Override
    public void showToastComplete(String message, boolean isResList) {
        showToast(message);
    }

    @Override
    public boolean inContentView() {
        return true;
    }
}
