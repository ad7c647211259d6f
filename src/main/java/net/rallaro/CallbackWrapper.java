/*
 * Forwards each HttpCallback outcome unchanged to the delegate given at construction; a null
 * delegate makes either callback throw NullPointerException.
 */
package net.rallaro;

import app.common.core.api.BaseModel;

import java.io.IOException;

public class CallbackWrapper<T> implements BaseModel.HttpCallback<T> {

    public BaseModel.HttpCallback<T> delegate;

    public CallbackWrapper(BaseModel.HttpCallback<T> callback) {
        delegate = callback;
    }

    @Override
    public void onFailure(IOException e) {
        delegate.onFailure(e);
    }

    @Override
    public void onSuccess(T t) {
        delegate.onSuccess(t);
    }

}
