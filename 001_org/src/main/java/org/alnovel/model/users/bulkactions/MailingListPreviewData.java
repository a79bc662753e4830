package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;

/**
 * Data for a mailing list preview.
 */
public class MailingListPreviewData extends Bean {

    private static final long serialVersionUID = 1L;
}
