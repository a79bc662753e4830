/*
 * Carries the settings for one token principal type: the type itself plus nine independent yes/no
 * flags, each with a plain accessor pair and a matching static Property constant. Each constant
 * pairs this class with a name string and a value class, and the string equals the field name. A
 * renamed field therefore needs its string renamed too, or the two drift apart.
 * UserManagementProductDTO holds these objects in its userTokenTypes list, one entry per item, in
 * list order.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;

/**
 * Data transfer object of a product user token type.
 */
public class ProductUserTokenTypeDTO extends EntityDTO {

    /**
     * Java serialization compares this id when reading a stream, so changing it makes instances
     * written under the old id fail to load.
     */
    private static final long serialVersionUID = 1L;

    public static final Property<TokenPrincipalTypeVO, ProductUserTokenTypeDTO> TOKEN_TYPE = new Property<>(ProductUserTokenTypeDTO.class, "tokenType", TokenPrincipalTypeVO.class);
    /**
     * The flag constants declare the Boolean wrapper as value class, but the fields below are
     * primitive boolean. A flag therefore reads false until its setter runs, and it can never be
     * null.
     */
    public static final Property<Boolean, ProductUserTokenTypeDTO> ACTIVATE = new Property<>(ProductUserTokenTypeDTO.class, "activate", Boolean.class);
    public static final Property<Boolean, ProductUserTokenTypeDTO> PERSONALIZE = new Property<>(ProductUserTokenTypeDTO.class, "personalize", Boolean.class);
    public static final Property<Boolean, ProductUserTokenTypeDTO> INITIALIZE = new Property<>(ProductUserTokenTypeDTO.class, "initialize", Boolean.class);
    public static final Property<Boolean, ProductUserTokenTypeDTO> CANCEL = new Property<>(ProductUserTokenTypeDTO.class, "cancel", Boolean.class);
    public static final Property<Boolean, ProductUserTokenTypeDTO> CHANGE_DATES = new Property<>(ProductUserTokenTypeDTO.class, "changeDates", Boolean.class);
    public static final Property<Boolean, ProductUserTokenTypeDTO> UNBLOCK = new Property<>(ProductUserTokenTypeDTO.class, "unblock", Boolean.class);
    public static final Property<Boolean, ProductUserTokenTypeDTO> BLOCK = new Property<>(ProductUserTokenTypeDTO.class, "block", Boolean.class);
    public static final Property<Boolean, ProductUserTokenTypeDTO> CREATE = new Property<>(ProductUserTokenTypeDTO.class, "create", Boolean.class);
    public static final Property<Boolean, ProductUserTokenTypeDTO> VIEW = new Property<>(ProductUserTokenTypeDTO.class, "view", Boolean.class);

    /**
     * The only object field here, so it is null until setTokenType runs. Nothing checks that it is
     * set before the flags are read.
     */
    private TokenPrincipalTypeVO tokenType;
    private boolean activate;
    private boolean personalize;
    private boolean initialize;
    private boolean cancel;
    private boolean changeDates;
    private boolean unblock;
    private boolean block;
    private boolean create;
    private boolean view;

    public TokenPrincipalTypeVO getTokenType() {
        return tokenType;
    }

    /**
     * The is-prefixed accessors follow the JavaBeans form for primitive booleans, matching the
     * flag fields one to one.
     */
    public boolean isActivate() {
        return activate;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isChangeDates() {
        return changeDates;
    }

    public boolean isCreate() {
        return create;
    }

    public boolean isInitialize() {
        return initialize;
    }

    public boolean isPersonalize() {
        return personalize;
    }

    public boolean isUnblock() {
        return unblock;
    }

    public boolean isView() {
        return view;
    }

    /**
     * Setters overwrite without validation, and each flag is independent: setting block leaves
     * unblock and every other flag as it was.
     */
    public void setActivate(final boolean activate) {
        this.activate = activate;
    }

    public void setBlock(final boolean block) {
        this.block = block;
    }

    public void setCancel(final boolean cancel) {
        this.cancel = cancel;
    }

    public void setChangeDates(final boolean changeDates) {
        this.changeDates = changeDates;
    }

    public void setCreate(final boolean create) {
        this.create = create;
    }

    public void setInitialize(final boolean initialize) {
        this.initialize = initialize;
    }

    public void setPersonalize(final boolean personalize) {
        this.personalize = personalize;
    }

    /**
     * Stores the given reference as it is, null included; no copy is made, so later changes to
     * that object show through getTokenType.
     */
    public void setTokenType(final TokenPrincipalTypeVO tokenType) {
        this.tokenType = tokenType;
    }

    public void setUnblock(final boolean unblock) {
        this.unblock = unblock;
    }

    public void setView(final boolean view) {
        this.view = view;
    }
}
