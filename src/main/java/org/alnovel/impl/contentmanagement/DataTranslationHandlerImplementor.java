/*
 * Adds to DataTranslationHandler the getValue variant whose considerParents flag switches
 * language-hierarchy fallback on or off.
 */
package org.alnovel.impl.contentmanagement;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Language;

public interface DataTranslationHandlerImplementor extends DataTranslationHandler {

	public String getValue(Language language, BaseEntity entity, String propertyName, boolean applyDefaultValue, boolean considerParents);

}
