/*
 * Bean that bundles, for one UserVO, a list of ContactInfoVO entries, a CustomFieldDetailedVO
 * list, an integer maxContactInfo and two flags, canManage and canCreate. All members are stored
 * values with getters and setters. Nothing here compares the list size with maxContactInfo or
 * derives either flag from the other.
 */
package org.alnovel.model.users.contactinfos;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for listing contact info.
 */
public class ContactInfoListData extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, ContactInfoListData> USER = new Property<>(ContactInfoListData.class, "user", UserVO.class);
    /**
     * Declared Integer while the field is a primitive int, so an unset value reads 0, not null.
     */
    public static final Property<Integer, ContactInfoListData> MAX_CONTACT_INFO = new Property<>(ContactInfoListData.class, "maxContactInfo", Integer.class);
    public static final Property<Boolean, ContactInfoListData> CAN_MANAGE = new Property<>(ContactInfoListData.class, "canManage", Boolean.class);
    public static final ListProperty<ContactInfoVO, ContactInfoListData> CONTACT_INFOS = new ListProperty<>(ContactInfoListData.class, "contactInfos", ContactInfoVO.class);
    public static final ListProperty<CustomFieldDetailedVO, ContactInfoListData> CUSTOM_FIELDS = new ListProperty<>(ContactInfoListData.class, "customFields", CustomFieldDetailedVO.class);
    public static final Property<Boolean, ContactInfoListData> CAN_CREATE = new Property<>(ContactInfoListData.class, "canCreate", Boolean.class);

    private UserVO user;
    /**
     * Nothing here enforces this limit: a list of 5 entries with maxContactInfo set to 3 is stored
     * as is.
     */
    private int maxContactInfo;
    private boolean canManage;
    /**
     * Elements are typed ContactInfoVO, so ContactInfoDetailedVO instances, being a subclass, can
     * also be stored here.
     */
    private List<ContactInfoVO> contactInfos;
    private List<CustomFieldDetailedVO> customFields;
    /**
     * Independent of canManage: both flags default to false and are set separately.
     */
    private boolean canCreate;

    public List<ContactInfoVO> getContactInfos() {
        return contactInfos;
    }

    public List<CustomFieldDetailedVO> getCustomFields() {
        return customFields;
    }

    public int getMaxContactInfo() {
        return maxContactInfo;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isCanCreate() {
        return canCreate;
    }

    public boolean isCanManage() {
        return canManage;
    }

    public void setCanCreate(final boolean canCreate) {
        this.canCreate = canCreate;
    }

    public void setCanManage(final boolean canManage) {
        this.canManage = canManage;
    }

    public void setContactInfos(final List<ContactInfoVO> contactInfos) {
        this.contactInfos = contactInfos;
    }

    public void setCustomFields(final List<CustomFieldDetailedVO> customFields) {
        this.customFields = customFields;
    }

    public void setMaxContactInfo(final int maxContactInfo) {
        this.maxContactInfo = maxContactInfo;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
