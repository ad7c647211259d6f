/*
 * Narrows the shared call contract to HttpRequest and HttpResponse. Adds access to the request and
 * a proceed step that takes a call factory.
 */
package app.net.request;

/**
 * http请求call
 */
public interface Call extends app.common.core.api.Call<HttpRequest,HttpResponse>{

    interface Factory extends app.common.core.api.Call.Factory<HttpRequest,HttpResponse> {}
    HttpRequest getRequest();
    Object proceed(Call.Factory factory);
}
