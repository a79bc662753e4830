package org.alnovel.impl.messaging;

import org.alnovel.services.messaging.MailingListService;

/**
 * Local extension of {@link MailingListService}, with the operations used by other services.
 */
public interface MailingListServiceLocal extends MailingListService {

}
