/*
 * Adds the contact info to the data used to run an operation on it. It is typed as
 * ContactInfoDetailedVO, unlike the ContactInfoVO in the matching params and request classes.
 * CONTACT_INFO describes that property by owner class and name.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.users.contactinfos.ContactInfoDetailedVO;

/**
 * Data of run contact info custom operation.
 */
public class RunContactInfoCustomOperationData extends RunCustomOperationData {

    private static final long serialVersionUID = 1L;

    public static final Property<ContactInfoDetailedVO, RunContactInfoCustomOperationData> CONTACT_INFO = new Property<>(RunContactInfoCustomOperationData.class, "contactInfo", ContactInfoDetailedVO.class);

    private ContactInfoDetailedVO contactInfo;

    public ContactInfoDetailedVO getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(final ContactInfoDetailedVO contactInfo) {
        this.contactInfo = contactInfo;
    }
}
