/*
 * Supplies entity log handling for contact info fields on top of the shared custom field log
 * handler. It names the entity class and log type, adds the show-in-map flag to the logged
 * properties, includes possible-value log types through the filter hook, and hides logs of fields
 * the caller may not read.
 */
package org.alnovel.impl.users;

import java.util.Set;

import org.alnovel.entities.users.ContactInfoField;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseCustomFieldEntityLogHandlerImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.contactinfos.ContactInfoFieldDTO;
import org.alnovel.security.users.ContactInfoFieldServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ContactInfoFieldEntityLogHandlerImpl extends BaseCustomFieldEntityLogHandlerImpl<ContactInfoField, ContactInfoFieldDTO> {

	/**
	 * Injected as a lazy proxy, so the security bean is resolved on first use rather than when
	 * this handler is built.
	 */
	@Lazy
	@Autowired
	private ContactInfoFieldServiceSecurity contactInfoFieldServiceSecurity;

	@Override
	public Class<ContactInfoField> getEntityClass() {
		return ContactInfoField.class;
	}

	@Override
	public EntityLogType getType() {
		return EntityLogType.CONTACT_INFO_FIELD;
	}

	@Override
	public EntityLogDescriptor<ContactInfoFieldDTO> resolveLogDescriptor(ContactInfoField entity) {
		return super.resolveLogDescriptor(entity)
				.property(ContactInfoFieldDTO.SHOW_IN_MAP, UsersKeys.ContactInfoFields.SHOW_IN_MAP);
	}

	@Override
	protected Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(DBQuery<?> query, long entityId, EntityPropertyLogQuery logQuery) {
		// The query, id and log query are all ignored. The result is always true paired with a set
		// holding only the possible-value log type.
		return new Pair<>(true,
				CollectionHelper.asSet(EntityLogType.CONTACT_INFO_FIELD_POSSIBLE_VALUE));
	}

	@Override
	protected ContactInfoField getEntityToViewLog(long id) {
		final ContactInfoField entity = find(ContactInfoField.class, id);
		// Yields null instead of the entity when the security service denies READ.
		if (contactInfoFieldServiceSecurity.canPerformOperation(entity, CRUDOperation.READ)) {
			return entity;
		}
		return null;
	}

	@Override
	protected Class<ContactInfoFieldDTO> resolveDtoType(ContactInfoField entity) {
		return ContactInfoFieldDTO.class;
	}

}
