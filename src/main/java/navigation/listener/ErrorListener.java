/*
 * Callback contract that receives an error as a numeric code plus a message.
 */
package navigation.listener;

public interface ErrorListener {
  void onError(int errCode, String errMsg);
}
