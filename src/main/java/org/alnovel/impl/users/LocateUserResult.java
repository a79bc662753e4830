package org.alnovel.impl.users;

import java.io.Serializable;

import javax.persistence.EntityManager;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.AccessClient;
import org.alnovel.entities.access.Pin;
import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.access.Token;
import org.alnovel.entities.access.TrustedDevice;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomFieldValue;
import org.alnovel.entities.users.UserPrincipal;
import org.alnovel.model.users.users.UserLocatorDetailedVO;

/**
 * The result of locating a user: the principal by which the user was found (which may be the user
 * itself), the pin when the user was located by a trusted device, and the locator that was used.
 */
public class LocateUserResult implements UserPrincipal, Serializable {

    private static final long serialVersionUID = 1L;

    private UserPrincipal principal;
    private BasicUser basicUser;
    private Pin pin;
    private final UserLocatorDetailedVO locator;

    public LocateUserResult(final UserPrincipal principal) {
        this(principal, null, null);
    }

    public LocateUserResult(final UserPrincipal principal, final Pin pin, final UserLocatorDetailedVO locator) {
        this.principal = principal;
        this.basicUser = principal == null ? null : principal.getBasicUser();
        this.pin = pin;
        this.locator = locator;
    }

    @Override
    public AccessClient getAccessClient() {
        return principal.getAccessClient();
    }

    @Override
    public UserAccountType getAccountType() {
        return principal.getAccountType();
    }

    /**
     * When the user was located by an account number, the user account of that account type
     */
    public UserAccount getAccount() {
        final UserAccountType type = getAccountType();
        final User user = getUser();
        if (type == null || user == null) {
            return null;
        }
        return user.getAccounts().stream().filter(a -> type.equals(a.getType())).findFirst().orElse(null);
    }

    @Override
    public BasicUser getBasicUser() {
        return basicUser;
    }

    @Override
    public UserCustomFieldValue getCustomFieldValue() {
        return principal.getCustomFieldValue();
    }

    /**
     * Returns the locator used to find the user, with the principal type and value
     */
    public UserLocatorDetailedVO getLocator() {
        return locator;
    }

    @Override
    public MobilePhone getMobilePhone() {
        return principal.getMobilePhone();
    }

    /**
     * Returns the pin of the trusted device by which the user was located, if any
     */
    public Pin getPin() {
        return pin;
    }

    @Override
    public String getPrincipal() {
        return principal.getPrincipal();
    }

    @Override
    public PrincipalType getPrincipalType() {
        return principal.getPrincipalType();
    }

    @Override
    public Token getToken() {
        return principal.getToken();
    }

    @Override
    public TrustedDevice getTrustedDevice() {
        return principal.getTrustedDevice();
    }

    /**
     * Returns the located user when it is a user, not an operator
     */
    public User getUser() {
        return basicUser instanceof User ? (User) basicUser : null;
    }

    /**
     * Returns the principal by which the user was located
     */
    public UserPrincipal getUserPrincipal() {
        return principal;
    }

    /**
     * Attaches the entities of this result, which may have been loaded by another entity manager,
     * to the given one
     */
    public void reAttach(final EntityManager entityManager) {
        basicUser = reAttach(entityManager, basicUser);
        pin = reAttach(entityManager, pin);
        if (principal instanceof SimpleEntity) {
            principal = (UserPrincipal) reAttach(entityManager, (SimpleEntity) principal);
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends SimpleEntity> E reAttach(final EntityManager entityManager, final E entity) {
        if (entity == null || entity.getId() == null || entityManager.contains(entity)) {
            return entity;
        }
        return (E) entityManager.find(entity.getClass(), entity.getId());
    }
}
