/*
 * Guards the record custom field service: each public method here checks the caller's permission
 * and then passes the same arguments to the injected local service, returning its result
 * unchanged. The constructor hands the system configuration view and manage permissions to the
 * base class. Reads, meaning listing a record type's fields and listing the shared fields, use the
 * view check. Linking or unlinking a shared field and saving field order use the manage check.
 * getImplementation gives the base class the same local service, so inherited operations reach the
 * same delegate.
 */
package org.alnovel.security.users;

import java.util.List;

import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordCustomFieldPossibleValue;
import org.alnovel.entities.users.RecordCustomFieldPossibleValueCategory;
import org.alnovel.impl.users.RecordCustomFieldServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.recordfields.RecordCustomFieldDTO;
import org.alnovel.model.users.recordfields.RecordCustomFieldData;
import org.alnovel.model.users.recordfields.RecordCustomFieldVO;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.security.Security;
import org.alnovel.security.system.BaseSimpleCustomFieldServiceSecurity;
import org.alnovel.services.users.RecordCustomFieldService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class RecordCustomFieldServiceSecurity
		extends
		BaseSimpleCustomFieldServiceSecurity<RecordCustomFieldDTO, RecordCustomField, RecordCustomFieldPossibleValueCategory, RecordCustomFieldPossibleValue, RecordCustomFieldData, RecordTypeVO>
		implements RecordCustomFieldService {

	/**
	 * Local service that does the actual work; every method in this class calls it only after its
	 * permission check has returned.
	 */
	@Autowired
	private RecordCustomFieldServiceLocal recordCustomFieldService;

	public RecordCustomFieldServiceSecurity() {
		super(RecordCustomField.class, Permission.SYSTEM_CONFIGURATION_VIEW,
				Permission.SYSTEM_CONFIGURATION_MANAGE);
	}

	@Override
	public void linkShared(final RecordTypeVO recordType,
			final CustomFieldVO field) throws FrameworkException {
		checkManagePermission();
		recordCustomFieldService.linkShared(recordType, field);
	}

	@Override
	public List<RecordCustomFieldVO> list(final RecordTypeVO owner) {
		checkViewPermission();
		return recordCustomFieldService.list(owner);
	}

	@Override
	public List<CustomFieldVO> listShared() {
		checkViewPermission();
		return recordCustomFieldService.listShared();
	}

	@Override
	public void saveOrderOnType(final RecordTypeVO ownerVO,
			final List<CustomFieldVO> fields) throws FrameworkException {
		// Reordering changes the type's configuration, so it takes the manage check, as linking
		// and unlinking do.
		checkManagePermission();
		recordCustomFieldService.saveOrderOnType(ownerVO, fields);
	}

	@Override
	public void unlinkShared(final RecordTypeVO recordType,
			final CustomFieldVO field) throws FrameworkException {
		checkManagePermission();
		recordCustomFieldService.unlinkShared(recordType, field);
	}

	@Override
	protected RecordCustomFieldServiceLocal getImplementation() {
		return recordCustomFieldService;
	}

}
