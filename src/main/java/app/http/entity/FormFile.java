/*
 * An HTTP entity that can also report a file name for a multipart part.
 */
package app.http.entity;

/**
 * 一个文件
 */
public interface FormFile extends HttpEntity {
    /**
     * A null result makes Part leave out the filename attribute.
     */
    String getFileName();
}
