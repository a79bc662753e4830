/*
 * Settings of a file that sends vouchers for a user: the ImportedFileDTO settings plus an amount,
 * a send message, a flag to take the amount from the file, the user and the voucher type. AMOUNT
 * and VOUCHER_TYPE describe two of these by owner class, name and value type; the other three have
 * no descriptor.
 */
package org.alnovel.model.system.imports;

import java.math.BigDecimal;

import org.alnovel.model.Property;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object for user send vouchers imported file.
 */
public class UserSendVouchersImportedFileDTO extends ImportedFileDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<BigDecimal, UserSendVouchersImportedFileDTO> AMOUNT = new Property<>(UserSendVouchersImportedFileDTO.class, "amount", BigDecimal.class);
    public static final Property<VoucherTypeVO, UserSendVouchersImportedFileDTO> VOUCHER_TYPE = new Property<>(UserSendVouchersImportedFileDTO.class, "voucherType", VoucherTypeVO.class);

    /**
     * BigDecimal held as given. It is kept even when useAmountFromFile is true, since neither
     * setter clears the other.
     */
    private BigDecimal amount;
    private String sendMessage;
    /**
     * A primitive flag that starts false until set.
     */
    private boolean useAmountFromFile;
    private UserVO user;
    private VoucherTypeVO voucherType;

    public BigDecimal getAmount() {
        return amount;
    }

    public String getSendMessage() {
        return sendMessage;
    }

    public UserVO getUser() {
        return user;
    }

    public VoucherTypeVO getVoucherType() {
        return voucherType;
    }

    public boolean isUseAmountFromFile() {
        return useAmountFromFile;
    }

    public void setAmount(final BigDecimal amount) {
        this.amount = amount;
    }

    public void setSendMessage(final String sendMessage) {
        this.sendMessage = sendMessage;
    }

    public void setUseAmountFromFile(final boolean useAmountFromFile) {
        this.useAmountFromFile = useAmountFromFile;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setVoucherType(final VoucherTypeVO voucherType) {
        this.voucherType = voucherType;
    }
}
