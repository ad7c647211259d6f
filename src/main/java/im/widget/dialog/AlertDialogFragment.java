/*
 * Builds and hosts an alert-style dialog whose content view comes from a DialogLayout. Builder
 * collects text, buttons, listeners and flags into a DialogLayout.DialogParams. Its create() makes
 * the fragment through newInstance, which inflates the layout from the builder's context, then
 * passes the fragment and its layout to the params and copies the cancelable flag and both
 * listeners onto the fragment. When the fragment is shown, onCreate picks a no-title theme and
 * onCreateView returns layout.build() on a transparent window. Show and dismiss calls swallow
 * framework exceptions, and dismissal detaches the view before notifying the dismiss listener.
 */
package im.widget.dialog;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

/**
 * alert dialog fragment.
 */
public class AlertDialogFragment extends DialogFragment {

    /**
     * Set only by setup(). It stays null on an instance made with the no-arg constructor,
     * including one the framework re-creates, and onCreateView then returns no view.
     */
    public DialogLayout layout;
    /**
     * Notified from onDismiss after the view is detached. It may be null, in which case nothing is
     * called.
     */
    public OnDismissListener dismissListener;
    /**
     * Notified from onCancel after the framework's own cancel handling, and may be null.
     */
    public OnCancelListener cancelListener;

    /**
     * Detaches the fragment's root view from its parent ViewGroup. It does nothing when no view
     * exists yet, when the view has no parent, or when the parent is not a ViewGroup.
     */
    private void removeFromParent() {
        if (getView() == null) {
            return;
        }
        ViewParent parent = getView().getParent();
        if (parent == null) {
            return;
        }
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(getView());
        }
    }

    /**
     * Used by Builder.create to reach the layout that newInstance built.
     */
    public static DialogLayout getLayout(AlertDialogFragment widget) {
        return widget.layout;
    }

    public static AlertDialogFragment create(Context context) {
        return newInstance(context);
    }

    private void setCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    private void setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * These static wrappers give Builder access to the private setters. A null listener simply
     * clears the field.
     */
    public static void applyCancelListener(AlertDialogFragment widget, OnCancelListener listener) {
        widget.setCancelListener(listener);
    }

    public static void applyDismissListener(AlertDialogFragment widget, OnDismissListener listener) {
        widget.setDismissListener(listener);
    }

    /**
     * Only path that creates the layout: setup inflates a DialogLayout from the given context
     * before the fragment is attached anywhere.
     */
    public static AlertDialogFragment newInstance(Context context) {
        AlertDialogFragment widget = new AlertDialogFragment();
        widget.setup(context);
        return widget;
    }

    private void setup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        layout = new DialogLayout(inflater);
    }

    @Override
    public void dismiss() {
        // Without a fragment manager the fragment is not attached, so the call is ignored.
        if (getFragmentManager() == null) {
            return;
        }

        // Any exception from the framework is swallowed, for instance a plain commit after the
        // activity saved its state, so callers never see it.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (getFragmentManager() == null) {
            return;
        }

        // Unlike dismiss, exceptions here reach the caller.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            // Passes this fragment rather than the DialogInterface.
            cancelListener.onDialogCancel(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the Dialog is created, so the no-title style and the Holo light dialog theme
        // apply to it.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Dialog dlg = getDialog();
        // With no dialog or no layout there is nothing to build, and returning null leaves the
        // fragment without a view.
        if (dlg == null || layout == null) {
            return null;
        }
        // Must come before the content is set, which the framework does after onCreateView
        // returns.
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dlg.getWindow() != null) {
            // A transparent window background means only the layout's own drawing is visible.
            dlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return layout.build();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The view is detached first, so by the time the listener runs it no longer sits in the
        // dialog's hierarchy.
        removeFromParent();
        if (dismissListener != null) {
            dismissListener.onDialogDismiss(this);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Stays 0 when super.show throws; otherwise it holds the id returned by committing the
        // transaction.
        int id = 0;
        try {
            id = super.show(transaction, tag);
        } catch (Exception e) {
        }
        return id;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Exceptions, such as committing after the activity saved its state, are dropped, and the
        // dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(AlertDialogFragment dialog, View btn);
    }

    public interface OnCheckedListener {
        void onChecked(boolean isChecked);
    }

    public interface OnDismissListener {
        void onDialogDismiss(AlertDialogFragment widget);
    }

    public interface OnCancelListener {
        void onDialogCancel(AlertDialogFragment widget);
    }

    /**
     * Adapts either callback style to a View.OnClickListener. Each constructor sets only one of
     * callback or listener, and onClick prefers callback if both fields are set.
     */
    public static class ButtonClickListener implements View.OnClickListener {
        public View.OnClickListener listener;
        public OnButtonClickListener callback;
        /**
         * Null until setDialog is called. onClick passes it to the callback unchanged, null
         * included.
         */
        public AlertDialogFragment dialog;


        public ButtonClickListener(OnButtonClickListener callback) {
            this.callback = callback;
        }

        public ButtonClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public void setDialog(AlertDialogFragment d) {
            this.dialog = d;
        }

        @Override
        public final void onClick(View v) {
            if (callback != null) {
                callback.onButtonClick(dialog, v);
            } else if (listener != null) {
                listener.onClick(v);
            }
        }
    }

    /**
     * Each setter writes one field of p and returns this for chaining. Nothing is built until
     * create().
     */
    public static class Builder {
        public DialogLayout.DialogParams p;

        public Builder(Context context) {
            p = new DialogLayout.DialogParams(context);
        }

        public Builder setThemeResId(int id) {
            p.themeResId = id;
            return this;
        }

        /**
         * The View.OnClickListener overloads are deprecated. Their wrapped listener receives only
         * the clicked view, not the dialog.
         */
        @Deprecated
        public Builder setPositiveButton(int textId, View.OnClickListener listener) {
            p.positiveText = p.context.getText(textId);
            p.positiveListener = new ButtonClickListener(listener);
            return this;
        }

        public Builder setPositiveButton(int textId, OnButtonClickListener listener) {
            p.positiveText = p.context.getText(textId);
            p.positiveListener = new ButtonClickListener(listener);
            return this;
        }

        public Builder setIcon(Drawable icon) {
            p.icon = icon;
            return this;
        }

        public Builder setCustomView(View view) {
            p.customView = view;
            return this;
        }

        /**
         * Despite its name, this only stores a DialogStyle in p.style; no show listener is
         * registered here.
         */
        public Builder setOnShowListener(DialogLayout.DialogStyle style) {
            p.style = style;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            p.cancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            p.dismissListener = listener;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            p.title = title;
            return this;
        }

        @Deprecated
        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            p.positiveText = text;
            p.positiveListener = new ButtonClickListener(listener);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, OnButtonClickListener listener) {
            p.positiveText = text;
            p.positiveListener = new ButtonClickListener(listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            p.cancelable = cancelable;
            return this;
        }

        /**
         * isChecked is the initial state stored in p.checkBox, and the listener goes to
         * p.checkBoxListener.
         */
        public Builder setCheckBox(boolean isChecked, OnCheckedListener listener) {
            p.checkBox = isChecked;
            p.checkBoxListener = listener;
            return this;
        }

        public AlertDialogFragment create() {
            // Each call yields a new fragment with a freshly inflated layout from the builder's
            // context.
            AlertDialogFragment widget = AlertDialogFragment.create(getContext());
            // Order matters: the layout exists only after the fragment is created, and it is
            // configured here, before the fragment is shown and onCreateView calls build().
            p.apply(widget, AlertDialogFragment.getLayout(widget));

            // Copied onto the fragment itself, because DialogFragment applies its own cancelable
            // flag to the dialog it creates.
            widget.setCancelable(p.cancelable);
            AlertDialogFragment.applyDismissListener(widget, p.dismissListener);
            AlertDialogFragment.applyCancelListener(widget, p.cancelListener);
            return widget;
        }

        public Context getContext() {
            return p.context;
        }

        @Deprecated
        public Builder setNegativeButton(int textId, View.OnClickListener listener) {
            p.negativeText = p.context.getText(textId);
            p.negativeListener = new ButtonClickListener(listener);
            return this;
        }

        public Builder setNegativeButton(int textId, OnButtonClickListener listener) {
            p.negativeText = p.context.getText(textId);
            p.negativeListener = new ButtonClickListener(listener);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            p.message = message;
            return this;
        }

        @Deprecated
        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            p.negativeText = text;
            p.negativeListener = new ButtonClickListener(listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, OnButtonClickListener listener) {
            p.negativeText = text;
            p.negativeListener = new ButtonClickListener(listener);
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            p.canceledOnTouchOutside = cancel;
            return this;
        }

        @Deprecated
        public Builder setNeutralButton(int textId, View.OnClickListener listener) {
            p.neutralText = p.context.getText(textId);
            p.neutralListener = new ButtonClickListener(listener);
            return this;

        }

        public Builder setNeutralButton(int textId, OnButtonClickListener listener) {
            p.neutralText = p.context.getText(textId);
            p.neutralListener = new ButtonClickListener(listener);
            return this;

        }

        @Deprecated
        public Builder setNeutralButton(CharSequence text, View.OnClickListener listener) {
            p.neutralText = text;
            p.neutralListener = new ButtonClickListener(listener);
            return this;
        }

        public Builder setNeutralButton(CharSequence text, OnButtonClickListener listener) {
            p.neutralText = text;
            p.neutralListener = new ButtonClickListener(listener);
            return this;
        }
    }
}
