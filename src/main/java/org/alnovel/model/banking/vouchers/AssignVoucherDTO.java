/*
 * Pairs a user with a voucher as a plain bean; setters store references unchecked and unset fields
 * stay null.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object for assign voucher.
 */
public class AssignVoucherDTO extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant's name string matches the field it describes, with this class as owner type,
     * so generic code can refer to the field by name and value type.
     */
    public static final Property<UserVO, AssignVoucherDTO> USER = new Property<>(AssignVoucherDTO.class, "user", UserVO.class);
    public static final Property<VoucherVO, AssignVoucherDTO> VOUCHER = new Property<>(AssignVoucherDTO.class, "voucher", VoucherVO.class);

    private UserVO user;
    private VoucherVO voucher;

    public UserVO getUser() {
        return user;
    }

    public VoucherVO getVoucher() {
        return voucher;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setVoucher(final VoucherVO voucher) {
        this.voucher = voucher;
    }
}
