/*
 * Extends the voucher creation bean with a user locator and a second custom value list,
 * paymentCustomValues, kept apart from the inherited customValues list. Amount, count, type and
 * confirmation password come from the parent class, so a buy request carries all of those plus the
 * two fields here.
 */
package org.alnovel.model.banking.vouchers;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.CustomFieldValueDTO;
import org.alnovel.model.users.users.UserLocatorVO;

/**
 * Data transfer object for base buy vouchers.
 */
public class BaseBuyVouchersDTO extends CreateVouchersDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserLocatorVO, BaseBuyVouchersDTO> USER = new Property<>(BaseBuyVouchersDTO.class, "user", UserLocatorVO.class);
    /**
     * Declared as a ListProperty rather than a Property because the value is a list; the third
     * argument is the element type, not the list type.
     */
    public static final ListProperty<CustomFieldValueDTO, BaseBuyVouchersDTO> PAYMENT_CUSTOM_VALUES = new ListProperty<>(BaseBuyVouchersDTO.class, "paymentCustomValues", CustomFieldValueDTO.class);

    private UserLocatorVO user;
    private List<CustomFieldValueDTO> paymentCustomValues;

    public List<CustomFieldValueDTO> getPaymentCustomValues() {
        return paymentCustomValues;
    }

    public UserLocatorVO getUser() {
        return user;
    }

    public void setPaymentCustomValues(final List<CustomFieldValueDTO> paymentCustomValues) {
        this.paymentCustomValues = paymentCustomValues;
    }

    public void setUser(final UserLocatorVO user) {
        this.user = user;
    }
}
