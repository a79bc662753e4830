/*
 * Converts Contact entities into ContactVO for display. For a Contact, the generic fill runs with
 * custom values excluded. Only the values whose field is visible to the contact's owner are then
 * added, sorted by field order and converted one by one. Any other source object goes through the
 * generic fill unchanged.
 */
package org.alnovel.impl.users;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.alnovel.entities.users.Contact;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.ContactCustomFieldValue;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.conversion.EntityVOConverter;
import org.alnovel.model.system.fields.CustomFieldValueVO;
import org.alnovel.model.users.contacts.ContactVO;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ContactVOConverter extends EntityVOConverter<ContactVO> {

	@Autowired
	private ContactCustomFieldServiceLocal contactCustomFieldService;

	public ContactVOConverter() {
		super(ContactVO.class);
	}

	@Override
	protected void fill(Object from, ContactVO to, Object[] excludedProperties, InvocationContext.ConversionContext context) {
		if (from instanceof Contact) {
			Contact src = (Contact) from;
			// CUSTOM_VALUES is appended to the caller's exclusions so the generic copy does not
			// set the unfiltered values.
			super.fill(from, to, ArrayUtils.add(excludedProperties, ContactVO.CUSTOM_VALUES), context);

			// Set the custom field values
			List<ContactCustomField> visibleFields = contactCustomFieldService.listVisible(src.getOwner());
			// Values for fields hidden from the owner are dropped. The rest are sorted by the
			// field's natural ordering before conversion.
			to.setCustomValues(src.getCustomValues().stream()
					.filter(customValue -> {
						ContactCustomField field = customValue.getField();
						return visibleFields.contains(field);
					}).sorted(Comparator.comparing(ContactCustomFieldValue::getField))
					.map(conversionHandler.convertingFunction(CustomFieldValueVO.class))
					.collect(Collectors.toList()));
		} else {
			super.fill(from, to, excludedProperties, context);
		}
	}

}
