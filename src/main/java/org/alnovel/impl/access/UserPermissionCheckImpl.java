/*
 * A fluent permission check about one target user. Callers first set either "my" permissions or a
 * boolean supplier for when the logged user is the target, and "user" permissions for when another
 * user is checked, then call granted. The two my(...) overloads exclude each other, and both
 * my(...) and user(...) reject permissions whose user access does not fit their branch. value and
 * values only narrow the base methods' return type so chaining keeps this interface.
 */
package org.alnovel.impl.access;

import java.util.Collection;
import java.util.function.BooleanSupplier;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionUserAccess;

/**
 * Implementation of {@link UserPermissionCheck}
 */
public class UserPermissionCheckImpl extends BasePermissionCheckImpl implements UserPermissionCheck {

    private final User user;
    private final BasicUser basicUser;
    /**
     * For both arrays, null means "not configured" and leads to denial, while an empty array means
     * "configured without permissions" and usually grants.
     */
    private Permission[] myPermissions;
    private BooleanSupplier myPermissionSupplier;
    private Permission[] userPermissions;

    public UserPermissionCheckImpl(final boolean alwaysAllowed, final AuthHandler authHandler, final SessionData sessionData, final BasicUser basicUser) {
        super(alwaysAllowed, authHandler, sessionData);
        if (basicUser == null) {
            throw new IllegalArgumentException("Null user passed to a permission check");
        }
        this.basicUser = basicUser;
        user = basicUser.getUser();
    }

    @Override
    public boolean granted() {
        final User loggedUser = sessionData.getLoggedUser();
        // The two sides are compared through getUser(). A null logged user, such as a guest,
        // always takes the other-user branch.
        if (loggedUser == null || !loggedUser.getUser().equals(user)) {
            // *********************************************************
            // When checking a user different from the logged one, just
            // check for the user permission
            if (userPermissions == null) {
                // No user permission was provided - disallow access
                return false;
            }
            if (userPermissions.length == 0) {
                // No actual permissions were provided - just allow access
                return true;
            }
            // Every permission must pass its relation test, and any failure denies. MANAGEMENT_*
            // needs the session to manage the user, RELATIONSHIP_* and MY_OR_RELATIONSHIP need it
            // to relate to the user, and the MEMBER variants and MY_OR_RELATIONSHIP also need a
            // member. Other modes, such as MY, pass user(...) but throw here.
            for (final Permission permission : userPermissions) {
                final PermissionUserAccess userAccess = permission.getUserAccess();
                switch (userAccess) {
                    case MANAGEMENT_ANY:
                    case MANAGEMENT_MEMBER:
                        if (!sessionData.manages(user) || userAccess == PermissionUserAccess.MANAGEMENT_MEMBER && !user.isMember()) {
                            return false;
                        }
                        break;
                    case RELATIONSHIP_ANY:
                    case RELATIONSHIP_MEMBER:
                    case MY_OR_RELATIONSHIP:
                        if (!sessionData.relatesTo(user) || (userAccess == PermissionUserAccess.RELATIONSHIP_MEMBER || userAccess == PermissionUserAccess.MY_OR_RELATIONSHIP) && !user.isMember()) {
                            return false;
                        }
                        break;
                    default:
                        throw new IllegalStateException("Invalid user access on permission check");
                }
            }
            // After the relation tests, at least one permission must be held. For example, with A
            // as MANAGEMENT_ANY and B as RELATIONSHIP_ANY, the session must both manage and relate
            // to the user, and then holding either A or B grants.
            return hasAnyPermission(userPermissions);
        } else {
            // *********************************************************
            // When checking the current user, check either as the my
            // or user permission
            if (myPermissions == null) {
                // A my permission was not set - try the boolean supplier
                if (myPermissionSupplier == null) {
                    // No boolean supplier was set - not granted
                    return false;
                } else {
                    // Use the boolean supplier
                    return myPermissionSupplier.getAsBoolean();
                }
            } else if (myPermissions.length == 0) {
                // No actual permissions were provided
                // If the owner is logged or it's not a restricted operator,
                // just allow access.
                return sessionData.getLoggedBasicUser().equals(basicUser) || !sessionData.isRestrictedOperator();
            } else {
                return hasAnyPermission(myPermissions);
            }
        }
    }

    @Override
    public UserPermissionCheck my(final BooleanSupplier permissionSupplier) {
        // Setting the supplier again simply replaces it; only mixing it with my permissions is
        // rejected.
        if (myPermissions != null) {
            throw new IllegalStateException("The my permissions were already set. You must use only one of the my(...) methods");
        }
        myPermissionSupplier = permissionSupplier;
        return this;
    }

    @Override
    public UserPermissionCheck my(final Permission... permissions) {
        if (myPermissionSupplier != null) {
            throw new IllegalStateException("A my boolean supplier was already set. You must use only one of the my(...) methods");
        }
        myPermissions = permissions;
        // Each my permission must have a null, MY or MY_OR_RELATIONSHIP user access; anything else
        // is an IllegalArgumentException.
        for (final Permission permission : permissions) {
            final PermissionUserAccess userAccess = permission.getUserAccess();
            if (userAccess != null && userAccess != PermissionUserAccess.MY && userAccess != PermissionUserAccess.MY_OR_RELATIONSHIP) {
                throw new IllegalArgumentException("Permission " + permission + " user as 'my' permission on user permission check, but it's user access is " + userAccess);
            }
        }
        return this;
    }

    @Override
    public UserPermissionCheck user(final Permission... permissions) {
        userPermissions = permissions;
        // Only NONE is rejected here; other modes that granted cannot handle fail later, when
        // granted runs.
        for (final Permission permission : permissions) {
            final PermissionUserAccess userAccess = permission.getUserAccess();
            if (userAccess == PermissionUserAccess.NONE) {
                throw new IllegalArgumentException("Permission " + permission + " user as 'user' permission on user permission check, but it's user access is " + userAccess);
            }
        }
        return this;
    }

    @Override
    public UserPermissionCheck value(final Object value) {
        // The cast succeeds only while the base method returns this object or another
        // UserPermissionCheck.
        return (UserPermissionCheck) super.value(value);
    }

    @Override
    public UserPermissionCheck values(final Collection<?> values) {
        return (UserPermissionCheck) super.values(values);
    }
}
