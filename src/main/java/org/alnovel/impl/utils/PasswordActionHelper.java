/*
 * Static helpers that set permission flags on product password-action DTOs. Each method edits the
 * DTOs in place and returns nothing.
 */
package org.alnovel.impl.utils;

import java.util.Collection;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.users.products.MyProductPasswordActionDTO;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.model.users.products.ProductPasswordActionDTO;
import org.alnovel.model.users.products.UserManagementProductDTO;
import org.alnovel.model.users.products.UserProductPasswordActionDTO;
import org.alnovel.utils.CollectionHelper;

public class PasswordActionHelper {
    /**
     * Marks only the first action whose password type id equals the given type's id. The given
     * type must be non-null.
     */
    public static void setAtRegistration(ProductDTO productDTO, PasswordType passwordTypeAtRegistration) {
        if (CollectionHelper.isNotEmpty(productDTO.getPasswordActions())) {
            for (MyProductPasswordActionDTO a : productDTO.getPasswordActions()) {
                if (passwordTypeAtRegistration.getId().equals(a.getPasswordType().getId())) {
                    a.setAtRegistration(true);
                    break;
                }
            }
        }
    }

    /**
     * Every action is granted: OTP types get enable, all others get change. Unlike
     * setAtRegistration, it does not stop at a match, so every action with the registration type's
     * id is marked.
     */
    public static void setMyPasswordActions(ProductDTO productDTO, PasswordType passwordTypeAtRegistration) {
        if (CollectionHelper.isNotEmpty(productDTO.getPasswordActions())) {
            for (MyProductPasswordActionDTO a : productDTO.getPasswordActions()) {
                if (a.getPasswordType().getPasswordMode() == PasswordMode.OTP) {
                    a.setEnable(true);
                } else {
                    a.setChange(true);
                }
                if (a.getPasswordType().getId().equals(passwordTypeAtRegistration.getId())) {
                    a.setAtRegistration(true);
                }
            }
        }
    }

    /**
     * Enable, change and unblock always get the same value. Reset is set only on
     * UserProductPasswordActionDTO instances.
     */
    public static void setPasswordAction(ProductPasswordActionDTO a, boolean value) {
        a.setEnable(value);
        a.setChange(value);
        a.setUnblock(value);

        if (a instanceof UserProductPasswordActionDTO) {
            ((UserProductPasswordActionDTO) a).setReset(value);
        }
    }

    public static void setPasswordActions(Collection<? extends ProductPasswordActionDTO> collection, boolean value) {
        if (CollectionHelper.isNotEmpty(collection)) {
            for (ProductPasswordActionDTO a : collection) {
                setPasswordAction(a, value);
            }
        }
    }

    /**
     * Grants every action in the user password-action collection.
     */
    public static void setUserPasswordActions(UserManagementProductDTO productDTO) {
        setPasswordActions(productDTO.getUserPasswordActions(), true);
    }
}
