/*
 * Loads the resource at a URL and returns its bytes.
 */
package map.resource;

public interface ResourceReader {
  byte[] load(String url);
}
