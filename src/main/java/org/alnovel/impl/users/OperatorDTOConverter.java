/*
 * Converts objects into OperatorDTO with the base object converter. When the source is an Operator
 * and the DTO has custom values, those values are reordered and pruned against the custom fields
 * among that operator's visible profile fields.
 */
package org.alnovel.impl.users;

import org.alnovel.entities.users.Operator;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.conversion.ObjectConverter;
import org.alnovel.model.users.operators.OperatorDTO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OperatorDTOConverter extends ObjectConverter<OperatorDTO> {

	@Autowired
	private CustomFieldValueHandler customFieldValueHandler;

	public OperatorDTOConverter() {
		super(OperatorDTO.class);
	}

	@Override
	protected void fill(final Object source, final OperatorDTO target, final Object[] data, final InvocationContext.ConversionContext context) {
		super.fill(source, target, data, context);
		// Only Operator sources have profile fields to check the custom values against; any other
		// source keeps the base conversion as is.
		if (!(source instanceof Operator)) {
			return;
		}
		if (CollectionHelper.isEmpty(target.getCustomValues())) {
			return;
		}
		Operator operator = (Operator) source;
		customFieldValueHandler.sortAndRemoveMissing(target.getCustomValues(),
				profileFieldHandler.getCustomFields(profileFieldHandler.getVisibleProfileFields(operator)));
	}
}
