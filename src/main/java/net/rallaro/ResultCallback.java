/*
 * Adapts HttpCallback to an onResult/onError pair: subclasses implement those two, and onSuccess
 * and onFailure pass straight through to them.
 */
package net.rallaro;

import app.common.core.api.BaseModel;

import java.io.IOException;

public abstract class ResultCallback<T> implements BaseModel.HttpCallback<T> {

    public abstract void onResult(T result);

    public abstract void onError(IOException e);

    @Override
    public void onSuccess(T t) {
        this.onResult(t);
    }

    @Override
    public void onFailure(IOException e) {
        onError(e);
    }

}
