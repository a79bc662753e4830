/*
 * Tests user status changes through UserStatusServiceLocal and the change-status bulk action.
 * changeStatus sends a ChangeUserStatusParams for a user created by registerAdmin, and the test
 * then reads the users row and the status logs. The bulk test saves an action whose query covers
 * only that user, then calls processNext until it returns false before checking the per-user
 * result. possible asks the service which new statuses it allows for an unsaved user set to a
 * given status.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.users.MemberGroup;
import org.alnovel.entities.users.User;
import org.alnovel.model.ValidationException;
import org.alnovel.model.users.bulkactions.BulkActionDataParams;
import org.alnovel.model.users.bulkactions.BulkActionNature;
import org.alnovel.model.users.bulkactions.ChangeStatusBulkActionDTO;
import org.alnovel.model.users.users.ChangeUserStatusParams;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * User status changes: the change and its log, the statuses a user may go to from each status, and a bulk change on a
 * search.
 */
@ExtendWith(ManagedStart.class)
class UserStatusServiceTest {

    @Test
    void changesStatusAndLogsIt() {
        final Long user = registerAdmin();
        // The user starts as ACTIVE, so this change must close that log and open a new one.
        changeStatus(user, UserStatus.BLOCKED);

        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        assertEquals(UserStatus.BLOCKED.name(), jdbc.queryForObject("select status from users where id = ?", String.class, user));
        // The initial status log is closed, the new one open
        assertEquals(List.of("ACTIVE:true", "BLOCKED:false"), jdbc.queryForList(
                "select status || ':' || (end_date is not null) from user_status_logs where user_id = ? order by id", String.class, user));
        // A blocked user can't go to pending
        final ValidationException e = assertThrows(ValidationException.class, () -> changeStatus(user, UserStatus.PENDING));
        assertEquals(List.of("status"), e.getValidation().getProperties(), e::toString);
    }

    @Test
    void changesStatusInBulkOnSearch() {
        final Long user = registerAdmin();
        final Long action = asSystem(status -> {
            final BulkActionServiceLocal service = bean(BulkActionServiceLocal.class);
            final BulkActionDataParams params = new BulkActionDataParams();
            params.setNature(BulkActionNature.CHANGE_STATUS);
            // For the CHANGE_STATUS nature, getDataForNew is expected to give a
            // ChangeStatusBulkActionDTO, hence the cast; it is then filled and saved.
            final ChangeStatusBulkActionDTO dto = (ChangeStatusBulkActionDTO) service.getDataForNew(params).getDto();
            dto.setQuery(new UserQuery());
            // The query includes only the registered user, so the action touches nothing else.
            dto.getQuery().setUsersToInclude(Set.of(new UserVO(user)));
            dto.setNewStatus(UserStatus.DISABLED);
            return service.save(dto);
        });
        // Processed as its background task does, one user per transaction
        while (bean(BulkActionServiceLocal.class).processNext(action)) {
        }
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        // A single SUCCESS row shows the one user was processed exactly once.
        assertEquals(List.of("SUCCESS"), jdbc.queryForList("select status from bulk_actions_users where bulk_action_id = ?", String.class, action));
        assertEquals(UserStatus.DISABLED.name(), jdbc.queryForObject("select status from users where id = ?", String.class, user));
    }

    @Test
    void transitionsFromEachStatus() {
        // From ACTIVE, every status except PENDING and ACTIVE itself is allowed.
        assertEquals(EnumSet.of(UserStatus.BLOCKED, UserStatus.DISABLED, UserStatus.REMOVED, UserStatus.PURGED), possible(UserStatus.ACTIVE));
        assertEquals(EnumSet.of(UserStatus.ACTIVE, UserStatus.DISABLED, UserStatus.REMOVED, UserStatus.PURGED), possible(UserStatus.BLOCKED));
        assertEquals(EnumSet.of(UserStatus.ACTIVE, UserStatus.BLOCKED, UserStatus.REMOVED, UserStatus.PURGED), possible(UserStatus.DISABLED));
        // A removed user can only be purged; pending and purged users go nowhere
        assertEquals(EnumSet.of(UserStatus.PURGED), possible(UserStatus.REMOVED));
        assertEquals(Set.of(), possible(UserStatus.PENDING));
        assertEquals(Set.of(), possible(UserStatus.PURGED));
    }

    private void changeStatus(final Long user, final UserStatus newStatus) {
        asSystem(status -> {
            final ChangeUserStatusParams params = new ChangeUserStatusParams();
            params.setUser(new UserVO(user));
            params.setStatus(newStatus);
            params.setComment("Test");
            bean(UserStatusServiceLocal.class).changeStatus(params);
            return null;
        });
    }

    private Set<UserStatus> possible(final UserStatus current) {
        // The user is never saved; the test gives it a new member group and sets nothing but its
        // status.
        final User user = new User(new MemberGroup());
        user.setStatus(current);
        // Set.copyOf turns whatever collection the service returns into a set, so it can be
        // compared with EnumSet or Set.of by set equality.
        return Set.copyOf(asSystem(status -> bean(UserStatusServiceLocal.class).getPossibleNewStatuses(user)));
    }
}
