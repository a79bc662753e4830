package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;

/**
 * Data for a sms mailing preview.
 */
public class SmsMailingPreviewData extends Bean {

    private static final long serialVersionUID = 1L;
}
