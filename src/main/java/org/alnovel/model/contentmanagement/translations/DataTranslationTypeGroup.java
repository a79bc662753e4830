/*
 * Lists the groups that data translation types fall into. Each group gives a display key in the
 * content management module built from its camelized name.
 */
package org.alnovel.model.contentmanagement.translations;

import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The possible data translation type group values.
 */
public enum DataTranslationTypeGroup implements HasMessageKey {

    ACCESS,
    BANKING,
    CONTENT_MANAGEMENT,
    MARKETPLACE,
    MESSAGING,
    SYSTEM,
    USERS;

    @Override
    public MessageKey getMessageKey() {
        // The dataTranslations.groups prefix keeps these keys apart from the
        // dataTranslations.types keys built by DataTranslationType.
        return MessageKey.of(Module.CONTENT_MANAGEMENT, "dataTranslations.groups." + StringHelper.camelize(name()));
    }
}
