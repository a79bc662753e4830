/*
 * Checks bulk actions from saving through their background run. Each test saves a change-status
 * action whose user query is limited to freshly registered administrators or to a new empty group,
 * polls bulk_actions until FINISHED where the action has users, and then checks stored counts,
 * service views, user statuses and entity logs. The last test saves the action inside a real login
 * session, so the background run's logged author can be compared with that administrator.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.access.SessionHandler;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.users.bulkactions.BulkActionNature;
import org.alnovel.model.users.bulkactions.BulkActionQuery;
import org.alnovel.model.users.bulkactions.BulkActionStatus;
import org.alnovel.model.users.bulkactions.BulkActionUserQuery;
import org.alnovel.model.users.bulkactions.BulkActionUserStatus;
import org.alnovel.model.users.bulkactions.BulkActionVO;
import org.alnovel.model.users.bulkactions.ChangeStatusBulkActionDTO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.MemberGroupDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Bulk actions: one run by its background task to its end stores its per-status counts, and its search and user list
 * show its properties; one saved by a logged-in administrator runs for each user as that administrator.
 */
@ExtendWith(ManagedStart.class)
class BulkActionServiceTest {

    @Test
    void finishedActionStoresItsCounts() throws InterruptedException {
        // Three freshly registered administrators. Their ids form the expected set in the last
        // assertion.
        final Set<Long> users = Set.of(registerAdmin(), registerAdmin(), registerAdmin());
        final BulkActionServiceLocal service = bean(BulkActionServiceLocal.class);
        final Long id = asSystem(status -> {
            final ChangeStatusBulkActionDTO dto = new ChangeStatusBulkActionDTO();
            dto.setNewStatus(UserStatus.BLOCKED);
            dto.setQuery(new UserQuery());
            // The query includes exactly these users, so the action has exactly three to process.
            dto.getQuery().setUsersToInclude(users.stream().map(UserVO::new).collect(Collectors.toSet()));
            return service.save(dto);
        });
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        // Polls up to 120 times, 500 ms apart (about 60 seconds). If the status never becomes
        // FINISHED, the loop just ends and the count assertion below fails.
        for (int i = 0; i < 120 && !"FINISHED".equals(jdbc.queryForObject("select status from bulk_actions where id = ?", String.class, id)); i++) {
            Thread.sleep(500);
        }

        // The stored counts must be compared as Integer values to equal Map.of. All three users
        // are expected as successes, with nothing pending, failed, skipped or canceled.
        assertEquals(Map.of("pending_users", 0, "success_users", 3, "error_users", 0, "skipped_users", 0, "canceled_users", 0), jdbc.queryForMap(
                "select pending_users, success_users, error_users, skipped_users, canceled_users from bulk_actions where id = ?", id));
        // getStatus reports the same three successes.
        assertEquals(3, (int) asSystem(status -> service.getStatus(id).getUsersByStatus().get(BulkActionUserStatus.SUCCESS)));
        // The default search must include the action. get() fails the test if the action is
        // missing from the returned page.
        final BulkActionVO found = asSystem(status -> service.search(new BulkActionQuery()).getPageItems().stream().filter(a -> id.equals(a.getId())).findFirst().get());
        assertEquals(List.of(BulkActionNature.CHANGE_STATUS, BulkActionStatus.FINISHED), List.of(found.getNature(), found.getStatus()));
        final BulkActionUserQuery query = new BulkActionUserQuery();
        query.setBulkAction(new BulkActionVO(id));
        // The success rows of the action's user list carry exactly the three registered ids.
        assertEquals(users, asSystem(status -> service.searchUsers(query).getPageItems().stream()
                .filter(u -> u.getStatus() == BulkActionUserStatus.SUCCESS).map(u -> u.getUser().getId()).collect(Collectors.toSet())));
    }

    @Test
    void actionWithoutUsersHasFullProgress() {
        final BulkActionServiceLocal service = bean(BulkActionServiceLocal.class);
        final Long id = asSystem(status -> {
            final MemberGroupDTO group = new MemberGroupDTO();
            group.setName("Empty " + System.nanoTime());
            group.setEnabled(true);
            group.setInitialUserStatus(UserStatus.ACTIVE);
            // The group is new, so the action's query matches no users.
            final Long groupId = bean(GroupServiceLocal.class).save(group);
            final ChangeStatusBulkActionDTO dto = new ChangeStatusBulkActionDTO();
            dto.setNewStatus(UserStatus.BLOCKED);
            dto.setQuery(new UserQuery());
            dto.getQuery().setGroups(Set.of(new BasicGroupVO(groupId)));
            return service.save(dto);
        });

        // With no users, progress is 1.0 right after saving, without waiting for the background
        // task.
        assertEquals(1d, (double) asSystem(status -> service.getStatus(id).getProgress()));
    }

    @Test
    void actionSavedByLoggedAdminRunsAsItsCreator() throws InterruptedException {
        // The administrator who creates the action; the two users registered next are its targets.
        final Long admin = registerAdmin();
        final List<Long> users = List.of(registerAdmin(), registerAdmin());
        final JdbcTemplate jdbc = bean(JdbcTemplate.class);
        // The administrator logs in as a person does, and saves the action in that session
        final String address = "127.0.0.9";
        final RequestData requestData = new RequestData();
        requestData.setRemoteAddress(address);
        final InvokerHandler invoker = bean(InvokerHandler.class);
        final UserLocatorVO locator = new UserLocatorVO();
        // The login principal is the administrator's username, read from the users table.
        locator.setPrincipal(jdbc.queryForObject("select username from users where id = ?", String.class, admin));
        // Logging in runs under a guest session on the main channel. The test relies on
        // registerAdmin having given this password, and the session token is returned for the next
        // call.
        final String token = invoker.runAsInTransaction(SessionDataFactory.guest(requestData, BuiltInChannel.MAIN.getInternalName()), TransactionLevel.READ_WRITE,
                status -> bean(SessionHandler.class).login(BuiltInChannel.MAIN.getInternalName(), address, null, locator, "abc12345", null).getSessionToken());
        // The stateful session built from the token makes the saving user the logged-in
        // administrator rather than the system.
        final Long id = invoker.runAsInTransaction(SessionDataFactory.stateful(token, address, requestData), TransactionLevel.READ_WRITE, status -> {
            final ChangeStatusBulkActionDTO dto = new ChangeStatusBulkActionDTO();
            dto.setNewStatus(UserStatus.BLOCKED);
            dto.setQuery(new UserQuery());
            dto.getQuery().setUsersToInclude(users.stream().map(UserVO::new).collect(Collectors.toSet()));
            return bean(BulkActionServiceLocal.class).save(dto);
        });
        for (int i = 0; i < 120 && !"FINISHED".equals(jdbc.queryForObject("select status from bulk_actions where id = ?", String.class, id)); i++) {
            Thread.sleep(500);
        }

        // No ordering is needed because both rows are expected to be SUCCESS.
        assertEquals(List.of("SUCCESS", "SUCCESS"), jdbc.queryForList("select status from bulk_actions_users where bulk_action_id = ?", String.class, id));
        // Both target users end up blocked.
        assertEquals(List.of("BLOCKED", "BLOCKED"), jdbc.queryForList("select status from users where id in (?, ?)", String.class, users.get(0), users.get(1)));
        // Each change is logged as done by the creator, from the local address of the background task
        assertEquals(List.of(Map.of("entity_id", users.get(0), "by_id", admin, "remote_address", "127.0.0.1"), Map.of("entity_id", users.get(1), "by_id", admin, "remote_address", "127.0.0.1")),
                jdbc.queryForList("select entity_id, by_id, remote_address from entity_logs where entity_action_log = 'CHANGE_USER_STATUS' and entity_id in (?, ?) order by entity_id",
                        users.get(0), users.get(1)));
    }
}
