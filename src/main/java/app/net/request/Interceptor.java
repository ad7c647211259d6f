package app.net.request;

/**
 * 拦截器
 */
public interface Interceptor extends app.common.core.api.Interceptor<HttpRequest, HttpResponse> {
}
