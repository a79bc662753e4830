/*
 * Carries five values that a caller sets and reads back through plain getters and setters, with no
 * logic or checks between them. Each public static constant pairs one field's name string with its
 * value class, so code that works through those descriptors reaches the same data as the typed
 * accessors. The name strings must stay equal to the field names. A field that is never set reads
 * as null, 0 or false.
 */
package org.alnovel.server.model.users.users;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.contactinfos.ContactInfoDTO;

/**
 * The additional contact information part of the data for editing the full profile of a user.
 */
public class UserProfileContactInfosData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The element class is passed on its own because the list's generic type is erased at runtime
     * and cannot be read from the field.
     */
    public static final ListProperty<CustomFieldDetailedVO, UserProfileContactInfosData> CUSTOM_FIELDS = new ListProperty<>(UserProfileContactInfosData.class, "customFields", CustomFieldDetailedVO.class);
    /**
     * Declared with Integer.class while the field is a primitive int, so the count is never null;
     * it reads 0 until set.
     */
    public static final Property<Integer, UserProfileContactInfosData> MAX_CONTACT_INFOS = new Property<>(UserProfileContactInfosData.class, "maxContactInfos", Integer.class);
    public static final Property<ContactInfoDTO, UserProfileContactInfosData> CONTACT_INFO = new Property<>(UserProfileContactInfosData.class, "contactInfo", ContactInfoDTO.class);
    public static final Property<Boolean, UserProfileContactInfosData> EDIT = new Property<>(UserProfileContactInfosData.class, "edit", Boolean.class);
    public static final Property<Boolean, UserProfileContactInfosData> MANAGE_PRIVACY = new Property<>(UserProfileContactInfosData.class, "managePrivacy", Boolean.class);

    private List<CustomFieldDetailedVO> customFields;
    private int maxContactInfos;
    private ContactInfoDTO contactInfo;
    private boolean edit;
    private boolean managePrivacy;

    public ContactInfoDTO getContactInfo() {
        return contactInfo;
    }

    public List<CustomFieldDetailedVO> getCustomFields() {
        return customFields;
    }

    public int getMaxContactInfos() {
        return maxContactInfos;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isManagePrivacy() {
        return managePrivacy;
    }

    public void setContactInfo(final ContactInfoDTO contactInfo) {
        this.contactInfo = contactInfo;
    }

    /**
     * The list is stored by reference, not copied, so later changes to the caller's list show
     * through getCustomFields.
     */
    public void setCustomFields(final List<CustomFieldDetailedVO> customFields) {
        this.customFields = customFields;
    }

    public void setEdit(final boolean edit) {
        this.edit = edit;
    }

    public void setManagePrivacy(final boolean managePrivacy) {
        this.managePrivacy = managePrivacy;
    }

    public void setMaxContactInfos(final int maxContactInfos) {
        this.maxContactInfos = maxContactInfos;
    }
}
