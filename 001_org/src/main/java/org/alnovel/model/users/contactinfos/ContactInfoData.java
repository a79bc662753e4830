package org.alnovel.model.users.contactinfos;

import org.alnovel.model.EntityData;

/**
 * Data for a contact info.
 */
public class ContactInfoData extends EntityData<ContactInfoDTO> {

    private static final long serialVersionUID = 1L;
}
