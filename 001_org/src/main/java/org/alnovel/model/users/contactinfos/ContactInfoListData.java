package org.alnovel.model.users.contactinfos;

import org.alnovel.model.Bean;

/**
 * Data for listing contact info.
 */
public class ContactInfoListData extends Bean {

    private static final long serialVersionUID = 1L;
}
