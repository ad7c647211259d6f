/*
 * Process-wide holder, reached through getInstance, for one address search session's title, from
 * and to views, text search data source and SdkListener, keyed by a request code. bindRequestCode
 * claims the holder for a code, and the getters return values only for that code and null for any
 * other. reset with the same code clears the values and frees the holder for the next bind.
 * Setters store values whatever code is bound, but reads need the bound code.
 */
package app.address2;

import android.view.View;

import app.address.model2.TextSearchCallback;

import java.lang.ref.WeakReference;

public class AddressViewState {
    public String title = null;
    public View fromView = null;
    public View toView = null;
    public TextSearchCallback dataSource = null;
    public SdkListener addressModel = null;
    /**
     * viewRef is weak, is read through getView without a request code check, and is left in place
     * by reset.
     */
    public WeakReference<View> viewRef = null;
    public int requestCode = -1;

    public static AddressViewState getInstance() {
        return SingletonHolder2.getInstance();
    }

    public View getView() {
        if (viewRef != null) {
            return viewRef.get();
        }
        return null;
    }

    /**
     * A non-matching code changes nothing; for example, when 100 is bound, reset(200) keeps every
     * value, while reset(100) clears them and sets the code back to -1.
     */
    public void reset(int requestCode) {
        if (this.requestCode == requestCode) {
            title = null;
            fromView = null;
            toView = null;
            dataSource = null;
            addressModel = null;
            this.requestCode = -1;
        }
    }

    public void setToView(View toView) {
        this.toView = toView;
    }


    public void setFromView(View fromView) {
        this.fromView = fromView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDataSource(TextSearchCallback dataSource) {
        this.dataSource = dataSource;
    }

    public void setAddressModel(SdkListener addressModel) {
        this.addressModel = addressModel;
    }

    /**
     * Example: when 100 is bound, getAddressModel(100) returns the model and getAddressModel(101)
     * returns null.
     */
    public SdkListener getAddressModel(int requestCode) {
        return this.requestCode == requestCode ? addressModel : null;
    }

    public String getTitle(int requestCode) {
        return this.requestCode == requestCode ? title : null;
    }


    public TextSearchCallback getDataSource(int requestCode) {
        return this.requestCode == requestCode ? dataSource : null;
    }

    public View getFromView(int requestCode) {
        return this.requestCode == requestCode ? fromView : null;
    }

    public View getToView(int requestCode) {
        return this.requestCode == requestCode ? toView : null;
    }

    public void setViewRef(WeakReference<View> viewRef) {
        this.viewRef = viewRef;
    }

    // 仅在未绑定时记录 requestCode
    public void bindRequestCode(int requestCode) {
        if (this.requestCode == -1) {
            this.requestCode = requestCode;
        }
    }

    public static final class SingletonHolder2 {

        public static final AddressViewState INSTANCE =
                new AddressViewState();

        public static AddressViewState getInstance() {
            return INSTANCE;
        }
    }
}
