/*
 * Adds a single owner user to the inherited voucher creation fields, exposed through a getter, a
 * setter and the OWNER property descriptor; the owner is null until set.
 */
package org.alnovel.model.banking.vouchers;

import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Data transfer object for generate vouchers.
 */
public class GenerateVouchersDTO extends CreateVouchersDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, GenerateVouchersDTO> OWNER = new Property<>(GenerateVouchersDTO.class, "owner", UserVO.class);

    private UserVO owner;

    public UserVO getOwner() {
        return owner;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }
}
