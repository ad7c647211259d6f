/*
 * Holds the content type and the optional file name shared by the concrete entities, and exposes
 * them through getContentType and the FormFile getFileName. Subclasses supply the content and its
 * length.
 */
package app.http.entity;

import http.tls.ContentType;

public abstract class BaseHttpEntity extends AbstractHttpEntity implements FormFile, Encodings {
    public final ContentType contentType;
    public final String name;

    public BaseHttpEntity(ContentType contentType, String name) {
        this.contentType = contentType;
        this.name = name;
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public String getFileName() {
        return name;
    }
}
