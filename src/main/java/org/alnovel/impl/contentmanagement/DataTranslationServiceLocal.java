package org.alnovel.impl.contentmanagement;

import org.alnovel.services.contentmanagement.DataTranslationService;

/**
 * Local extension of {@link DataTranslationService}, with the operations used by other services.
 */
public interface DataTranslationServiceLocal extends DataTranslationService {

}
