/*
 * Describes how changes to voucher custom fields appear in the entity log. The descriptor extends
 * the base custom field properties with five voucher-specific usage and display flags and their
 * labels. Log filtering also brings in possible value log entries, and a field's log is shown only
 * when the security service allows reading that field.
 */
package org.alnovel.impl.banking;

import java.util.Set;

import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseCustomFieldEntityLogHandlerImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.voucherfields.VoucherCustomFieldDTO;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.security.banking.VoucherCustomFieldServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class VoucherCustomFieldEntityLogHandlerImpl extends BaseCustomFieldEntityLogHandlerImpl<VoucherCustomField, VoucherCustomFieldDTO> {
	/**
	 * Lazy injection defers resolving the security service until it is first used instead of at
	 * construction time.
	 */
	@Autowired
	@Lazy
	private VoucherCustomFieldServiceSecurity voucherCustomFieldServiceSecurity;

	@Override
	public Class<VoucherCustomField> getEntityClass() {
		return VoucherCustomField.class;
	}

	@Override
	public EntityLogType getType() {
		return EntityLogType.VOUCHER_CUSTOM_FIELD;
	}

	@Override
	public EntityLogDescriptor<VoucherCustomFieldDTO> resolveLogDescriptor(VoucherCustomField e) {
		return super.resolveLogDescriptor(e)
				.property(VoucherCustomFieldDTO.USAGE, BankingKeys.VoucherFields.USED_IN)
				.property(VoucherCustomFieldDTO.USED_ON_BUYING, BankingKeys.VoucherFields.USED_ON_BUYING)
				.property(VoucherCustomFieldDTO.USED_ON_GENERATION, BankingKeys.VoucherFields.USED_ON_GENERATION)
				.property(VoucherCustomFieldDTO.SHOW_IN_SEARCH, BankingKeys.VoucherFields.SHOW_IN_SEARCH)
				.property(VoucherCustomFieldDTO.SHOW_IN_VOUCHER_INFORMATION, BankingKeys.VoucherFields.SHOW_IN_VOUCHER_INFORMATION);
	}

	@Override
	protected Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(DBQuery<?> query, long entityId, EntityPropertyLogQuery logQuery) {
		// The result ignores the query, entity id and log query, and always adds possible value
		// log entries to this field's log.
		return new Pair<Boolean, Set<EntityLogType>>(true, CollectionHelper.asSet(EntityLogType.VOUCHER_CUSTOM_FIELD_POSSIBLE_VALUE));
	}

	@Override
	protected VoucherCustomField getEntityToViewLog(long entityId) {
		VoucherCustomField field = find(VoucherCustomField.class, entityId);
		// Returns null instead of the field when the current user may not read it.
		if (voucherCustomFieldServiceSecurity.canPerformOperation(field, CRUDOperation.READ)) {
			return field;
		}
		return null;
	}

	@Override
	protected Class<VoucherCustomFieldDTO> resolveDtoType(VoucherCustomField field) {
		return VoucherCustomFieldDTO.class;
	}

}
