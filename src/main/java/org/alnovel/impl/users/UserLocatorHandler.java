package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import org.alnovel.entities.access.PrincipalType;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.utils.StringHelper;
import org.alnovel.impl.utils.conversion.VOFiller;

/**
 * Interface used to locate users
 */
public interface UserLocatorHandler {

    /**
     * Transforms a locator into some readable string.
     */
    public static String asString(UserLocatorVO locator) {
        // Precedence is id, then a non-blank username, then the principal. For example, id 5 gives
        // "id:5", and principal type "x" with principal "y" gives "x:y".
        if (locator == null) {
            return null;
        }
        if (locator.getId() != null) {
            return "id:" + locator.getId();
        } else if (StringHelper.isNotBlank(locator.getUsername())) {
            return "username:" + locator.getUsername();
        } else {
            // A blank principal type becomes null, so the principal is returned alone, and that
            // principal may itself be null.
            String principalType = StringHelper.trimToNull(locator.getPrincipalType());
            return principalType == null ? locator.getPrincipal() : principalType + ":" + locator.getPrincipal();
        }
    }

    /**
     * Finds a user represented by this VO
     */
    public LocateUserResult locate(Network network, UserLocatorVO locator);

    /**
     * Finds a user represented by this VO and a set of options
     */
    public LocateUserResult locate(Network network, UserLocatorVO locator, Set<LocateUserOption> options);

    /**
     * Finds a user represented by this VO and a set of options, allowed principals and default principal type
     */
    public LocateUserResult locate(Network network, UserLocatorVO locator, Set<LocateUserOption> options, Collection<PrincipalType> allowedPrincipals, PrincipalType defaultPrincipalType);

    /**
     * Finds a user represented by this VO
     */
    public LocateUserResult locate(UserLocatorVO locator);

    /**
     * Finds a user represented by this VO and a set of options
     */
    public LocateUserResult locate(UserLocatorVO locator, Set<LocateUserOption> options);

    /**
     * Finds a user represented by this VO and a set of options, allowed principals and default principal type
     */
    public LocateUserResult locate(UserLocatorVO locator, Set<LocateUserOption> options, Collection<PrincipalType> allowedPrincipals, PrincipalType defaultPrincipalType);

    /**
     * Returns a {@link BasicUserVOFiller} instance
     */
    public BasicUserVOFiller newVoFiller();

    /**
     * Converts a BasicUserVO to the actual user, or the session user if userVO represents the session user
     */
    public BasicUser toBasicUserOrCurrent(BasicUserVO userVO);

    /**
     * Converts a BasicUserVO to the actual user, or the session user if userVO represents the session user
     */
    public User toUserOrCurrent(BasicUserVO userVO);

    /**
     * Collects VOs through add, then fill populates all of them in one step. VOs added after fill
     * are not covered by that call.
     */
    interface BasicUserVOFiller {

        /**
         * Adds a BasicUserVO to fill later on
         */
        public void add(BasicUserVO basicUserVO);

        /**
         * Effectively fills the data added to this filler.
         */
        void fill();
    }

    VOFiller<BasicUserVO> newVOFiller();

}
