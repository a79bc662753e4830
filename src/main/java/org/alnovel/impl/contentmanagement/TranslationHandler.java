package org.alnovel.impl.contentmanagement;

import java.util.Map;
import java.util.ResourceBundle;

import org.alnovel.entities.system.Language;
import org.alnovel.model.contentmanagement.translations.CustomizedTranslation;
import org.alnovel.model.system.languages.BuiltinLanguage;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.MessageProducer;

/**
 * Supplies per-language resource bundles and customized keys; AlnovelResourceBundle uses it for
 * customizations and English originals.
 */
public interface TranslationHandler extends MessageProducer {

    /**
     * Returns the bundle of one module for a built-in language template.
     */
    ResourceBundle getBuiltinResourceBundle(BuiltinLanguage language, org.alnovel.utils.Module module);

    /**
     * Gets all the customized keys of this language.
     * 
     * @param languageId the ID of the {@link Language} to get the keys
     */
    Map<String, CustomizedTranslation> getCustomizedKeys(long languageId);

    /**
     * Returns the resource bundle which has the original english values of all keys
     */
    AlnovelResourceBundle getOriginalEnglishResourceBundle();

    /**
     * Returns the complete resource bundle for the current language
     */
    AlnovelResourceBundle getResourceBundle();

    /**
     * Returns the resource bundle for the given language
     */
    AlnovelResourceBundle getResourceBundle(Language language);

    /**
     * Returns the customized message with the given parameters
     * 
     * @see #message(MessageFormat, Language, MessageKey, Object...)
     */
    String message(final Language language, final MessageKey key, final Object... arguments);

    /**
     * Returns the customized message with the given parameters
     */
    String message(final MessageFormat messageFormat, final Language language, final MessageKey key, final Object... arguments);

}
