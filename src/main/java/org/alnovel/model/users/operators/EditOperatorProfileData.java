/*
 * Extends the operator data with three values for profile editing: a display string, an email
 * address awaiting validation and the operator's phone list data. Each is held as given by plain
 * accessors.
 */
package org.alnovel.model.users.operators;

import org.alnovel.model.Property;
import org.alnovel.model.users.phones.PhoneListData;

/**
 * Data for a edit operator profile.
 */
public class EditOperatorProfileData extends OperatorData {

    private static final long serialVersionUID = 1L;

    public static final Property<String, EditOperatorProfileData> DISPLAY = new Property<>(EditOperatorProfileData.class, "display", String.class);
    /**
     * A separate field from any email on the operator DTO; setting it changes nothing else.
     */
    public static final Property<String, EditOperatorProfileData> EMAIL_PENDING_VALIDATION = new Property<>(EditOperatorProfileData.class, "emailPendingValidation", String.class);
    public static final Property<PhoneListData, EditOperatorProfileData> PHONE_LIST_DATA = new Property<>(EditOperatorProfileData.class, "phoneListData", PhoneListData.class);

    private String display;
    /**
     * Null until set, which the getter passes on unchanged.
     */
    private String emailPendingValidation;
    /**
     * Holds a whole phone list object by reference, not a copy.
     */
    private PhoneListData phoneListData;

    public String getDisplay() {
        return display;
    }

    public String getEmailPendingValidation() {
        return emailPendingValidation;
    }

    public PhoneListData getPhoneListData() {
        return phoneListData;
    }

    public void setDisplay(final String display) {
        this.display = display;
    }

    public void setEmailPendingValidation(final String emailPendingValidation) {
        this.emailPendingValidation = emailPendingValidation;
    }

    public void setPhoneListData(final PhoneListData phoneListData) {
        this.phoneListData = phoneListData;
    }
}
