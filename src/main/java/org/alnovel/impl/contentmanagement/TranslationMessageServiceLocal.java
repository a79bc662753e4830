package org.alnovel.impl.contentmanagement;

import org.alnovel.services.contentmanagement.TranslationMessageService;

/**
 * Local extension of {@link TranslationMessageService}, with the operations used by other services.
 */
public interface TranslationMessageServiceLocal extends TranslationMessageService {

}
