/*
 * Builds product profile-field DTOs from either an entity or a map, turning the profile field into
 * its VO form through the profile field handler before the generic fill.
 */
package org.alnovel.impl.users;

import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.users.AbstractProductProfileField;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.users.products.AbstractProductProfileFieldDTO;
import org.alnovel.model.users.users.ProfileField;
import org.springframework.stereotype.Component;

@Component
public class ProductProfileFieldDTOConverter extends ObjectConverter<AbstractProductProfileFieldDTO> {

	public ProductProfileFieldDTOConverter() {
		super(AbstractProductProfileFieldDTO.class);
	}

	@Override
	protected void fill(Object source, AbstractProductProfileFieldDTO target, Object[] selectedProperties, InvocationContext.ConversionContext context) {
		if (source instanceof AbstractProductProfileField || source instanceof Map<?, ?>) {
			selectedProperties = ArrayUtils.add(selectedProperties, AbstractProductProfileFieldDTO.PROFILE_FIELD);
			ProfileField profileField;
			if (source instanceof AbstractProductProfileField) {
				profileField = ((AbstractProductProfileField) source).getProfileField();
			} else {
				// Map sources must hold a ProfileField under the profileField key; any other value
				// type fails the cast with a ClassCastException, and a missing key passes null to
				// toVO.
				profileField = (ProfileField) ((Map<?, ?>) source).get("profileField");
			}
			target.setProfileField(profileFieldHandler.toVO(profileField));
		}
		super.fill(source, target, selectedProperties, context);
	}
	
}
