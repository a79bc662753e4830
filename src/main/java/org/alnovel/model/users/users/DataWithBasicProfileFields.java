package org.alnovel.model.users.users;

/**
 * Model class for data with basic profile fields.
 */
public interface DataWithBasicProfileFields {

    String getAccountNumberMask();

    String getMobilePhoneExample();

    void setAccountNumberMask(String accountNumberMask);

    void setMobilePhoneExample(String mobilePhoneExample);
}
