/*
 * Plain holder for a contact's name, phone number, address and avatar URL.
 */
package app.call.model;

/**
 * 联系人基本信息
 */
public class ContactInfo {
    public String name;
    public String phoneNumber;
    public String address;
    public String avatarUrl;
}
