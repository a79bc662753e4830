package org.alnovel.impl.contentmanagement;

import com.querydsl.core.types.dsl.StringPath;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.NamedEntity;
import org.alnovel.entities.contentmanagement.DataTranslation;
import org.alnovel.entities.system.Language;
import org.alnovel.model.FrameworkException;

/**
 * Resolves translated entity property values per language. Methods without a language use the
 * current one. With the fallback flag, the untranslated property value may be returned, or null.
 * addToStorage and removeFromStorage change only what is held in memory.
 */
public interface DataTranslationHandler {

    /**
     * Adds the given data translation to memory
     */
    void addToStorage(final DataTranslation dataTranslation);

    /**
     * Returns the translated name for the given entity in the given language
     * with fallback
     */
    String getName(Language language, NamedEntity entity)
            throws FrameworkException;

    /**
     * Returns the translated name for the given entity in the current language
     * with fallback
     */
    String getName(NamedEntity entity) throws FrameworkException;

    /**
     * Returns the translated name for the given entity in the current language
     * with fallback. If there is no translation and there is an underlying
     * method to retrieve the value, it is used. Otherwise null is returned
     */
    String getValue(BaseEntity entity, String propertyName, boolean fallback);

    /**
     * Returns the translated name for the given entity in the given property
     * with fallback
     */
    String getValue(BaseEntity entity, StringPath property)
            throws FrameworkException;

    /**
     * Returns the translated name for the given entity in the given language, with fallback to
     * the entity's own value
     */
    String getValue(Language language, BaseEntity entity, String propertyName);

    /**
     * Returns the translated name for the given entity in the given language
     * with fallback. If there is no translation and there is an underlying
     * method to retrieve the value, it is used. Otherwise null is returned
     */
    String getValue(Language language, BaseEntity entity, String propertyName,
            boolean fallback);

    /**
     * Returns the translated name for the given entity in the given language
     * and property with fallback
     */
    String getValue(Language language, BaseEntity entity, StringPath property)
            throws FrameworkException;

    /**
     * Removes the given data translation from memory
     */
    void removeFromStorage(final DataTranslation dataTranslation);
}
