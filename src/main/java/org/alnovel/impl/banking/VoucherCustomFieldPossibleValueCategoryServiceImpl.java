/*
 * Serves categories of voucher custom field possible values, with all behavior inherited from the
 * base class configured with the field, category types and query root. The only addition is the
 * network mapping, which ties each category to a network through its custom field.
 */
package org.alnovel.impl.banking;

import org.alnovel.entities.banking.QVoucherCustomFieldPossibleValueCategory;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherCustomFieldPossibleValue;
import org.alnovel.entities.banking.VoucherCustomFieldPossibleValueCategory;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.springframework.stereotype.Service;

@Service
public class VoucherCustomFieldPossibleValueCategoryServiceImpl
		extends
		BaseCustomFieldPossibleValueCategoryServiceImpl<VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue, QVoucherCustomFieldPossibleValueCategory>
		implements
		VoucherCustomFieldPossibleValueCategoryServiceLocal {

	public VoucherCustomFieldPossibleValueCategoryServiceImpl() {
		super(VoucherCustomField.class, VoucherCustomFieldPossibleValueCategory.class, QVoucherCustomFieldPossibleValueCategory.voucherCustomFieldPossibleValueCategory);
	}

	@Override
	protected void registerNetworkMappings(NetworkPathRegistry mappings) {
		// Registers the path from a category to its network through its field.
		mappings.register($.field().network(), true);
	}

}
