/*
 * Lighter form of a token: value, status, owning user and four dates, each with a Property
 * descriptor typed on TokenVO. Unlike TokenDTO it has no principal type and no activateNow flag,
 * and all four of its dates are java.util.Date.
 */
package org.alnovel.model.access.tokens;

import java.util.Date;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object for a token.
 */
public class TokenVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * ACTIVATION_DEADLINE and EXPIRY_DATE declare Date.class here but DateTime.class in TokenDTO,
     * each matching its own class's field types.
     */
    public static final Property<Date, TokenVO> ACTIVATION_DATE = new Property<>(TokenVO.class, "activationDate", Date.class);
    public static final Property<Date, TokenVO> ACTIVATION_DEADLINE = new Property<>(TokenVO.class, "activationDeadline", Date.class);
    public static final Property<Date, TokenVO> CREATION_DATE = new Property<>(TokenVO.class, "creationDate", Date.class);
    public static final Property<Date, TokenVO> EXPIRY_DATE = new Property<>(TokenVO.class, "expiryDate", Date.class);
    public static final Property<TokenStatus, TokenVO> STATUS = new Property<>(TokenVO.class, "status", TokenStatus.class);
    public static final Property<UserVO, TokenVO> USER = new Property<>(TokenVO.class, "user", UserVO.class);
    public static final Property<String, TokenVO> VALUE = new Property<>(TokenVO.class, "value", String.class);

    /**
     * Date is mutable, and the getters and setters hand over the same instance. Changing a
     * returned Date therefore changes the token's stored date too.
     */
    private Date activationDate;
    private Date activationDeadline;
    private Date creationDate;
    private Date expiryDate;
    /**
     * status is null until set, and nothing here checks it against the dates.
     */
    private TokenStatus status;
    private UserVO user;
    private String value;

    /**
     * The no-argument constructor leaves the id unset, while the id form passes it to EntityVO.
     */
    public TokenVO() {
    }

    public TokenVO(final Long id) {
        super(id);
    }

    public Date getActivationDate() {
        return activationDate;
    }

    public Date getActivationDeadline() {
        return activationDeadline;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public TokenStatus getStatus() {
        return status;
    }

    public UserVO getUser() {
        return user;
    }

    public String getValue() {
        return value;
    }

    public void setActivationDate(final Date activationDate) {
        this.activationDate = activationDate;
    }

    public void setActivationDeadline(final Date activationDeadline) {
        this.activationDeadline = activationDeadline;
    }

    public void setCreationDate(final Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setExpiryDate(final Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setStatus(final TokenStatus status) {
        this.status = status;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setValue(final String value) {
        this.value = value;
    }

}
