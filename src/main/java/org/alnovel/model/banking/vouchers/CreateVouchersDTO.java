/*
 * Base request for creating vouchers: an amount, a count, a voucher type, custom field values and
 * a confirmation password. It declares ModelWithCustomValues over CustomFieldValueDTO, and
 * BaseBuyVouchersDTO extends it, so buy requests carry these same fields. All values are stored as
 * given with no range checks.
 */
package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;
import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.system.fields.ModelWithCustomValues;

/**
 * Data transfer object for create vouchers.
 */
public class CreateVouchersDTO extends Bean implements ModelWithCustomValues<CustomFieldValueDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * BigDecimal keeps the amount exact in decimal, so 0.10 plus 0.20 stays 0.30 instead of the
     * binary rounding a double would give.
     */
    public static final Property<BigDecimal, CreateVouchersDTO> AMOUNT = new Property<>(CreateVouchersDTO.class, "amount", BigDecimal.class);
    public static final Property<String, CreateVouchersDTO> CONFIRMATION_PASSWORD = new Property<>(CreateVouchersDTO.class, "confirmationPassword", String.class);
    public static final Property<VoucherTypeVO, CreateVouchersDTO> TYPE = new Property<>(CreateVouchersDTO.class, "type", VoucherTypeVO.class);
    /**
     * Typed as Integer, matching the field, so the count can be null when not given; code that
     * unboxes it must allow for that.
     */
    public static final Property<Integer, CreateVouchersDTO> COUNT = new Property<>(CreateVouchersDTO.class, "count", Integer.class);
    public static final ListProperty<CustomFieldValueDTO, CreateVouchersDTO> CUSTOM_VALUES = new ListProperty<>(CreateVouchersDTO.class, "customValues", CustomFieldValueDTO.class);

    private BigDecimal amount;
    /**
     * Plain text password, stored unchecked.
     */
    private String confirmationPassword;
    private VoucherTypeVO type;
    private Integer count;
    /**
     * Values for the voucher's custom fields; getCustomValues returns this list itself, not a
     * copy.
     */
    private List<CustomFieldValueDTO> customValues;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getConfirmationPassword() {
        return confirmationPassword;
    }

    public Integer getCount() {
        return count;
    }

    public List<CustomFieldValueDTO> getCustomValues() {
        return customValues;
    }

    public VoucherTypeVO getType() {
        return type;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setConfirmationPassword(final String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setCount(final Integer count) {
        this.count = count;
    }

    public void setCustomValues(final List<CustomFieldValueDTO> customValues) {
        this.customValues = customValues;
    }

    public void setType(final VoucherTypeVO type) {
        this.type = type;
    }
}
