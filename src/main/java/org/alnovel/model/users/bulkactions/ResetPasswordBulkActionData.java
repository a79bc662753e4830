/*
 * Extends BulkActionData with a list of PasswordTypeVO, the same element type that
 * ResetPasswordBulkActionDTO holds singly; PASSWORD_TYPES is a ListProperty because the value is a
 * list.
 */
package org.alnovel.model.users.bulkactions;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;

/**
 * Data for a reset password bulk action.
 */
public class ResetPasswordBulkActionData extends BulkActionData {

    private static final long serialVersionUID = 1L;

    public static final ListProperty<PasswordTypeVO, ResetPasswordBulkActionData> PASSWORD_TYPES = new ListProperty<>(ResetPasswordBulkActionData.class, "passwordTypes", PasswordTypeVO.class);

    /**
     * Kept by reference and null before the setter runs.
     */
    private List<PasswordTypeVO> passwordTypes;

    public List<PasswordTypeVO> getPasswordTypes() {
        return passwordTypes;
    }

    public void setPasswordTypes(final List<PasswordTypeVO> passwordTypes) {
        this.passwordTypes = passwordTypes;
    }
}
