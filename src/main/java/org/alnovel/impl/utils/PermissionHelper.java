package org.alnovel.impl.utils;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import org.alnovel.entities.users.RoleContainer;
import org.alnovel.model.IEntity;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.Role;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;

/**
 * Helper class for checking permissions
 * 
 */
public class PermissionHelper {

    /**
     * Return a new set with all roles that are valid on the given role
     * container
     */
    public static Set<Role> allRoles(final RoleContainer roleContainer) {
        // An EnumSet keeps the roles in declaration order.
        final Set<Role> set = EnumSet.noneOf(Role.class);
        for (final Role role : Role.values()) {
            if (hasRole(roleContainer, role)) {
                set.add(role);
            }
        }
        return set;
    }

    /**
     * Applies the allowed collection to maybe the selection.<br>
     * In doing so, the/a resulting set is returned where the selection is reduced to those elements in the allowed collection.<br>
     * The selection may be <code>null</code> <br>
     * 
     * @throws PermissionDeniedException
     *             if the result set will be empty or if the allowed collection isn't set.
     */
    public static <E, A extends E> Set<E> applyAllowed(Collection<E> selection, Collection<A> allowed) throws PermissionDeniedException {
        Set<E> result;

        // An empty or null allowed collection is denied even when the selection is empty.
        checkNotEmpty(allowed);

        if (CollectionHelper.isEmpty(selection)) {
            // An empty selection means everything allowed; either way the result is a new set the
            // caller may change.
            result = new HashSet<E>(allowed);
        } else {
            result = new HashSet<E>(selection);
            result.retainAll(allowed);

            // Only denied when none of the selected elements are allowed; disallowed ones are
            // dropped silently.
            if (result.isEmpty()) {
                throw new PermissionDeniedException();
            }
        }

        return result;
    }

    /**
     * Checks if a given collection of elements contains the associated member
     * 
     * @throws PermissionDeniedException
     *             if not
     */
    public static <T> void checkContains(Collection<? super T> allowed, T element) {
        // A null allowed collection is denied the same way as a missing element.
        if (allowed == null || !allowed.contains(element)) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * Checks if a given collection of elements contains an element with the
     * designated id
     * 
     * @throws PermissionDeniedException
     *             if not
     */
    public static void checkContainsId(Collection<? extends IEntity> allowed, Long id) {
        boolean found = false;
        if (CollectionHelper.isNotEmpty(allowed)) {
            for (IEntity element : allowed) {
                // Null elements are skipped instead of failing; a null id never matches, so it is
                // always denied.
                if (element == null) {
                    continue;
                }
                if (element.getId().equals(id)) {
                    found = true;
                    break;
                }

            }
        }

        if (!found) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * Checks if a collection is empty
     * 
     * @throws PermissionDeniedException
     *             if its not
     */
    public static void checkEmpty(Collection<?> collection) {
        if (CollectionHelper.isNotEmpty(collection)) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * Checks if the given objects are equal. See
     * {@link ObjectHelper#equalsOrBothNull(Object, Object)}
     * 
     * @throws PermissionDeniedException
     *             if not
     */
    public static void checkEquals(Object given, Object test) {
        // Two nulls count as equal and pass.
        if (!ObjectHelper.equalsOrBothNull(given, test)) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * Checks if a collection is NOT empty
     * 
     * @throws PermissionDeniedException
     *             if it is
     */
    public static void checkNotEmpty(Collection<?> collection) {
        if (CollectionHelper.isEmpty(collection)) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * Checks if an object is NOT NULL
     * 
     * @throws PermissionDeniedException
     *             if it is
     */
    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new PermissionDeniedException();
        }
    }

    /**
     * <p>
     * Test if a selection is included in a set of allowed elements<br>
     * If the selection is empty, simply return the set of all allowed
     * elements<br>
     * </p>
     * 
     * @throws PermissionDeniedException
     *             if the selection elements aren't allowed elements
     */
    public static <C extends Collection<?>> C checkSelection(final C allowedElements, final C selection) {
        return checkSelection(allowedElements, selection, false);
    }

    /**
     * Same as {@link #checkSelection(Collection, Collection)} but allows an
     * empty set of allowed values, returning null when the selection is empty too
     */
    public static <C extends Collection<?>> C checkSelection(final C allowedElements, final C selection,
            final boolean allowEmptyElements) {
        final C result;

        // Only with allowEmptyElements and an empty selection does this return null instead of
        // denying.
        if (CollectionHelper.isEmpty(allowedElements)) {
            if (allowEmptyElements && !CollectionHelper.isNotEmpty(selection)) {
                return null;
            }
            throw new PermissionDeniedException();
        } else if (CollectionHelper.isEmpty(selection)) {
            // Returns the given collection itself, not a copy, in both accepting branches.
            result = allowedElements;
        } else if (!allowedElements.containsAll(selection)) {
            throw new PermissionDeniedException();
        } else {
            result = selection;
        }
        return result;
    }

    public static boolean hasRole(RoleContainer roleContainer, Role role) {
        switch (role) {
        case ADMIN:return roleContainer.isAdmin();
        case BROKER:return roleContainer.isBroker();
        case GLOBAL_ADMIN:return roleContainer.isGlobalAdmin();
        case MEMBER:return roleContainer.isMember();
        case NETWORK_ADMIN:return roleContainer.isNetworkAdmin();
        case OPERATOR:return roleContainer.isOperator();
        case ALIAS_OPERATOR:return roleContainer.isAliasOperator();
        case RESTRICTED_OPERATOR:return roleContainer.isRestrictedOperator();
        }
        // Reached for any role not listed in the switch, which then counts as absent.
        return false;
    }

}
