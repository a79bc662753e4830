/*
 * Extends the run request with the contact info the operation runs on, given as a ContactInfoVO,
 * next to the inherited form, paging and confirmation fields. CONTACT_INFO describes that property
 * by owner class, name and type.
 */
package org.alnovel.model.system.operations;

import org.alnovel.model.Property;
import org.alnovel.model.users.contactinfos.ContactInfoVO;

/**
 * Data transfer object for run contact info custom operation.
 */
public class RunContactInfoCustomOperationDTO extends RunCustomOperationDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<ContactInfoVO, RunContactInfoCustomOperationDTO> CONTACT_INFO = new Property<>(RunContactInfoCustomOperationDTO.class, "contactInfo", ContactInfoVO.class);

    private ContactInfoVO contactInfo;

    public ContactInfoVO getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(final ContactInfoVO contactInfo) {
        this.contactInfo = contactInfo;
    }
}
