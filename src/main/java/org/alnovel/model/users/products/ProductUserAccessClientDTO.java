/*
 * Holds an access client principal type reference with six boolean flags: unassign, activate,
 * unblock, block, manage and view. Each field has one getter and one setter that assign directly,
 * so the flags are independent: manage can be true while view is false, and block and unblock can
 * both be set. The seven Property constants name each field with its value type, and their string
 * literals match the field names declared below.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.AccessClientPrincipalTypeVO;

/**
 * Data transfer object of a product user access client.
 */
public class ProductUserAccessClientDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * ACCESS_CLIENT_TYPE is the only non-Boolean constant; its value type is
     * AccessClientPrincipalTypeVO.
     */
    public static final Property<AccessClientPrincipalTypeVO, ProductUserAccessClientDTO> ACCESS_CLIENT_TYPE = new Property<>(ProductUserAccessClientDTO.class, "accessClientType", AccessClientPrincipalTypeVO.class);
    public static final Property<Boolean, ProductUserAccessClientDTO> UNASSIGN = new Property<>(ProductUserAccessClientDTO.class, "unassign", Boolean.class);
    public static final Property<Boolean, ProductUserAccessClientDTO> ACTIVATE = new Property<>(ProductUserAccessClientDTO.class, "activate", Boolean.class);
    public static final Property<Boolean, ProductUserAccessClientDTO> UNBLOCK = new Property<>(ProductUserAccessClientDTO.class, "unblock", Boolean.class);
    public static final Property<Boolean, ProductUserAccessClientDTO> BLOCK = new Property<>(ProductUserAccessClientDTO.class, "block", Boolean.class);
    public static final Property<Boolean, ProductUserAccessClientDTO> MANAGE = new Property<>(ProductUserAccessClientDTO.class, "manage", Boolean.class);
    public static final Property<Boolean, ProductUserAccessClientDTO> VIEW = new Property<>(ProductUserAccessClientDTO.class, "view", Boolean.class);

    /**
     * Null on a new instance until setAccessClientType is called.
     */
    private AccessClientPrincipalTypeVO accessClientType;
    /**
     * The six flags are primitive booleans, so each reads false until its setter is called and
     * none can hold null.
     */
    private boolean unassign;
    private boolean activate;
    private boolean unblock;
    private boolean block;
    private boolean manage;
    private boolean view;

    public AccessClientPrincipalTypeVO getAccessClientType() {
        return accessClientType;
    }

    public boolean isActivate() {
        return activate;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isManage() {
        return manage;
    }

    public boolean isUnassign() {
        return unassign;
    }

    public boolean isUnblock() {
        return unblock;
    }

    public boolean isView() {
        return view;
    }

    /**
     * Keeps the reference as passed, so later changes to that object show through the getter.
     */
    public void setAccessClientType(final AccessClientPrincipalTypeVO accessClientType) {
        this.accessClientType = accessClientType;
    }

    public void setActivate(final boolean activate) {
        this.activate = activate;
    }

    public void setBlock(final boolean block) {
        this.block = block;
    }

    public void setManage(final boolean manage) {
        this.manage = manage;
    }

    public void setUnassign(final boolean unassign) {
        this.unassign = unassign;
    }

    public void setUnblock(final boolean unblock) {
        this.unblock = unblock;
    }

    public void setView(final boolean view) {
        this.view = view;
    }
}
