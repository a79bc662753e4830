/*
 * Extends CustomFieldDTO with voucher-specific settings: two display flags, a
 * VoucherCustomFieldUsage value, and two flags for buying and generation. The display flags are
 * Boolean wrappers that may be null, while the buying and generation flags are primitives that
 * start false. All four flag constants nonetheless declare Boolean.class.
 */
package org.alnovel.model.banking.voucherfields;

import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchers.VoucherCustomFieldUsage;
import org.alnovel.model.system.fields.CustomFieldDTO;

/**
 * Data transfer object for voucher custom field.
 */
public class VoucherCustomFieldDTO extends CustomFieldDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, VoucherCustomFieldDTO> SHOW_IN_SEARCH = new Property<>(VoucherCustomFieldDTO.class, "showInSearch", Boolean.class);
    public static final Property<Boolean, VoucherCustomFieldDTO> SHOW_IN_VOUCHER_INFORMATION = new Property<>(VoucherCustomFieldDTO.class, "showInVoucherInformation", Boolean.class);
    public static final Property<VoucherCustomFieldUsage, VoucherCustomFieldDTO> USAGE = new Property<>(VoucherCustomFieldDTO.class, "usage", VoucherCustomFieldUsage.class);
    public static final Property<Boolean, VoucherCustomFieldDTO> USED_ON_BUYING = new Property<>(VoucherCustomFieldDTO.class, "usedOnBuying", Boolean.class);
    public static final Property<Boolean, VoucherCustomFieldDTO> USED_ON_GENERATION = new Property<>(VoucherCustomFieldDTO.class, "usedOnGeneration", Boolean.class);

    /**
     * Null here means unset. getShowInSearch and getShowInVoucherInformation return the wrapper,
     * so unboxing a null result throws a NullPointerException.
     */
    private Boolean showInSearch;
    private Boolean showInVoucherInformation;
    private VoucherCustomFieldUsage usage;
    /**
     * Primitives with no unset state, read through isUsedOnBuying and isUsedOnGeneration; a fresh
     * object returns false for both.
     */
    private boolean usedOnBuying;
    private boolean usedOnGeneration;

    public Boolean getShowInSearch() {
        return showInSearch;
    }

    public Boolean getShowInVoucherInformation() {
        return showInVoucherInformation;
    }

    public VoucherCustomFieldUsage getUsage() {
        return usage;
    }

    public boolean isUsedOnBuying() {
        return usedOnBuying;
    }

    public boolean isUsedOnGeneration() {
        return usedOnGeneration;
    }

    public void setShowInSearch(final Boolean showInSearch) {
        this.showInSearch = showInSearch;
    }

    public void setShowInVoucherInformation(final Boolean showInVoucherInformation) {
        this.showInVoucherInformation = showInVoucherInformation;
    }

    public void setUsage(final VoucherCustomFieldUsage usage) {
        this.usage = usage;
    }

    /**
     * Takes a primitive, so the flag can only be switched between true and false, never cleared.
     */
    public void setUsedOnBuying(final boolean usedOnBuying) {
        this.usedOnBuying = usedOnBuying;
    }

    public void setUsedOnGeneration(final boolean usedOnGeneration) {
        this.usedOnGeneration = usedOnGeneration;
    }
}
