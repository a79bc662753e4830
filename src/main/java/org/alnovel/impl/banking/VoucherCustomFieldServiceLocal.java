/*
 * Declares the CRUD contract for VoucherCustomField entities with a Void parameter and adds
 * listings of fields: all, those related to a voucher type, and those visible, filtered by a User.
 */
package org.alnovel.impl.banking;

import java.util.List;

import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.voucherfields.VoucherCustomFieldDTO;
import org.alnovel.model.banking.voucherfields.VoucherCustomFieldData;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Local interface of the voucher custom field service.
 */
public interface VoucherCustomFieldServiceLocal extends CRUDServiceLocal<VoucherCustomField, VoucherCustomFieldDTO, VoucherCustomFieldData, Void> {

    List<VoucherCustomField> listAll();

    /**
     * listAllRelated works from a VoucherTypeVO, returns CustomFieldVO values and may throw
     * EntityNotFoundException. listRelated works from the entity and also takes a User filter.
     */
    List<CustomFieldVO> listAllRelated(VoucherTypeVO voucherType) throws EntityNotFoundException;

    List<VoucherCustomField> listRelated(VoucherType voucher, User groupFilter);

    /**
     * Among the listings, this one declares FrameworkException and narrows by the same User
     * filter.
     */
    List<VoucherCustomField> listVisible(User groupFilter) throws FrameworkException;

}
