/*
 * Holds the values of a voucher transaction preview: amount, voucher token, detailed voucher type
 * and user. Each field has a static descriptor naming the property with its owner class and value
 * type, plus a getter and setter that store values without checks, so any field may be null.
 */
package org.alnovel.model.banking.vouchers;

import java.math.BigDecimal;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDetailedVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object for voucher transaction preview.
 */
public class VoucherTransactionPreviewVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, VoucherTransactionPreviewVO> AMOUNT = new Property<>(VoucherTransactionPreviewVO.class, "amount", BigDecimal.class);
    public static final Property<String, VoucherTransactionPreviewVO> TOKEN = new Property<>(VoucherTransactionPreviewVO.class, "token", String.class);
    public static final Property<VoucherTypeDetailedVO, VoucherTransactionPreviewVO> TYPE = new Property<>(VoucherTransactionPreviewVO.class, "type", VoucherTypeDetailedVO.class);
    public static final Property<UserVO, VoucherTransactionPreviewVO> USER = new Property<>(VoucherTransactionPreviewVO.class, "user", UserVO.class);

    /**
     * BigDecimal keeps the amount exact; setAmount stores the given instance as is, with no scale
     * or rounding applied.
     */
    private BigDecimal amount;
    private String token;
    /**
     * Uses VoucherTypeDetailedVO, while VoucherTransactionResultVO carries a plain VoucherTypeVO
     * for the same kind of value.
     */
    private VoucherTypeDetailedVO type;
    private UserVO user;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getToken() {
        return token;
    }

    public VoucherTypeDetailedVO getType() {
        return type;
    }

    public UserVO getUser() {
        return user;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    public void setType(final VoucherTypeDetailedVO type) {
        this.type = type;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
