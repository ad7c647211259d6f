/*
 * Holds a received status code, reason, protocol, headers and body together with the HttpRequest
 * that produced it, and is created through its Builder. The request supplies the client, the url,
 * the response type and the response converter class. getContent creates that converter through
 * createParser, reads the entity with it, and closes the entity afterwards. The response needs its
 * request set, since several getters forward to it.
 */
package app.net.request;

import app.common.core.api.ModelCallback;
import app.common.core.api.Protocol;
import http.converter.ResponseConverter;
import app.http.entity.Header;
import app.http.entity.HttpEntity;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class HttpResponse extends Request implements ModelCallback {
    public final Protocol protocol;
    public final int statusCode;
    public final String reason;
    public final HttpRequest request;

    public static class Builder extends Request.Builder<HttpResponse> implements ModelCallback.Builder {
        public Protocol protocol;
        public int statusCode;
        public String reason;
        public HttpRequest request;

        public Builder() {
        }

        /**
         * Copies every field; the body entity object is shared with the original response.
         */
        public Builder(HttpResponse httpResponse) {
            this.protocol = httpResponse.protocol;
            this.statusCode = httpResponse.statusCode;
            this.reason = httpResponse.reason;
            this.headers.addAll(httpResponse.headers);
            this.body = httpResponse.body;
            this.request = httpResponse.request;
        }

        @Override
        public Builder addHeaderObjects(Header... newHeaders) {
            super.addHeaderObjects(newHeaders);
            return this;
        }

        @Override
        public Builder addHeaders(Iterable<Header> iterable) {
            super.addHeaders(iterable);
            return this;
        }

        @Override
        public Builder addHeader(String name, String value) {
            super.addHeader(name, value);
            return this;
        }

        @Override
        public Builder setBody(HttpEntity httpEntity) {
            super.setBody(httpEntity);
            return this;
        }

        public Builder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder setRequest(HttpRequest httpRequest) {
            this.request = httpRequest;
            return this;
        }

        @Override
        public Builder setProtocol(Protocol protocol) {
            this.protocol = protocol;
            return this;
        }

        @Override
        public HttpResponse build() {
            return new HttpResponse(this);
        }
    }

    public static final class ResponseBuilder extends Builder {
    }

    public HttpResponse(Builder builder) {
        super(builder);
        this.protocol = builder.protocol;
        this.statusCode = builder.statusCode;
        this.reason = builder.reason;
        this.request = builder.request;
    }

    @Override
    public HttpRequest getRequest() {
        return this.request;
    }

    @Override
    public boolean isSuccessful() {
        // Only 2xx counts, so 200 through 299 succeed while 199 and 304 do not.
        return this.statusCode >= 200 && this.statusCode < 300;
    }

    @Override
    public HttpClient getClient() {
        return this.request.getClient();
    }

    @Override
    public void close() throws IOException {
        // Does nothing when there is no entity.
        HttpEntity entity = getEntity();
        if (entity != null) {
            entity.close();
        }
    }

    @Override
    public Builder newBuilder() {
        return new Builder(this);
    }

    // 依序嘗試 (Type, Map)、(Type)、無參數建構子
    public ResponseConverter<?> createParser() {
        Class<? extends ResponseConverter> responseClass = this.request.getResponseClass();
        Type responseType = getResponseType();
        // Any failure of one form, including an exception thrown by the constructor itself, moves
        // on to the next form; only the last failure is reported, as IllegalArgumentException.
        try {
            Constructor<? extends ResponseConverter> declaredConstructor = responseClass.getConstructor(Type.class, Map.class);
            declaredConstructor.setAccessible(true);
            return declaredConstructor.newInstance(responseType, getHeaderMap());
        } catch (Exception e) {
            try {
                Constructor<? extends ResponseConverter> typeConstructor = responseClass.getConstructor(Type.class);
                typeConstructor.setAccessible(true);
                return typeConstructor.newInstance(responseType);
            } catch (Exception e2) {
                try {
                    Constructor<? extends ResponseConverter> noArgConstructor = responseClass.getConstructor(new Class[0]);
                    noArgConstructor.setAccessible(true);
                    return noArgConstructor.newInstance(new Object[0]);
                } catch (Exception e3) {
                    throw new IllegalArgumentException(e3);
                }
            }
        }
    }

    public Map<String, String> getHeaderMap() {
        String value;
        // Repeated header names are joined with "; " in the order they arrive, so two headers
        // named X with values a=1 and b=2 give "a=1; b=2". Names are compared exactly, so case
        // variants stay separate keys.
        HashMap headerMap = new HashMap();
        for (Header header : getHeaders()) {
            if (headerMap.containsKey(header.getName())) {
                value = ((String) headerMap.get(header.getName())) + "; " + header.getValue();
            } else {
                value = header.getValue();
            }
            headerMap.put(header.getName(), value);
        }
        return headerMap;
    }

    public String getReason() {
        return this.reason;
    }

    @Override
    public <T> T getContent() throws IOException {
        // With no entity the result is null; otherwise the entity is closed in finally, even when
        // the converter throws.
        HttpEntity entity = getEntity();
        if (entity != null) {
            try {
                // The cast to T is unchecked, so a type mismatch only surfaces where the caller
                // uses the value.
                return (T) createParser().read(entity.getContent());
            } finally {
                entity.close();
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return this.request.getUrl();
    }

    public Type getResponseType() {
        return this.request.getResponseType();
    }

    public int getStatusCode() {
        return this.statusCode;
    }
}
