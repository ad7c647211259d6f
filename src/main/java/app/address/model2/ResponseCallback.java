/*
 * Splits BaseModel.HttpCallback into two abstract hooks: onSuccess passes the response to
 * onResult, and onFailure passes the IOException to onError.
 */
package app.address.model2;

import app.common.core.api.BaseModel;

import java.io.IOException;

public abstract class ResponseCallback<T> implements BaseModel.HttpCallback<T> {


    public abstract void onResult(T response);

    @Override
    public void onSuccess(T response) {
        onResult(response);
    }

    @Override
    public void onFailure(IOException error) {
        onError(error);
    }

    public abstract void onError(IOException error);
}
