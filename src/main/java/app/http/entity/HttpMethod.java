/*
 * Lists HTTP and WebDAV methods and classifies them as modifying, retryable or carrying a request
 * body. Each instance method passes name() to its static counterpart, and the static versions
 * compare case-insensitively, so "post" counts as POST.
 */
package app.http.entity;

public enum HttpMethod {
    GET,
    POST,
    PUT, DELETE,
    HEAD,
    PATCH,
    MOVE, OPTIONS,
    REPORT,
    PROPFIND,
    PROPPATCH,
    MKCOL,
    LOCK;
    public boolean isModifying() {
        return isModifyingMethod(name());
    }

    public boolean isRetryable() {
        return isRetryableMethod(name());
    }

    public boolean hasRequestBody() {
        return hasRequestBodyMethod(name());
    }

    public static boolean isModifyingMethod(String method) {
        // True only for POST, PATCH, PUT, DELETE and MOVE. A null argument throws a
        // NullPointerException.
        return method.equalsIgnoreCase(POST.name())
                || method.equalsIgnoreCase(PATCH.name())
                || method.equalsIgnoreCase(PUT.name())
                || method.equalsIgnoreCase(DELETE.name())
                || method.equalsIgnoreCase(MOVE.name());
    }

    public static boolean isRetryableMethod(String method) {
        // Includes every body-carrying method, plus OPTIONS, DELETE, PROPFIND, MKCOL and LOCK.
        // GET, HEAD and MOVE give false.
        return hasRequestBodyMethod(method)
                || method.equalsIgnoreCase(OPTIONS.name())
                || method.equalsIgnoreCase(DELETE.name())
                || method.equalsIgnoreCase(PROPFIND.name())
                || method.equalsIgnoreCase(MKCOL.name())
                || method.equalsIgnoreCase(LOCK.name());
    }

    public static boolean hasRequestBodyMethod(String method) {
        // True only for POST, PUT, PATCH, PROPPATCH and REPORT.
        return method.equalsIgnoreCase(POST.name())
                || method.equalsIgnoreCase(PUT.name())
                || method.equalsIgnoreCase(PATCH.name())
                || method.equalsIgnoreCase(PROPPATCH.name())
                || method.equalsIgnoreCase(REPORT.name());
    }
}
