/*
 * Converts configuration image entities to value objects: the base converter fills the fields,
 * then the name is replaced with the translated message for the image's type, so the displayed
 * name follows the type and the language rather than the stored content name.
 */
package org.alnovel.impl.system;

import org.alnovel.entities.system.ConfigurationImage;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.system.configurations.ConfigurationImageVO;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConfigurationImageVOConverter extends EntityVOConverter<ConfigurationImageVO> {

	@Autowired
	private TranslationHandler translationHandler;

	public ConfigurationImageVOConverter() {
		super(ConfigurationImageVO.class);
	}

	@Override
	protected void fill(Object entity, ConfigurationImageVO result, Object[] include, InvocationContext.ConversionContext context) {
		super.fill(entity, result, include, context);
		// Any other entity keeps only what the base converter filled.
		if (entity instanceof ConfigurationImage) {
			ConfigurationImage image = (ConfigurationImage) entity;
			MessageKey messageKey = image.getType().getMessageKey();
			result.setName(translationHandler.message(messageKey));
		}
	}

}
