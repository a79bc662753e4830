/*
 * Converts sources into product profile-field entities, resolving the profile field reference
 * through the profile field handler when the source is a DTO.
 */
package org.alnovel.impl.users;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.users.AbstractProductProfileField;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.BaseEntityConverter;
import org.alnovel.model.users.products.AbstractProductProfileFieldDTO;
import org.alnovel.model.users.users.ProfileField;
import org.springframework.stereotype.Component;

@Component
public class ProductProfileFieldConverter extends BaseEntityConverter<AbstractProductProfileField> {

	public ProductProfileFieldConverter() {
		super(AbstractProductProfileField.class);
	}

	@Override
	protected void fill(Object source, AbstractProductProfileField target, Object[] selectedProperties, InvocationContext.ConversionContext context) {
		if (source instanceof AbstractProductProfileFieldDTO) {
			// The profile field is resolved to its entity form here, before the generic fill runs
			// with PROFILE_FIELD appended to the selected properties.
			selectedProperties = ArrayUtils.add(selectedProperties, AbstractProductProfileFieldDTO.PROFILE_FIELD);
			ProfileField profileField = ((AbstractProductProfileFieldDTO) source).getProfileField();
			target.setProfileField(profileFieldHandler.toEntity(profileField));
		}
		super.fill(source, target, selectedProperties, context);
	}
	
}
