/*
 * Pairs one access client principal type with seven boolean flags: unassign, activate, unblock,
 * block, manage, view and enable. Each flag has a public static descriptor whose name string
 * matches the field, plus a matching is-getter and setter. The flags are primitive, so a flag that
 * was never set reads as false, while accessClientType is null until set. The class makes no
 * checks between flags, and each accessor touches exactly one field.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.AccessClientPrincipalTypeVO;

/**
 * Data transfer object of a product my access client.
 */
public class ProductMyAccessClientDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * The only object-valued descriptor, typed AccessClientPrincipalTypeVO; every other descriptor
     * is typed Boolean.
     */
    public static final Property<AccessClientPrincipalTypeVO, ProductMyAccessClientDTO> ACCESS_CLIENT_TYPE = new Property<>(ProductMyAccessClientDTO.class, "accessClientType", AccessClientPrincipalTypeVO.class);
    public static final Property<Boolean, ProductMyAccessClientDTO> UNASSIGN = new Property<>(ProductMyAccessClientDTO.class, "unassign", Boolean.class);
    public static final Property<Boolean, ProductMyAccessClientDTO> ACTIVATE = new Property<>(ProductMyAccessClientDTO.class, "activate", Boolean.class);
    /**
     * Block and unblock are separate flags with no rule linking them, so both can be true, or both
     * false, at the same time.
     */
    public static final Property<Boolean, ProductMyAccessClientDTO> UNBLOCK = new Property<>(ProductMyAccessClientDTO.class, "unblock", Boolean.class);
    public static final Property<Boolean, ProductMyAccessClientDTO> BLOCK = new Property<>(ProductMyAccessClientDTO.class, "block", Boolean.class);
    public static final Property<Boolean, ProductMyAccessClientDTO> MANAGE = new Property<>(ProductMyAccessClientDTO.class, "manage", Boolean.class);
    public static final Property<Boolean, ProductMyAccessClientDTO> VIEW = new Property<>(ProductMyAccessClientDTO.class, "view", Boolean.class);
    public static final Property<Boolean, ProductMyAccessClientDTO> ENABLE = new Property<>(ProductMyAccessClientDTO.class, "enable", Boolean.class);

    /**
     * Null until setAccessClientType runs.
     */
    private AccessClientPrincipalTypeVO accessClientType;
    private boolean unassign;
    private boolean activate;
    private boolean unblock;
    private boolean block;
    private boolean manage;
    private boolean view;
    private boolean enable;

    /**
     * Returns the stored reference directly, without a copy.
     */
    public AccessClientPrincipalTypeVO getAccessClientType() {
        return accessClientType;
    }

    /**
     * The boolean getters and setters are ordered alphabetically rather than in field order, so
     * look accessors up by name.
     */
    public boolean isActivate() {
        return activate;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isEnable() {
        return enable;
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
     * Stores the given reference unchanged, with no null check, so null is accepted and clears the
     * value.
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

    public void setEnable(final boolean enable) {
        this.enable = enable;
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
