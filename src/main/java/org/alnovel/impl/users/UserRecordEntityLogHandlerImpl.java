/*
 * Configures entity logging for user records. When logs of one record are queried, it hides custom
 * field entries whose fields the viewer may not see. It names the record's owner as the related
 * user and treats anyone other than the owner as acting as a manager. It builds a descriptor that
 * excludes the user property and tracks custom fields by create or edit permission.
 */
package org.alnovel.impl.users;

import java.util.List;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserRecord;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.model.users.recordfields.RecordFieldAction;
import org.alnovel.model.users.records.UserRecordDTO;
import org.alnovel.security.users.RecordServiceSecurity;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class UserRecordEntityLogHandlerImpl extends BaseRecordEntityLogHandlerImpl<UserRecord, UserRecordDTO> {

	@Autowired
	@Lazy
	private CustomFieldValueHandler customFieldValueHandler;
	@Autowired
	@Lazy
	private RecordFieldHandler recordFieldHandler;
	@Autowired
	@Lazy
	private RecordServiceSecurity recordServiceSecurity;

	@Override
	public Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(final DBQuery<?> query, final long relatedEntityId,
			final EntityPropertyLogQuery filter) {
		// Loads the record so its type and owner decide which fields the viewer may see.
		final UserRecord record = find(UserRecord.class, relatedEntityId);
		final UserRecordType type = record.getType();
		// Entries without a custom field are always kept. For example, if fields 3 and 7 are
		// viewable, the filter becomes customFieldId null or in (3, 7).
		final List<? extends SimpleEntity> fields = recordFieldHandler.getFieldsByAction(type, record.getUser(), RecordFieldAction.VIEW);
		// With no viewable fields, only entries without a custom field remain, and no IN clause is
		// built.
		if (fields.isEmpty()) {
			query.where($.customFieldId.isNull());
		} else {
			query.where($.customFieldId.isNull().or($.customFieldId.in(SimpleEntity.uniqueIds(fields))));
		}
		// The filter is applied directly to the query, and null is returned instead of a pair.
		return null;
	}

	@Override
	public Class<UserRecord> getEntityClass() {
		return UserRecord.class;
	}

	@Override
	public BasicUser getRelatedUser(final UserRecord record) {
		return record.getUser();
	}

	@Override
	public EntityLogType getType() {
		return EntityLogType.USER_RECORD;
	}

	@Override
	public boolean isAsManager(final UserRecord record) {
		// A logged user changing someone else's record is logged as acting as a manager, while the
		// owner editing their own record is not.
		return !record.getUser().equals(getLoggedUser());
	}

	@Override
	public EntityLogDescriptor<UserRecordDTO> resolveLogDescriptor(final UserRecord record) {
		// A record that has not been persisted yet is being created, so its fields are checked
		// with the CREATE action. Otherwise the EDIT action is used.
		final RecordFieldAction expectedAction = record.isTransient() ? RecordFieldAction.CREATE : RecordFieldAction.EDIT;
		final UserRecordType type = record.getType();
		final User current = record.getUser();
		return super.resolveLogDescriptor(record)
				.ignore(UserRecordDTO.USER)
				.customFields(recordFieldHandler.getFieldsByAction(type, current, expectedAction), customFieldValueHandler);
	}

	@Override
	protected Class<UserRecordDTO> resolveDtoType() {
		return UserRecordDTO.class;
	}

}
