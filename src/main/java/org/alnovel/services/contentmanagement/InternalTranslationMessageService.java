package org.alnovel.services.contentmanagement;

import java.util.Set;

import org.alnovel.model.contentmanagement.translations.TranslationsData;
import org.alnovel.services.Service;
import org.alnovel.utils.Submodule;

/**
 * Service for the translation messages used internally by the user interfaces.
 */
public interface InternalTranslationMessageService extends Service {

    TranslationsData getBySubmodules(Set<org.alnovel.utils.Submodule> submodules);
}
