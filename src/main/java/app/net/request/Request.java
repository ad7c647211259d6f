/*
 * Base HTTP request type that holds the URL, protocol, headers and an optional body entity, all
 * fixed when it is built. A subclass provides its own Builder and client. The constructor copies
 * the builder's header list into a read-only snapshot. Header lookups compare names without regard
 * to case: the single-value lookup returns the most recently added match, and the multi-value
 * lookup returns every match in insertion order.
 */
package app.net.request;

import app.common.core.api.Protocol;
import app.http.entity.BasicHeader;
import app.http.entity.Header;
import app.http.entity.HttpEntity;
import app.http.entity.HttpMessage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class Request implements HttpMessage, app.common.core.api.Request {

    public final List<Header> headers;
    public final String url;
    public final Protocol protocol;
    public final HttpEntity body;

    public Request(final Request.Builder<? extends Request> builder) {
        this.url = builder.url;
        this.protocol = builder.protocol;
        // The header list is copied, then wrapped read-only, so later changes to the builder do
        // not affect a request that was already built.
        this.headers = Collections.unmodifiableList(new ArrayList<>(builder.headers));
        this.body = builder.body;
    }

    public abstract Request.Builder<? extends Request> newBuilder();
    public abstract HttpClient getClient();

    @Override
    public HttpEntity getEntity() {
        return body;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public final Protocol getProtocol() {
        return protocol;
    }

    @Override
    public List<Header> getHeaders() {
        return headers;
    }

    @Override
    public String getHeader(String name) {
        // Scans from the end, so the most recently added header wins. With "Accept: a" then
        // "accept: b", the result is "b". Returns null when nothing matches.
        ListIterator<Header> iterator = headers.listIterator(headers.size());
        while(iterator.hasPrevious()) {
            Header header = iterator.previous();
            if(header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    @Override
    public List<String> getHeaders(String name) {
        // Returns every match in insertion order. The result is a new mutable list, empty when
        // nothing matches.
        List<String> result = new ArrayList<>();
        Iterator<Header> iterator = headers.iterator();
        while(iterator.hasNext()) {
            Header header = iterator.next();
            if(header.getName().equalsIgnoreCase(name)) {
                result.add(header.getValue());
            }
        }
        return result;
    }

    static public abstract class Builder<T extends app.common.core.api.Request> {
        public String url;
        public Protocol protocol;
        public final List<Header> headers;
        public HttpEntity body;

        public Builder() {
            // Defaults to HTTP/1.1. url and body stay null until set.
            this.protocol = Protocol.HTTP_1_1;
            this.headers = new ArrayList();
        }

        public Request.Builder<T> setBody(final HttpEntity body) {
            this.body = body;
            return this;
        }

        public Request.Builder<T> setProtocol(final Protocol protocol) {
            this.protocol = protocol;
            return this;
        }

        /**
         * Appends the headers and keeps any existing headers with the same name, so duplicates are
         * allowed.
         */
        public Request.Builder<T> addHeaders(final Iterable<Header> headers) {
            Iterator<Header> iterator = headers.iterator();
            while(iterator.hasNext()) {
                this.headers.add(iterator.next());
            }
            return this;
        }

        public Request.Builder<T> addHeader(final String key, final String value) {
            // Appends without replacing, so calling this twice with the same key leaves two
            // headers.
            this.headers.add(new BasicHeader(key, value));
            return this;
        }

        public Request.Builder<T> addHeaderObjects(final Header... headers) {
            // A null array is ignored. Elements are added as given.
            if(headers != null) {
                for(Header header:headers) {
                    this.headers.add(header);
                }
            }
            return this;
        }

        public Request.Builder<T> removeHeader(final String name) {
            Iterator<Header> iterator = this.headers.iterator();

            while(iterator.hasNext()) {
                Header header = iterator.next();
                // Removes every header whose name matches, ignoring case. Going through
                // iterator.remove lets elements be removed during the loop without a
                // ConcurrentModificationException.
                if(header.getName().equalsIgnoreCase(name)) {
                    iterator.remove();
                }
            }

            return this;
        }
    }
}
