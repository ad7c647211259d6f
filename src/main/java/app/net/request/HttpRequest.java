/*
 * Describes an HTTP request that cannot be changed once built, and supplies the builder that
 * assembles it, either by chained setters or by reflecting over an annotated interface method in
 * parseMethod. parseMethod reads class and method annotations to extend the builder's url path and
 * sorts the call's argument values into query, path and body groups. It then chooses the verb,
 * headers and content type, creates a request converter, and wraps the collected body fields in an
 * entity that runs the converter when content is read. The url must already be set on the builder
 * before parseMethod, which starts by parsing it. build copies the builder's fields into a new
 * HttpRequest.
 */
package app.net.request;

import android.net.Uri;
import android.text.TextUtils;

import app.common.core.api.BaseModel;
import app.common.core.api.HttpClientApi;
import app.common.core.api.ModelCallback;
import app.common.core.api.ModelParams;
import app.common.core.api.Protocol;
import app.net.core.api.annotation.Body;
import app.net.core.api.annotation.BodyArgs;
import app.net.core.api.annotation.BodyParameter;
import app.net.core.api.annotation.Contentype;
import app.net.core.api.annotation.Converter;
import app.net.core.api.annotation.Decoder;
import app.net.core.api.annotation.Deserialization;
import app.net.core.api.annotation.Encoder;
import app.net.core.api.annotation.Field;
import app.net.core.api.annotation.FieldMap;
import app.net.core.api.annotation.FormEncoded;
import app.net.core.api.annotation.FormUrlEncoded;
import app.net.core.api.annotation.Part;
import app.net.core.api.annotation.PostRequest;
import app.net.core.api.annotation.QueryMap;
import app.net.core.api.annotation.QueryParameter;
import app.net.core.api.annotation.Serialization;
import app.net.core.api.annotation.Serializer;
import app.net.core.api.annotation.TransType;
import app.net.core.api.annotation.Url;
import app.net.core.api.annotation.Path;
import app.net.core.api.annotation.PathParam;
import app.net.core.api.annotation.Query;
import app.net.core.api.annotation.UseRequestConverter;
import app.net.core.api.annotation.UseResponseConverter;
import http.converter.JsonRequestConverter;
import http.converter.RequestConverter;
import http.converter.ResponseConverter;
import http.tls.ContentType;
import app.net.core.http.client.request.annotation.Delete;
import app.net.core.http.client.request.annotation.Get;
import app.net.core.http.client.request.annotation.Head;
import app.net.core.http.client.request.annotation.Patch;
import app.net.core.http.client.request.annotation.Post;
import app.net.core.http.client.request.annotation.Put;
import app.http.entity.AbstractHttpEntity;
import app.http.entity.Header;
import app.http.entity.HeaderUtils;
import app.http.entity.HttpEntity;
import app.http.entity.HttpMethod;
import app.http.entity.MultipartSerializer;
import app.common.core.util.BeanMapper;
import app.common.core.util.TypeReference;
import app.common.core.util.TypeUtils;

import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class HttpRequest extends Request implements ModelParams {
    public final RequestConverter<?> converter;
    public final Class<? extends ResponseConverter> responseClass;
    public final HttpMethod method;
    /**
     * getClient casts this value to HttpClient, so it is expected to hold an HttpClient.
     */
    public final HttpClientApi<?, ?> callAdapter;
    public final Object tag;
    /**
     * Unlike the other fields this one is not final, so it can be reassigned after the request is
     * built.
     */
    public Type responseType;

    /**
     * The url, headers and body live in the inherited Request.Builder; the fields below are the
     * HTTP-specific ones the HttpRequest constructor copies.
     */
    public static class Builder extends Request.Builder<HttpRequest> implements ModelParams.Builder {
        public HttpMethod method;
        public Type responseType;
        public RequestConverter converter;

        public Class<? extends ResponseConverter> responseClass;
        public HttpClientApi<?, ?> callAdapter;
        public Object tag;

        /**
         * Starts as GET, so a request built without any method call still has a verb.
         */
        public Builder() {
            this.method = HttpMethod.GET;
        }

        /**
         * Copies url, method, headers, body, converters, response type and tag from an existing
         * request; the body entity object is shared, not duplicated, and the headers are added to
         * this builder's list.
         */
        public Builder(HttpRequest httpRequest) {
            this.method = HttpMethod.GET;
            this.url = httpRequest.url;
            this.method = httpRequest.method;
            this.headers.addAll(httpRequest.headers);
            this.body = httpRequest.body;
            this.converter = httpRequest.converter;
            this.responseClass = httpRequest.responseClass;
            this.responseType = httpRequest.responseType;
            this.tag = httpRequest.tag;
        }

        /**
         * These overrides only narrow the return type to Builder, so a chain can continue with the
         * HTTP-specific methods.
         */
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

        /**
         * Each verb shortcut goes through setMethod, which hands its entity on to setBody; get,
         * head and plain delete pass null.
         */
        public Builder get() {
            return setMethod(HttpMethod.GET, null);
        }

        public Builder delete() {
            return setMethod(HttpMethod.DELETE, null);
        }

        public Builder delete(String url) {
            return setUrl(url).setMethod(HttpMethod.DELETE, null);
        }

        /**
         * The url variants set the url first and then the verb and body; the two touch separate
         * fields.
         */
        public Builder patchWithBody(String url, HttpEntity httpEntity) {
            return setUrl(url).setMethod(HttpMethod.PATCH, httpEntity);
        }

        public Builder deleteWithBody(HttpEntity httpEntity) {
            return setMethod(HttpMethod.DELETE, httpEntity);
        }

        public Builder putWithBody(HttpEntity httpEntity) {
            return setMethod(HttpMethod.PUT, httpEntity);
        }

        public Builder postWithBody(HttpEntity httpEntity) {
            return setMethod(HttpMethod.POST, httpEntity);
        }

        public Builder get(String url) {
            return setUrl(url).setMethod(HttpMethod.GET, null);
        }

        public Builder head(String url) {
            return setUrl(url).setMethod(HttpMethod.HEAD, null);
        }

        public Builder head() {
            return setMethod(HttpMethod.HEAD, null);
        }

        public Builder patchWithBody(HttpEntity httpEntity) {
            return setMethod(HttpMethod.PATCH, httpEntity);
        }

        public Builder putWithBody(String url, HttpEntity httpEntity) {
            return setUrl(url).setMethod(HttpMethod.PUT, httpEntity);
        }

        public Builder postWithBody(String url, HttpEntity httpEntity) {
            return setUrl(url).setMethod(HttpMethod.POST, httpEntity);
        }

        public Builder deleteWithBody(String url, HttpEntity httpEntity) {
            return setUrl(url).setMethod(HttpMethod.DELETE, httpEntity);
        }

        public Builder url(String url) {
            return setUrl(url);
        }

        public Builder method(HttpMethod httpMethod, HttpEntity httpEntity) {
            return setMethod(httpMethod, httpEntity);
        }

        @Override
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public Builder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * A null method falls back to GET, and the entity is passed to setBody even when it is
         * null.
         */
        public Builder setMethod(HttpMethod httpMethod, HttpEntity httpEntity) {
            if (httpMethod == null) {
                httpMethod = HttpMethod.GET;
            }
            this.method = httpMethod;
            return setBody(httpEntity);
        }

        @Override
        public Builder setCallAdapter(HttpClientApi<? extends ModelParams, ? extends ModelCallback> httpClientApi) {
            this.callAdapter = httpClientApi;
            return this;
        }

        /**
         * Turns one call of an annotated interface method into request settings: cls and method
         * supply the annotations, and args holds the call's values in parameter order, with an
         * optional trailing BaseModel.Callback. It overwrites method, body, converter,
         * responseClass, responseType and url.
         */
        @Override
        public Builder parseMethod(Class<? extends BaseModel> cls, Method method, Object... args) {

            // Every part of the base url is copied in encoded form, so characters that are already
            // escaped are not escaped again; Uri.parse needs a url, so it must be set first.
            Uri parse = Uri.parse(this.url);
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(parse.getScheme());
            builder.encodedAuthority(parse.getEncodedAuthority());
            builder.encodedPath(parse.getEncodedPath());
            builder.encodedQuery(parse.getEncodedQuery());
            builder.encodedFragment(parse.getEncodedFragment());
            // A Path or Url annotation on the interface adds segments after the base path; when
            // both are present Path is used, because annotationValue tries the types in the order
            // given.
            String classPath = (String) annotationValue(cls.getAnnotations(), Path.class, Url.class);
            if (classPath != null) {
                if (!TextUtils.isEmpty(classPath)) {
                    // Empty pieces from leading, trailing or doubled slashes are skipped, and a
                    // trailing slash is kept by appending an empty segment; "users//list/" adds
                    // users, list and an empty segment, so the path ends in users/list/.
                    String[] classSegments = classPath.split("/");
                    if (classSegments != null && classSegments.length > 0) {
                        for (String segment : classSegments) {
                            if (!TextUtils.isEmpty(segment)) {
                                builder.appendPath(segment);
                            }
                        }
                        if (classPath.endsWith("/")) {
                            builder.appendPath("");
                        }
                    }
                }
            }
            // The method's own path is appended after the class path in the same way, so a class
            // path "api" and a method path "users/{id}" add the segments api, users and {id}.
            String methodPath = (String) annotationValue(method.getAnnotations(), Path.class, Url.class);
            if (methodPath != null) {
                if (!TextUtils.isEmpty(methodPath)) {
                    String[] methodSegments = methodPath.split("/");
                    if (methodSegments != null && methodSegments.length > 0) {
                        for (String segment : methodSegments) {
                            if (!TextUtils.isEmpty(segment)) {
                                builder.appendPath(segment);
                            }
                        }
                        if (methodPath.endsWith("/")) {
                            builder.appendPath("");
                        }
                    }
                }
            }
            List<ModelParams.Param> query = new ArrayList<>();
            List<ModelParams.Param> pathParams = new ArrayList<>();
            List<ModelParams.Param> fields = new ArrayList<>();
            // The last argument counts as the callback only when it is a BaseModel.Callback; it is
            // then kept out of the parameter scan, and its type supplies the response type further
            // down.
            BaseModel.Callback callback = (args == null || args.length <= 0 || !(args[args.length - 1] instanceof BaseModel.Callback)) ? null : (BaseModel.Callback) args[args.length - 1];
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            if (parameterAnnotations != null && parameterAnnotations.length > 0) {
                int length = parameterAnnotations.length;
                // This assumes the callback is also the method's last declared parameter, since
                // the scan simply stops one parameter early.
                if (callback != null) {
                    length--;
                }
                for (int i = 0; i < length; i++) {
                    Object obj = args[i];
                    // Null and JSONObject.NULL arguments are dropped, so they add no query, path
                    // or body entry.
                    if (!(obj == null || JSONObject.NULL == obj)) {
                        Annotation[] annotationArr = parameterAnnotations[i];
                        if (annotationArr != null && annotationArr.length > 0) {
                            int annotationCount = annotationArr.length;
                            for (int j = 0; j < annotationCount; j++) {
                                Annotation annotation = annotationArr[j];
                                Class<?> annotationType = annotation.annotationType();
                                // Each annotation on a parameter is checked separately, so a
                                // parameter that has both a query and a field annotation goes into
                                // both lists. The name is that annotation's value(), and an empty
                                // name later lets expandMap spread a map or bean.
                                if (QUERY_ANNOTATIONS.contains(annotationType)) {
                                    query.add(new NameValue((String) annotationValue(annotationArr, annotation.annotationType()), obj));
                                } else if (FIELD_ANNOTATIONS.contains(annotationType)) {
                                    fields.add(new NameValue((String) annotationValue(annotationArr, annotation.annotationType()), obj));
                                } else if (PathParam.class.equals(annotationType)) {
                                    pathParams.add(new NameValue(((PathParam) annotation).value(), obj));
                                }
                            }
                        }
                    }
                }
            }
            int headerIndex = 0;

            // 查詢引數
            if (query.size() > 0) {
                // A single unnamed query argument is spread into one parameter per entry; values
                // become text through String.valueOf, so a null value is sent as "null".
                for (ModelParams.Param param : expandMap(query)) {
                    builder.appendQueryParameter(param.getName(), String.valueOf(param.getValue()));
                }
            }

            // 路徑引數，替換 {name} 佔位
            if (pathParams.size() > 0) {
                // The path is rebuilt once for every parameter. getPathSegments returns decoded
                // text and appendPath encodes it again, so the segment and the value are
                // percent-encoded, and a trailing slash is kept.
                for (ModelParams.Param param : expandMap(pathParams)) {
                    String name = param.getName();
                    String value = String.valueOf(param.getValue());
                    // The current path is captured before encodedPath("") clears it, and every
                    // segment is then appended back, replaced or not.
                    Uri current = builder.build();
                    List<String> pathSegments = current.getPathSegments();
                    String currentPath = current.getEncodedPath();
                    builder.encodedPath("");
                    for (String segment : pathSegments) {
                        // Only the first brace pair in a segment is looked at, and it must enclose
                        // exactly the parameter's name; for the segment "v{id}.json" with id 7,
                        // the prefix "v", the value and the suffix ".json" give "v7.json".
                        int openIndex = segment.indexOf('{');
                        int closeIndex = segment.indexOf('}');
                        if (openIndex >= 0 && closeIndex >= 0 && closeIndex > openIndex && segment.substring(openIndex + 1, closeIndex).equals(name)) {
                            StringBuilder sb = new StringBuilder();
                            if (openIndex > 0) {
                                sb.append(segment.substring(0, openIndex));
                            }
                            sb.append(value);
                            if (closeIndex < segment.length() - 1) {
                                sb.append(segment.substring(closeIndex + 1));
                            }
                            segment = sb.toString();
                        }
                        builder.appendPath(segment);
                    }
                    if (currentPath != null && currentPath.endsWith("/")) {
                        builder.appendPath("");
                    }
                }
            }

            HttpMethod httpMethod;
            String[] headerLines;
            String contentType;

            // 方法標記
            if (method.isAnnotationPresent(Get.class)) {
                Get annotation = method.getAnnotation(Get.class);
                httpMethod = HttpMethod.GET;
                headerLines = annotation.headers();
                contentType = null;
            } else if (method.isAnnotationPresent(Post.class)) {
                Post annotation = method.getAnnotation(Post.class);
                httpMethod = HttpMethod.POST;
                headerLines = annotation.headers();
                contentType = annotation.contentType();
            } else if (method.isAnnotationPresent(Put.class)) {
                Put annotation = method.getAnnotation(Put.class);
                httpMethod = HttpMethod.PUT;
                headerLines = annotation.headers();
                contentType = annotation.contentType();
            } else if (method.isAnnotationPresent(Patch.class)) {
                Patch annotation = method.getAnnotation(Patch.class);
                httpMethod = HttpMethod.PATCH;
                headerLines = annotation.headers();
                contentType = annotation.contentType();
            } else if (method.isAnnotationPresent(Delete.class)) {
                Delete annotation = method.getAnnotation(Delete.class);
                httpMethod = HttpMethod.DELETE;
                headerLines = annotation.headers();
                contentType = annotation.contentType();
            } else if (method.isAnnotationPresent(Head.class)) {
                Head annotation = method.getAnnotation(Head.class);
                httpMethod = HttpMethod.HEAD;
                headerLines = annotation.headers();
                contentType = null;
            } else if (method.isAnnotationPresent(FormUrlEncoded.class) || method.isAnnotationPresent(FormEncoded.class) || method.isAnnotationPresent(PostRequest.class)) {
                httpMethod = HttpMethod.POST;
                headerLines = new String[0];
                contentType = "application/x-www-form-urlencoded";
            } else {
                // Body arguments without a method annotation make a POST.
                httpMethod = fields.isEmpty() ? HttpMethod.GET : HttpMethod.POST;
                headerLines = new String[0];
                contentType = null;
            }

            int headerCount = headerLines.length;
            // Each header line from the verb annotation is parsed by HeaderUtils.parseHeader and
            // handed to addHeaderObjects.
            while (headerIndex < headerCount) {
                addHeaderObjects(HeaderUtils.parseHeader(headerLines[headerIndex]));
                headerIndex++;
            }

            // The first converter annotation present, in the order listed, names the converter
            // class, and its value() must be a Class; the next line does the same for the response
            // side.
            Class<?> requestConverterAnnotation = (Class<?>) annotationValue(method.getAnnotations(), UseRequestConverter.class, Serializer.class, Serialization.class, Encoder.class, Contentype.class);
            Class<?> responseConverterAnnotation = (Class<?>) annotationValue(method.getAnnotations(), UseResponseConverter.class, Converter.class, Deserialization.class, Decoder.class, TransType.class);

            // 獲取Type
            Type genericReturnType = callback != null ? TypeUtils.getCallbackType(callback) : method.getGenericReturnType();

            // 獲取Class
            Class converterClass = requestConverterAnnotation != null ? requestConverterAnnotation : (!TextUtils.isEmpty(contentType) && contentType.startsWith("multipart/")) ? MultipartSerializer.class : FormUrlEncodedSerializer.class;

            Class responseConverterClass;
            // 獲取Class
            if (responseConverterAnnotation != null) {
                // The else branch falls back to DefaultResponseConverter, so
                // responseConverterClass is never null either.
                responseConverterClass = responseConverterAnnotation;
            } else {
                responseConverterClass = DefaultResponseConverter.class;
            }

            // Without a content type from the annotation, the form and JSON writers name their own.
            if (TextUtils.isEmpty(contentType) && FormUrlEncodedSerializer.class.equals(converterClass)) {
                contentType = "application/x-www-form-urlencoded";
            } else if (TextUtils.isEmpty(contentType) && JsonRequestConverter.class.isAssignableFrom(converterClass)) {
                contentType = "application/json; charset=utf-8";
            }

            // 生成RequestConverter
            if (converterClass != null) {
                try {
                    Constructor<?> declaredConstructor = converterClass.getConstructor(Type.class);
                    declaredConstructor.setAccessible(true);
                    // The anonymous TypeReference subclass keeps the full generic type Map<String,
                    // Object>, which a plain class literal would lose.
                    this.converter = (RequestConverter) declaredConstructor.newInstance(new TypeReference<Map<String, Object>>() {
                    }.getType());
                } catch (Exception e) {
                    try {
                        Constructor<?> noArgConstructor = converterClass.getConstructor(new Class[0]);
                        noArgConstructor.setAccessible(true);
                        this.converter = (RequestConverter) noArgConstructor.newInstance(new Object[0]);
                    } catch (Exception e2) {
                        throw new IllegalArgumentException(e2);
                    }
                }
            }

            // 處理為Map
            LinkedHashMap bodyFields = new LinkedHashMap();
            if (!fields.isEmpty()) {
                for (ModelParams.Param param : expandMap(fields)) {
                    if (bodyFields.containsKey(param.getName())) {
                        Object existing = bodyFields.get(param.getName());
                        if (!(existing instanceof List)) {
                            existing = new ArrayList(Arrays.asList(existing));
                        }
                        ((List) existing).add(param.getValue());
                        bodyFields.put(param.getName(), existing);
                    } else {
                        bodyFields.put(param.getName(), param.getValue());
                    }
                }
            }

            // A verb whose isRetryable is false gets no body. Otherwise an entity is built from
            // the collected fields, even when there are none, and it then serializes an empty map.
            if (!httpMethod.isRetryable() || this.converter == null) {
                setMethod(httpMethod, null);
            } else {
                // Final copies let the anonymous entity capture the map and the content type. The
                // converter is read through Builder.this when content is requested, so a later
                // change to the builder's converter changes what this entity writes.
                final Map finalBody = bodyFields;
                final String finalContentType = contentType;
                setMethod(httpMethod, new AbstractHttpEntity() {
                    @Override
                    public InputStream getContent() {
                        // Runs the converter each time the content is asked for, rather than
                        // storing a serialized body.
                        return Builder.this.converter.serialize(finalBody);
                    }

                    @Override
                    public ContentType getContentType() {
                        if (TextUtils.isEmpty(finalContentType)) {
                            return null;
                        }
                        // Multipart types get the serializer's boundary appended:
                        // "multipart/form-data" becomes "multipart/form-data; boundary=" plus
                        // getBoundary(), taken from the same converter that writes the body.
                        return ContentType.parse(finalContentType.startsWith("multipart/") && (Builder.this.converter instanceof MultipartSerializer) ? finalContentType + "; boundary=" + ((MultipartSerializer) Builder.this.converter).getBoundary() : finalContentType);
                    }

                    @Override
                    public void close() {
                    }
                });
            }

            // Void or missing return types always use DefaultResponseConverter, whatever response
            // converter annotation is present.
            if (genericReturnType == null || void.class.equals(genericReturnType) || Void.class.equals(genericReturnType)) {
                this.responseClass = DefaultResponseConverter.class;
            } else if (responseConverterClass != null) {
                this.responseClass = responseConverterClass;
            }
            this.responseType = genericReturnType;
            // The url is built last, so the path, query and placeholder changes above all end up
            // in one string.
            this.url = builder.build().toString();
            return this;
        }

        private static final List<Class<?>> QUERY_ANNOTATIONS = Arrays.asList(Query.class, QueryParameter.class, QueryMap.class);
        // The annotation Param is named in full: here Param alone is the inherited ModelParams.Param.
        private static final List<Class<?>> FIELD_ANNOTATIONS = Arrays.asList(Field.class, FieldMap.class, Part.class, Body.class, BodyArgs.class, BodyParameter.class,
                app.net.core.api.annotation.Param.class);

        /**
         * The value() of the first of the given annotation types found among the annotations, or
         * null when none is there.
         */
        @SafeVarargs
        public static Object annotationValue(Annotation[] annotations, Class<? extends Annotation>... types) {
            // Types are tried in the order they are passed, not the order the annotations are
            // declared, so the earlier type in the argument list wins. A reflection failure, such
            // as an annotation without value(), becomes IllegalArgumentException.
            for (Class<? extends Annotation> type : types) {
                for (Annotation annotation : annotations) {
                    if (annotation.annotationType().equals(type)) {
                        try {
                            return type.getMethod("value").invoke(annotation);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalArgumentException(e);
                        }
                    }
                }
            }
            return null;
        }

        // 只有一個無名引數時，將其值展開為多個鍵值引數
        public static List<ModelParams.Param> expandMap(List<ModelParams.Param> list) {
            Object value;
            ModelParams.Param next = list.isEmpty() ? null : list.iterator().next();
            // An empty list, more than one entry, or a single named entry is returned unchanged; a
            // null or empty name counts as unnamed. A non-Map value goes through BeanMapper.toMap
            // first, so one unnamed bean argument becomes one parameter per property.
            return (next == null || list.size() > 1 || !TextUtils.isEmpty(next.getName())) ? list : toParams((value = next.getValue()) instanceof Map ? (Map) value : BeanMapper.toMap(value, true));
        }

        /**
         * Keys become text through String.valueOf, and the parameters follow the map's own
         * iteration order.
         */
        private static List<ModelParams.Param> toParams(Map<?, ?> map) {
            List<ModelParams.Param> params = new ArrayList<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                params.add(new NameValue(String.valueOf(entry.getKey()), entry.getValue()));
            }
            return params;
        }

        @Override
        public Builder setProtocol(Protocol protocol) {
            super.setProtocol(protocol);
            return this;
        }

        @Override
        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }

    public static final class RequestBuilder extends Builder {
    }

    /**
     * A plain pair used for query, path and body parameters; the value stays the raw argument
     * object and is turned into text only where it is used.
     */
    public static final class NameValue implements ModelParams.Param {
        public final String name;
        public final Object value;

        public NameValue(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public Object getValue() {
            return this.value;
        }

        @Override
        public String getName() {
            return this.name;
        }
    }

    public HttpRequest(Builder builder) {
        super(builder);
        this.converter = builder.converter;
        this.responseClass = builder.responseClass;
        this.responseType = builder.responseType;
        this.method = builder.method;
        this.callAdapter = builder.callAdapter;
        // When no tag was set, the request itself becomes the tag, so getTag never returns null.
        this.tag = builder.tag != null ? builder.tag : this;
    }

    @Override
    public HttpClient getClient() {
        return (HttpClient) this.callAdapter;
    }

    @Override
    public Builder newBuilder() {
        return new Builder(this);
    }

    public Class<? extends ResponseConverter> getResponseClass() {
        return this.responseClass;
    }

    public HttpMethod getMethod() {
        return this.method;
    }

    public Type getResponseType() {
        return this.responseType;
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    public RequestConverter<?> getConverter() {
        return this.converter;
    }

    public boolean isHttps() {
        int colonIndex = this.url.indexOf(':');
        return colonIndex >= 0 && "https".equalsIgnoreCase(this.url.substring(0, colonIndex));
    }

}
