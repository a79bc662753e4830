/*
 * Makes custom field access depend only on two permissions fixed at construction, one for viewing
 * and one for managing, so every field of the type gets the same answer. The constructor validates
 * both. The final doHas methods and checkCreateNew reduce to hasViewPermission or
 * hasManagePermission, which treat a null permission as granted. The final modifiers keep
 * subclasses from adding per-field rules to these checks.
 */
package org.alnovel.security.system;

import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.PermissionUserAccess;
import org.alnovel.model.system.fields.CustomFieldDTO;
import org.alnovel.model.system.fields.CustomFieldData;

/**
 * Security for custom field services that only check simple permission levels (view / manage),
 * the same for every field.
 */
public abstract class BaseSimpleCustomFieldServiceSecurity<DTO extends CustomFieldDTO, CF extends CustomField<CF, C, PV>, C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>, D extends CustomFieldData<DTO>, DP> extends BaseCustomFieldServiceSecurity<DTO, CF, C, PV, D, DP> {

    /**
     * A null permission means that level is never restricted. Otherwise it must have user access
     * NONE.
     */
    protected final Permission viewPermission;
    /**
     * Same rule as the view permission: null grants managing and creating to every caller.
     */
    protected final Permission managePermission;

    public BaseSimpleCustomFieldServiceSecurity(final Class<CF> entityClass, final Permission viewPermission, final Permission managePermission) {
        super(entityClass);
        // Validating in the constructor makes a misconfigured subclass fail when it is created
        // rather than on its first check.
        this.viewPermission = validate(viewPermission);
        this.managePermission = validate(managePermission);
    }

    /**
     * Every field gets the same answer.
     */
    @Override
    public final boolean doHasManageAccess(final CF field) {
        // The field argument is never read, so even a null field gets an answer.
        return hasManagePermission();
    }

    @Override
    public final boolean doHasViewAccess(final CF field) {
        return hasViewPermission();
    }

    /**
     * Creating requires manage permission whatever the params are.
     */
    @Override
    protected final void checkCreateNew(final DP params) {
        // params is never read, so a null is accepted.
        checkManagePermission();
    }

    protected final void checkManagePermission() throws PermissionDeniedException {
        if (!hasManagePermission()) {
            throw new PermissionDeniedException();
        }
    }

    protected final void checkViewPermission() throws PermissionDeniedException {
        if (!hasViewPermission()) {
            throw new PermissionDeniedException();
        }
    }

    protected final boolean hasManagePermission() {
        // Example: with managePermission null this returns true even for a caller with no
        // permissions at all; with ACCOUNT_CONFIGURATION_MANAGE it returns whatever hasPermission
        // answers for that permission.
        return managePermission == null ? true : hasPermission(managePermission);
    }

    protected final boolean hasViewPermission() {
        return viewPermission == null ? true : hasPermission(viewPermission);
    }

    private Permission validate(final Permission permission) {
        // Example: a permission whose user access is anything other than NONE throws, with a
        // message naming the permission and its access; null passes through untouched.
        if (permission != null && permission.getUserAccess() != PermissionUserAccess.NONE) {
            throw new IllegalArgumentException("BaseSimpleCustomFieldServiceSecurity should only use permissions with user access NONE, but attempted to use " + permission + " which has user access " + permission.getUserAccess());
        }
        return permission;
    }
}
