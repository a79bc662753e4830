/*
 * Holds one authorization role entry for an admin product: the role value object plus two flags,
 * manage and view, each read and written through a plain getter and setter. The three constants
 * describe those fields by owner class, a name string spelled exactly like the field it mirrors,
 * and the value type.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;

/**
 * Data transfer object of a admin product authorization role.
 */
public class AdminProductAuthorizationRoleDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Boolean, AdminProductAuthorizationRoleDTO> MANAGE = new Property<>(AdminProductAuthorizationRoleDTO.class, "manage", Boolean.class);
    public static final Property<Boolean, AdminProductAuthorizationRoleDTO> VIEW = new Property<>(AdminProductAuthorizationRoleDTO.class, "view", Boolean.class);
    public static final Property<AuthorizationRoleVO, AdminProductAuthorizationRoleDTO> AUTHORIZATION_ROLE = new Property<>(AdminProductAuthorizationRoleDTO.class, "authorizationRole", AuthorizationRoleVO.class);

    /**
     * Both flags are primitives, so a new entry starts with both false and neither can be null.
     * The setters keep them independent, so manage can be true while view is false. The role stays
     * null until its setter runs.
     */
    private boolean manage;
    private boolean view;
    private AuthorizationRoleVO authorizationRole;

    public AuthorizationRoleVO getAuthorizationRole() {
        return authorizationRole;
    }

    public boolean isManage() {
        return manage;
    }

    public boolean isView() {
        return view;
    }

    public void setAuthorizationRole(final AuthorizationRoleVO authorizationRole) {
        this.authorizationRole = authorizationRole;
    }

    public void setManage(final boolean manage) {
        this.manage = manage;
    }

    public void setView(final boolean view) {
        this.view = view;
    }
}
