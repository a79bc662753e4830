/*
 * Extends TransferTypeData with four lists used when editing a transfer type: authorization
 * levels, custom fields, related custom fields and transfer fees. Each list has a field, a getter,
 * a setter and a ListProperty descriptor whose name string matches the field. The lists start null
 * and are stored and returned by reference, so changing a returned list changes this object, and a
 * caller changing a list after passing it changes it here too.
 */
package org.alnovel.model.banking.transfertypes;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.banking.authorizationlevels.AuthorizationLevelVO;
import org.alnovel.model.banking.transferfees.TransferFeeVO;
import org.alnovel.model.system.fields.CustomFieldVO;

/**
 * Data for edit transfer type.
 */
public class EditTransferTypeData extends TransferTypeData {

    private static final long serialVersionUID = 1L;

    /**
     * Typed with AuthorizationLevelVO elements, matching the field and accessors below.
     */
    public static final ListProperty<AuthorizationLevelVO, EditTransferTypeData> AUTHORIZATION_LEVELS = new ListProperty<>(EditTransferTypeData.class, "authorizationLevels", AuthorizationLevelVO.class);
    /**
     * customFields and relatedCustomFields share the element type CustomFieldVO but are separate
     * lists, so a field placed in one does not appear in the other.
     */
    public static final ListProperty<CustomFieldVO, EditTransferTypeData> CUSTOM_FIELDS = new ListProperty<>(EditTransferTypeData.class, "customFields", CustomFieldVO.class);
    /**
     * Uses its own name string, relatedCustomFields, so it is addressed apart from CUSTOM_FIELDS
     * despite the same element type.
     */
    public static final ListProperty<CustomFieldVO, EditTransferTypeData> RELATED_CUSTOM_FIELDS = new ListProperty<>(EditTransferTypeData.class, "relatedCustomFields", CustomFieldVO.class);
    public static final ListProperty<TransferFeeVO, EditTransferTypeData> TRANSFER_FEES = new ListProperty<>(EditTransferTypeData.class, "transferFees", TransferFeeVO.class);

    /**
     * Null until set; an empty list and a null list are different states that readers must both
     * handle.
     */
    private List<AuthorizationLevelVO> authorizationLevels;
    private List<CustomFieldVO> customFields;
    private List<CustomFieldVO> relatedCustomFields;
    /**
     * Holds TransferFeeVO elements, the same type that TransferFeeTransferVO links to a transfer.
     */
    private List<TransferFeeVO> transferFees;

    public List<AuthorizationLevelVO> getAuthorizationLevels() {
        return authorizationLevels;
    }

    public List<CustomFieldVO> getCustomFields() {
        return customFields;
    }

    public List<CustomFieldVO> getRelatedCustomFields() {
        return relatedCustomFields;
    }

    public List<TransferFeeVO> getTransferFees() {
        return transferFees;
    }

    /**
     * Replaces the whole reference; nothing here merges with a list set earlier.
     */
    public void setAuthorizationLevels(final List<AuthorizationLevelVO> authorizationLevels) {
        this.authorizationLevels = authorizationLevels;
    }

    public void setCustomFields(final List<CustomFieldVO> customFields) {
        this.customFields = customFields;
    }

    /**
     * Stores the caller's list as is; no copy is made and no element is checked.
     */
    public void setRelatedCustomFields(final List<CustomFieldVO> relatedCustomFields) {
        this.relatedCustomFields = relatedCustomFields;
    }

    public void setTransferFees(final List<TransferFeeVO> transferFees) {
        this.transferFees = transferFees;
    }
}
