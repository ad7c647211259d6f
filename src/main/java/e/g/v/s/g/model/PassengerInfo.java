/*
 * Exposes a passenger's token, id and phone number as strings.
 */
package e.g.v.s.g.model;

public interface PassengerInfo {
    String getToken();              // 乘客token
    String getPassengerId();        // 乘客id
    String getPhone();              // 乘客手机号
}
