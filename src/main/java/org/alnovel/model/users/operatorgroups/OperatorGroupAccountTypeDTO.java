/*
 * Pairs one user account type with the access level an operator group has to it; instances fill
 * the account-type list of the operator group DTO.
 */
package org.alnovel.model.users.operatorgroups;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.accounttypes.UserAccountTypeVO;
import org.alnovel.model.users.users.OperatorGroupAccountAccess;

/**
 * Data transfer object of a operator group account type.
 */
public class OperatorGroupAccountTypeDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<UserAccountTypeVO, OperatorGroupAccountTypeDTO> ACCOUNT_TYPE = new Property<>(OperatorGroupAccountTypeDTO.class, "accountType", UserAccountTypeVO.class);
    public static final Property<OperatorGroupAccountAccess, OperatorGroupAccountTypeDTO> ACCESS = new Property<>(OperatorGroupAccountTypeDTO.class, "access", OperatorGroupAccountAccess.class);

    private UserAccountTypeVO accountType;
    /**
     * Both fields start null; the access value is an object reference, so null here means no level
     * has been set, and the code puts no default in its place.
     */
    private OperatorGroupAccountAccess access;

    public OperatorGroupAccountAccess getAccess() {
        return access;
    }

    public UserAccountTypeVO getAccountType() {
        return accountType;
    }

    public void setAccess(final OperatorGroupAccountAccess access) {
        this.access = access;
    }

    public void setAccountType(final UserAccountTypeVO accountType) {
        this.accountType = accountType;
    }
}
