/*
 * Tests groups and group sets through the group service bean. It covers saving sets and member,
 * admin and broker groups, searching by set, the role of each group kind, the first-boot global
 * administrators, the order of removal, and validation of the initial status and automatic move.
 * Most tests build data with the saveSet and saveMemberGroup helpers inside asSystem. They confirm
 * results both through the service and by reading the groups and products tables with
 * JdbcTemplate. Names get a nanoTime suffix so repeated runs against the same database do not
 * collide.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.BrokerGroup;
import org.alnovel.entities.users.MemberGroup;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.Role;
import org.alnovel.model.users.groups.AdminGroupDTO;
import org.alnovel.model.users.groups.AdminGroupType;
import org.alnovel.model.users.groups.BasicGroupQuery;
import org.alnovel.model.users.groups.BrokerGroupDTO;
import org.alnovel.model.users.groups.GroupSetDTO;
import org.alnovel.model.users.groups.GroupSetVO;
import org.alnovel.model.users.groups.MemberGroupDTO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Groups and group sets: first-boot administrators, saving, searching by set, admin products, removal and status rules.
 */
@ExtendWith(ManagedStart.class)
class GroupServiceTest {

    @Test
    void savesGroupInSetAndSearchesBySet() {
        final String name = "Set " + System.nanoTime();
        final Long setId = asSystem(status -> saveSet(name));
        // The group is saved into the new set, with a name derived from the set name, for example
        // "Set 123 members".
        final Long groupId = asSystem(status -> saveMemberGroup(name + " members", setId, UserStatus.ACTIVE));

        final Set<Long> found = asSystem(status -> {
            final BasicGroupQuery query = new BasicGroupQuery();
            // Filtering by the set returns the set itself as well as its groups, which is why both
            // ids are expected.
            query.setGroupSet(new GroupSetVO(setId));
            return bean(GroupServiceLocal.class).search(query).getPageItems().stream().map(group -> group.getId()).collect(Collectors.toSet());
        });
        // Comparing sets ignores the order of the page items.
        assertEquals(Set.of(setId, groupId), found);
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        // The group's set column points to the set, so the link was stored and not only returned
        // by the search.
        assertEquals(setId, jdbc.queryForObject("select group_set_id from groups where id = ?", Long.class, groupId));
        // A group without an explicit configuration gets the one of its network
        assertTrue(jdbc.queryForObject("select configuration_id is not null from groups where id = ?", Boolean.class, groupId));
    }

    @Test
    void showDisabledAddsDisabledGroups() {
        final String name = "Set " + System.nanoTime();
        final Long setId = asSystem(status -> saveSet(name));
        final Long enabledId = asSystem(status -> saveMemberGroup(name + " enabled", setId, UserStatus.ACTIVE));
        final Long disabledId = asSystem(status -> saveMemberGroup(name + " disabled", setId, UserStatus.ACTIVE));
        // The group is disabled directly in the table, bypassing the service, so only the search
        // filter decides whether it is listed.
        bean(JdbcTemplate.class).update("update groups set enabled = false where id = ?", disabledId);

        final Set<Long> found = asSystem(status -> {
            final BasicGroupQuery query = new BasicGroupQuery();
            query.setGroupSet(new GroupSetVO(setId));
            // With showDisabled the disabled group is listed too, so the expected set holds the
            // set, the enabled group and the disabled group.
            query.setShowDisabled(true);
            return bean(GroupServiceLocal.class).search(query).getPageItems().stream().map(group -> group.getId()).collect(Collectors.toSet());
        });
        assertEquals(Set.of(setId, enabledId, disabledId), found);
    }

    @Test
    void adminGroupGetsItsOwnProduct() {
        final String name = "Admins " + System.nanoTime();
        final Long groupId = asSystem(status -> {
            final AdminGroupDTO dto = new AdminGroupDTO();
            dto.setName(name);
            dto.setEnabled(true);
            dto.setInitialUserStatus(UserStatus.ACTIVE);
            // Saving an admin group also creates a product for it, which the query below finds.
            return bean(GroupServiceLocal.class).save(dto);
        });
        // The join through admin_product_id finds the group's own product. A single name equal to
        // the group name shows that exactly one product was created and named after the group.
        final List<String> products = bean(JdbcTemplate.class).queryForList(
                "select p.name from products p join groups g on g.admin_product_id = p.id where g.id = ?", String.class, groupId);
        assertEquals(List.of(name), products);
    }

    @Test
    void memberAndBrokerGroupsHaveTheirRoles() {
        final Long groupId = asSystem(status -> saveMemberGroup("Members " + System.nanoTime(), null, UserStatus.ACTIVE));
        // find is generic, so the expected entity type is given at the call; the null set id
        // leaves this group outside any set.
        assertEquals(Role.MEMBER, asSystem(status -> bean(GroupServiceLocal.class).<MemberGroup> find(groupId).getRole()));
        final Long brokersId = asSystem(status -> {
            final BrokerGroupDTO dto = new BrokerGroupDTO();
            dto.setName("Brokers " + System.nanoTime());
            dto.setEnabled(true);
            dto.setInitialUserStatus(UserStatus.ACTIVE);
            return bean(GroupServiceLocal.class).save(dto);
        });
        // A broker group saved the same way reports the broker role.
        assertEquals(Role.BROKER, asSystem(status -> bean(GroupServiceLocal.class).<BrokerGroup> find(brokersId).getRole()));
    }

    @Test
    void firstBootHasGlobalAdministrators() {
        final List<Object> admins = asSystem(status -> {
            // The system admins group exists without any setup in the test, and its internal name,
            // admin type and product name are compared as one list.
            final AdminGroup group = bean(GroupServiceLocal.class).getSystemAdmins();
            return List.of(group.getInternalName(), group.getAdminType(), group.getAdminProduct().getName());
        });
        assertEquals(List.of("globalAdmins", AdminGroupType.GLOBAL, "Global administrators"), admins);
    }

    @Test
    void setWithGroupsIsNotRemovable() {
        final String name = "Set " + System.nanoTime();
        final Long setId = asSystem(status -> saveSet(name));
        final Long groupId = asSystem(status -> saveMemberGroup(name + " members", setId, UserStatus.ACTIVE));

        // The set still holds the group, so removing the set is refused.
        assertThrows(ValidationException.class, () -> asSystem(status -> {
            bean(GroupServiceLocal.class).remove(setId);
            return null;
        }));
        // Without groups (and the group without users) both go
        asSystem(status -> {
            // The group is removed first, because the set can only go once it is empty.
            bean(GroupServiceLocal.class).remove(groupId);
            return null;
        });
        asSystem(status -> {
            bean(GroupServiceLocal.class).remove(setId);
            return null;
        });
        // A count of zero over both ids shows both rows are gone.
        assertEquals(0, bean(JdbcTemplate.class).queryForObject("select count(*) from groups where id in (?, ?)", Integer.class, setId, groupId));
    }

    @Test
    void initialStatusAndAutomaticMoveAreValidated() {
        final String name = "Group " + System.nanoTime();
        // PENDING as the initial status is refused, and the error is attached to the
        // initialUserStatus property.
        final ValidationException pending = assertThrows(ValidationException.class, () -> asSystem(status -> saveMemberGroup(name, null, UserStatus.PENDING)));
        assertFalse(pending.getValidation().getPropertyErrors("initialUserStatus").isEmpty(), pending::toString);

        final ValidationException move = assertThrows(ValidationException.class, () -> asSystem(status -> {
            final MemberGroupDTO dto = new MemberGroupDTO();
            dto.setName(name);
            dto.setEnabled(true);
            dto.setInitialUserStatus(UserStatus.ACTIVE);
            // Turning on the automatic move without a period or a target group makes both of those
            // properties fail.
            dto.setMoveUsersAutomatically(true);
            return bean(GroupServiceLocal.class).save(dto);
        }));
        // copyOf makes the check independent of the order in which the errors are listed.
        assertEquals(Set.of("moveUsersAfterPeriod", "moveUsersToGroup"), Set.copyOf(move.getValidation().getProperties()), move::toString);
    }

    private Long saveSet(final String name) {
        final GroupSetDTO dto = new GroupSetDTO();
        dto.setName(name);
        return bean(GroupServiceLocal.class).save(dto);
    }

    /**
     * A null set id skips setting the set, so the group is saved without one.
     */
    private Long saveMemberGroup(final String name, final Long setId, final UserStatus initialStatus) {
        final MemberGroupDTO dto = new MemberGroupDTO();
        dto.setName(name);
        dto.setEnabled(true);
        dto.setInitialUserStatus(initialStatus);
        if (setId != null) {
            dto.setGroupSet(new GroupSetVO(setId));
        }
        return bean(GroupServiceLocal.class).save(dto);
    }
}
