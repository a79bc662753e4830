/*
 * Adds the contact info, as a ContactInfoVO, to the inherited custom operation and parameter map
 * that are used to ask for run data. The data class holds a ContactInfoDetailedVO instead.
 * CONTACT_INFO describes the property by owner class and name.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.users.contactinfos.ContactInfoVO;

/**
 * Parameters to obtain the data of run contact info custom operation.
 */
public class RunContactInfoCustomOperationDataParams extends RunCustomOperationDataParams {

    private static final long serialVersionUID = 1L;

    public static final Property<ContactInfoVO, RunContactInfoCustomOperationDataParams> CONTACT_INFO = new Property<>(RunContactInfoCustomOperationDataParams.class, "contactInfo", ContactInfoVO.class);

    private ContactInfoVO contactInfo;

    public ContactInfoVO getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(final ContactInfoVO contactInfo) {
        this.contactInfo = contactInfo;
    }
}
