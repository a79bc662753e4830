package org.alnovel.impl.contentmanagement;

import org.alnovel.services.contentmanagement.InternalTranslationMessageService;

/**
 * Local extension of {@link InternalTranslationMessageService}, with the operations used by other services.
 */
public interface InternalTranslationMessageServiceLocal extends InternalTranslationMessageService {

}
