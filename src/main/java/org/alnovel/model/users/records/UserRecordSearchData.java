/*
 * Extends the record search data with more for a user record search: the groups to filter by, the
 * profile fields and address fields available, an account number mask and a mobile phone example.
 * Each addition is stored and returned as given, and is null until its setter is called. The
 * inherited flags, field lists and query remain in place alongside these.
 */
package org.alnovel.model.users.records;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.addresses.AddressQueryField;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.DataWithBasicProfileFields;
import org.alnovel.model.users.users.ProfileField;

/**
 * Data for searching user record.
 */
public class UserRecordSearchData extends RecordSearchData implements DataWithBasicProfileFields {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<BasicGroupVO, UserRecordSearchData> GROUPS = new ListProperty<>(UserRecordSearchData.class, "groups", BasicGroupVO.class);
    public static final ListProperty<ProfileField, UserRecordSearchData> PROFILE_FIELDS = new ListProperty<>(UserRecordSearchData.class, "profileFields", ProfileField.class);
    public static final ListProperty<AddressQueryField, UserRecordSearchData> ADDRESS_FIELDS = new ListProperty<>(UserRecordSearchData.class, "addressFields", AddressQueryField.class);
    /**
     * Kept as a plain string exactly as set; this class neither applies nor checks the mask.
     */
    public static final Property<String, UserRecordSearchData> ACCOUNT_NUMBER_MASK = new Property<>(UserRecordSearchData.class, "accountNumberMask", String.class);
    public static final Property<String, UserRecordSearchData> MOBILE_PHONE_EXAMPLE = new Property<>(UserRecordSearchData.class, "mobilePhoneExample", String.class);

    /**
     * Groups here are an ordered list, while UserRecordQuery holds its chosen groups as a set.
     */
    private List<BasicGroupVO> groups;
    /**
     * Profile fields and address fields are separate lists of different types, each passed through
     * unchanged.
     */
    private List<ProfileField> profileFields;
    private List<AddressQueryField> addressFields;
    private String accountNumberMask;
    private String mobilePhoneExample;

    public String getAccountNumberMask() {
        return accountNumberMask;
    }

    public List<AddressQueryField> getAddressFields() {
        return addressFields;
    }

    public List<BasicGroupVO> getGroups() {
        return groups;
    }

    public String getMobilePhoneExample() {
        return mobilePhoneExample;
    }

    public List<ProfileField> getProfileFields() {
        return profileFields;
    }

    public void setAccountNumberMask(final String accountNumberMask) {
        this.accountNumberMask = accountNumberMask;
    }

    public void setAddressFields(final List<AddressQueryField> addressFields) {
        this.addressFields = addressFields;
    }

    public void setGroups(final List<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setMobilePhoneExample(final String mobilePhoneExample) {
        this.mobilePhoneExample = mobilePhoneExample;
    }

    public void setProfileFields(final List<ProfileField> profileFields) {
        this.profileFields = profileFields;
    }
}
