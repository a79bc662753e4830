/*
 * Tests searching for users and locating a single user through UserServiceLocal. Each test creates
 * its own administrator group named after a unique base-36 nanoTime string and registers users
 * into it with register. search runs a UserQuery and collects the ids on the result page into a
 * set, and locate resolves a principal string to a user id. Because the group is new, a search by
 * group returns only the users this test registered.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.users.User;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.users.groups.AdminGroupDTO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.LocateUserException;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * User search and location: by keywords and group, and by a principal that may be any principal type.
 */
@ExtendWith(ManagedStart.class)
class UserSearchTest {

    @Test
    void searchesByKeywordsAndGroup() {
        // One unique base string names the group and is the stem of every login name, so keyword
        // and group results can't pick up users from other tests.
        final String username = "s" + Long.toString(System.nanoTime(), 36);
        final Long group = adminGroup(username);
        final Long first = register(group, username + "a");
        final Long second = register(group, username + "b");

        final UserQuery byKeywords = new UserQuery();
        byKeywords.setKeywords(username + "a");
        // The keywords username + "a" match only the first user; the second login name ends in "b"
        // and doesn't contain them.
        assertEquals(Set.of(first), search(byKeywords));
        final UserQuery byGroup = new UserQuery();
        byGroup.setGroups(Set.of(new BasicGroupVO(group)));
        // Both users share the fresh group, so a search by group alone must return exactly the
        // two.
        assertEquals(Set.of(first, second), search(byGroup));
    }

    @Test
    void locatesByPrincipal() {
        final String username = "l" + Long.toString(System.nanoTime(), 36);
        final Long id = register(adminGroup(username), username);

        // The principal is tried as each principal type (account number, e-mail, login name, ...) in turn
        assertEquals(id, locate(username));
        // register sets the e-mail to the login name plus "@mail.com", so this principal finds the
        // same user as an e-mail.
        assertEquals(id, locate(username + "@mail.com"));
        // "x" + username matches neither the login name nor the e-mail, so locating it must throw.
        assertThrows(LocateUserException.class, () -> locate("x" + username));
    }

    private Set<Long> search(final UserQuery query) {
        // Only the items of the returned page are collected; this is enough here because each
        // search expects at most two users.
        return asSystem(status -> bean(UserServiceLocal.class).search(query).getPageItems().stream().map(user -> user.getId()).collect(Collectors.toSet()));
    }

    private Long locate(final String principal) {
        final UserLocatorVO locator = new UserLocatorVO();
        locator.setPrincipal(principal);
        // The locator carries just the principal string; the id of the located user is returned.
        return asSystem(status -> bean(UserServiceLocal.class).locate(locator).getId());
    }

    private Long adminGroup(final String name) {
        return asSystem(status -> {
            final AdminGroupDTO group = new AdminGroupDTO();
            group.setName("Admins " + name);
            group.setEnabled(true);
            // Users registered into the group start as ACTIVE.
            group.setInitialUserStatus(UserStatus.ACTIVE);
            return bean(GroupServiceLocal.class).save(group);
        });
    }

    /**
     * A user registered into the group, with the login password abc12345
     */
    private Long register(final Long group, final String username) {
        // Uses the same registration as UserRegistrationTest: e-mail derived from the login name,
        // no activation e-mail, and the login password set and confirmed.
        return asSystem(status -> {
            final UserRegistrationDTO dto = new UserRegistrationDTO();
            dto.setGroup(new GroupVO(group));
            dto.setName("User " + username);
            dto.setUsername(username);
            dto.setEmail(username + "@mail.com");
            dto.setSkipActivationEmail(true);
            final PasswordRegistrationDTO password = new PasswordRegistrationDTO();
            password.setType(new PasswordTypeVO(PasswordTypeVO.INTERNAL_NAME, "loginPassword"));
            password.setAssign(true);
            password.setValue("abc12345");
            password.setConfirmationValue("abc12345");
            dto.setPasswords(List.of(password));
            return bean(UserServiceLocal.class).register(dto).getUser().getId();
        });
    }
}
