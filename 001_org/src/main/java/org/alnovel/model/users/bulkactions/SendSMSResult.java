package org.alnovel.model.users.bulkactions;

import org.alnovel.model.Bean;

/**
 * Result of a send sms.
 */
public class SendSMSResult extends Bean {

    private static final long serialVersionUID = 1L;
}
