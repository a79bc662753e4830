/*
 * Holds a token principal type reference together with six boolean flags: activate, personalize,
 * cancel, unblock, block and enable. Each field is set and read independently through its own
 * accessor, and nothing ties one flag to another, so block and unblock, for example, can both be
 * true. The Property constants describe the same seven fields by name and value type.
 */
package org.alnovel.model.users.products;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;

/**
 * Data transfer object of a product my token type.
 */
public class ProductMyTokenTypeDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * TOKEN_TYPE is the only constant whose value type is not Boolean; the other six pair the
     * wrapper Boolean with a primitive field.
     */
    public static final Property<TokenPrincipalTypeVO, ProductMyTokenTypeDTO> TOKEN_TYPE = new Property<>(ProductMyTokenTypeDTO.class, "tokenType", TokenPrincipalTypeVO.class);
    public static final Property<Boolean, ProductMyTokenTypeDTO> ACTIVATE = new Property<>(ProductMyTokenTypeDTO.class, "activate", Boolean.class);
    public static final Property<Boolean, ProductMyTokenTypeDTO> PERSONALIZE = new Property<>(ProductMyTokenTypeDTO.class, "personalize", Boolean.class);
    public static final Property<Boolean, ProductMyTokenTypeDTO> CANCEL = new Property<>(ProductMyTokenTypeDTO.class, "cancel", Boolean.class);
    public static final Property<Boolean, ProductMyTokenTypeDTO> UNBLOCK = new Property<>(ProductMyTokenTypeDTO.class, "unblock", Boolean.class);
    public static final Property<Boolean, ProductMyTokenTypeDTO> BLOCK = new Property<>(ProductMyTokenTypeDTO.class, "block", Boolean.class);
    public static final Property<Boolean, ProductMyTokenTypeDTO> ENABLE = new Property<>(ProductMyTokenTypeDTO.class, "enable", Boolean.class);

    /**
     * Stays null until setTokenType is called.
     */
    private TokenPrincipalTypeVO tokenType;
    /**
     * The six flags start false on a new instance, so a caller that sets only some of them leaves
     * the rest false.
     */
    private boolean activate;
    private boolean personalize;
    private boolean cancel;
    private boolean unblock;
    private boolean block;
    private boolean enable;

    public TokenPrincipalTypeVO getTokenType() {
        return tokenType;
    }

    public boolean isActivate() {
        return activate;
    }

    public boolean isBlock() {
        return block;
    }

    public boolean isCancel() {
        return cancel;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isPersonalize() {
        return personalize;
    }

    public boolean isUnblock() {
        return unblock;
    }

    public void setActivate(final boolean activate) {
        this.activate = activate;
    }

    public void setBlock(final boolean block) {
        this.block = block;
    }

    public void setCancel(final boolean cancel) {
        this.cancel = cancel;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    public void setPersonalize(final boolean personalize) {
        this.personalize = personalize;
    }

    /**
     * Stores the reference as passed, so the getter returns the same object, or null if null was
     * passed.
     */
    public void setTokenType(final TokenPrincipalTypeVO tokenType) {
        this.tokenType = tokenType;
    }

    public void setUnblock(final boolean unblock) {
        this.unblock = unblock;
    }
}
