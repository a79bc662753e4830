/*
 * Full transfer form of a token: its string value, principal type, owning user, status and
 * lifecycle dates, plus a flag to activate it at once. Every field has a Property descriptor typed
 * on TokenDTO that gives its string name and its value class.
 */
package org.alnovel.model.access.tokens;

import java.util.Date;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.utils.DateTime;

/**
 * Data transfer object for a token.
 */
public class TokenDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * activateNow is a primitive boolean, so it reads false when never set, even though its
     * descriptor declares Boolean.class.
     */
    public static final Property<Boolean, TokenDTO> ACTIVATE_NOW = new Property<>(TokenDTO.class, "activateNow", Boolean.class);
    /**
     * Two date types are in use. activationDate and creationDate are java.util.Date, while
     * activationDeadline and expiryDate are DateTime. TokenVO holds all four as Date, so the two
     * classes differ in type for the last two.
     */
    public static final Property<Date, TokenDTO> ACTIVATION_DATE = new Property<>(TokenDTO.class, "activationDate", Date.class);
    public static final Property<DateTime, TokenDTO> ACTIVATION_DEADLINE = new Property<>(TokenDTO.class, "activationDeadline", DateTime.class);
    public static final Property<Date, TokenDTO> CREATION_DATE = new Property<>(TokenDTO.class, "creationDate", Date.class);
    public static final Property<DateTime, TokenDTO> EXPIRY_DATE = new Property<>(TokenDTO.class, "expiryDate", DateTime.class);
    public static final Property<TokenStatus, TokenDTO> STATUS = new Property<>(TokenDTO.class, "status", TokenStatus.class);
    /**
     * type is a TokenPrincipalTypeVO, whose own tokenType gives the physical kind. user is a full
     * UserVO here, while the action DTOs locate users through UserLocatorVO.
     */
    public static final Property<TokenPrincipalTypeVO, TokenDTO> TYPE = new Property<>(TokenDTO.class, "type", TokenPrincipalTypeVO.class);
    public static final Property<UserVO, TokenDTO> USER = new Property<>(TokenDTO.class, "user", UserVO.class);
    public static final Property<String, TokenDTO> VALUE = new Property<>(TokenDTO.class, "value", String.class);

    private boolean activateNow;
    private Date activationDate;
    private DateTime activationDeadline;
    private Date creationDate;
    private DateTime expiryDate;
    /**
     * status is one of the TokenStatus constants, such as PENDING_ACTIVATION or UNASSIGNED, and is
     * null until set. Nothing in this class derives it from the dates.
     */
    private TokenStatus status;
    private TokenPrincipalTypeVO type;
    private UserVO user;
    /**
     * value holds the token string, and this bean checks no format or mask against it.
     */
    private String value;

    public Date getActivationDate() {
        return activationDate;
    }

    public DateTime getActivationDeadline() {
        return activationDeadline;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public DateTime getExpiryDate() {
        return expiryDate;
    }

    public TokenStatus getStatus() {
        return status;
    }

    public TokenPrincipalTypeVO getType() {
        return type;
    }

    public UserVO getUser() {
        return user;
    }

    public String getValue() {
        return value;
    }

    public boolean isActivateNow() {
        return activateNow;
    }

    public void setActivateNow(final boolean activateNow) {
        this.activateNow = activateNow;
    }

    public void setActivationDate(final Date activationDate) {
        this.activationDate = activationDate;
    }

    public void setActivationDeadline(final DateTime activationDeadline) {
        this.activationDeadline = activationDeadline;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setExpiryDate(final DateTime expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setStatus(final TokenStatus status) {
        this.status = status;
    }

    public void setType(final TokenPrincipalTypeVO type) {
        this.type = type;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setValue(final String value) {
        this.value = value;
    }

}
