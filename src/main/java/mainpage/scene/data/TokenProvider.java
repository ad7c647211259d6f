/*
 * Supplies a token string on demand.
 */
package mainpage.scene.data;

public interface TokenProvider {
    String getToken();
}
