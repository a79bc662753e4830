/*
 * Describes one authorization level as a transfer object: an amount range, a numeric level, a
 * transfer type, a set of authorization roles, an internal name, and flags for broker, payer,
 * receiver and showing comments to users. Each field has a static descriptor and a getter/setter
 * pair that simply store and return values. The three party flags are primitive booleans, so they
 * default to false and can't be null. By contrast, level and showCommentsToUsers are wrapper types
 * that start as null.
 */
package org.alnovel.model.banking.authorizationlevels;

import java.util.Set;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.banking.authorizationroles.AuthorizationRoleVO;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.utils.DecimalRangeDTO;

/**
 * Data transfer object for authorization level.
 */
public class AuthorizationLevelDTO extends EntityDTO implements IInternalNamedEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Descriptors for the primitive boolean fields still use Boolean as their value type, since a
     * generic type parameter can't be a primitive.
     */
    public static final Property<DecimalRangeDTO, AuthorizationLevelDTO> AMOUNT_RANGE = new Property<>(AuthorizationLevelDTO.class, "amountRange", DecimalRangeDTO.class);
    public static final Property<Boolean, AuthorizationLevelDTO> BROKER = new Property<>(AuthorizationLevelDTO.class, "broker", Boolean.class);
    public static final Property<String, AuthorizationLevelDTO> INTERNAL_NAME = new Property<>(AuthorizationLevelDTO.class, "internalName", String.class);
    public static final Property<Integer, AuthorizationLevelDTO> LEVEL = new Property<>(AuthorizationLevelDTO.class, "level", Integer.class);
    public static final Property<Boolean, AuthorizationLevelDTO> PAYER = new Property<>(AuthorizationLevelDTO.class, "payer", Boolean.class);
    public static final Property<Boolean, AuthorizationLevelDTO> RECEIVER = new Property<>(AuthorizationLevelDTO.class, "receiver", Boolean.class);
    public static final SetProperty<AuthorizationRoleVO, AuthorizationLevelDTO> ROLES = new SetProperty<>(AuthorizationLevelDTO.class, "roles", AuthorizationRoleVO.class);
    public static final Property<Boolean, AuthorizationLevelDTO> SHOW_COMMENTS_TO_USERS = new Property<>(AuthorizationLevelDTO.class, "showCommentsToUsers", Boolean.class);
    public static final Property<TransferTypeVO, AuthorizationLevelDTO> TRANSFER_TYPE = new Property<>(AuthorizationLevelDTO.class, "transferType", TransferTypeVO.class);

    /**
     * The bounds live inside DecimalRangeDTO; nothing here checks them against the level or the
     * transfer type.
     */
    private DecimalRangeDTO amountRange;
    private boolean broker;
    private String internalName;
    /**
     * Integer rather than int, so an unset level is null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer level;
    private boolean payer;
    private boolean receiver;
    /**
     * A Set, so each role counts once under its equals; the set is kept by reference and getRoles
     * returns it unchanged.
     */
    private Set<AuthorizationRoleVO> roles;
    /**
     * The Boolean wrapper gives three states: true, false, and null when never set; testing null
     * directly in a condition throws NullPointerException.
     */
    private Boolean showCommentsToUsers;
    private TransferTypeVO transferType;

    public DecimalRangeDTO getAmountRange() {
        return amountRange;
    }

    public String getInternalName() {
        return internalName;
    }

    public Integer getLevel() {
        return level;
    }

    public Set<AuthorizationRoleVO> getRoles() {
        return roles;
    }

    public Boolean getShowCommentsToUsers() {
        return showCommentsToUsers;
    }

    public TransferTypeVO getTransferType() {
        return transferType;
    }

    /**
     * Primitive flags use the isX getter form, while the Boolean field uses getX, following bean
     * naming.
     */
    public boolean isBroker() {
        return broker;
    }

    public boolean isPayer() {
        return payer;
    }

    public boolean isReceiver() {
        return receiver;
    }

    public void setAmountRange(final DecimalRangeDTO amountRange) {
        this.amountRange = amountRange;
    }

    public void setBroker(final boolean broker) {
        this.broker = broker;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

    public void setLevel(final Integer level) {
        this.level = level;
    }

    public void setPayer(final boolean payer) {
        this.payer = payer;
    }

    public void setReceiver(final boolean receiver) {
        this.receiver = receiver;
    }

    public void setRoles(final Set<AuthorizationRoleVO> roles) {
        this.roles = roles;
    }

    public void setShowCommentsToUsers(final Boolean showCommentsToUsers) {
        this.showCommentsToUsers = showCommentsToUsers;
    }

    public void setTransferType(final TransferTypeVO transferType) {
        this.transferType = transferType;
    }
}
