package org.alnovel.impl.users;

import com.querydsl.core.types.dsl.DateTimeExpression;

import java.util.Collection;
import java.util.Date;

import org.alnovel.entities.system.Language;
import org.alnovel.entities.users.QUserGroup;
import org.alnovel.entities.users.QUserGroupLog;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.groups.ChangeGroupDTO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Recurring task responsible for moving users to the group configured in
 * their current group, once the configured period has elapsed
 */
@Component
public class MoveUsersToGroupRecurringTask extends EntityBatchRecurringTask<User> {

	@Autowired
	private UserGroupServiceLocal userGroupService;
	@Autowired
	private AlertServiceLocal alertService;
	@Autowired
	private TranslationHandler translationHandler;

	public MoveUsersToGroupRecurringTask() {
		super(User.class);
	}

	@Override
	public MessageKey getMessageKey() {
		return SystemKeys.RecurringTasks.MOVE_USERS_TO_GROUP;
	}

	/**
	 * Errors are reported by an alert instead
	 */
	@Override
	protected boolean doShouldGenerateErrorLog(final Long id, final Throwable e) {
		// Returning false suppresses the error log, because finish sends an alert instead.
		return false;
	}

	/**
	 * Take care of sending an alert on errors
	 */
	@Override
	protected void finish(final User user, final Throwable e) throws Throwable {
		// The current group log entry is flagged as failed. nextIds skips flagged entries, so the
		// user is not retried on every run.
		if (e != null) {
			// Mark the log so that the error occurred
			final QUserGroupLog ugl = QUserGroupLog.userGroupLog;
			update(ugl).where(ugl.user().eq(user), ugl.endDate.isNull(), ugl.group().eq(user.getGroup()))
					.set(ugl.movedUserFailed, true).execute();

			// Send the alert
			final UserGroup group = (UserGroup) user.getGroup();
			// The expected move date is the start of the current membership plus the group's
			// period. For example, a start on day 1 with a 30-day period gives day 31.
			final Date moveDate = DateHelper.add(from(ugl).where(ugl.user().eq(user), ugl.endDate.isNull(), ugl.group().eq(user.getGroup())).singleResult(ugl.startDate), group.getMoveUsersAfterPeriod());
			alertService.create(user, UserAlertType.MOVE_USER_AUTOMATICALLY_FAILED, user, group.getMoveUsersToGroup(), group, moveDate);
		}
	}

	@Override
	protected Collection<Long> nextIds() throws Throwable {
		final QUserGroup g = QUserGroup.userGroup;
		final QUserGroupLog ugl = QUserGroupLog.userGroupLog;
		// Users are returned in batches of at most 200 ids per call.
		return from(ugl)
				// inner join so that only find entries with the given group,
				// other than a deleted group
				.innerJoin(ugl.group(), g._super)
				.where(
						// move users automatically is set ?
						g.moveUsersAutomatically.isTrue(),
						// move users to group is set
						g.moveUsersToGroup().isNotNull(),
						// movedAfterPeriod elapsed
						ugl.startDate.addInterval(g.moveUsersAfterPeriod()).before(DateTimeExpression.currentTimestamp()),
						// Current group
						ugl.endDate.isNull(),
						// Moving the user hasn't failed before
						ugl.movedUserFailed.isFalse())
				.limit(BATCH_SIZE)
				.list(ugl.user().id);
	}

	@Override
	protected void process(final User user) throws Throwable {
		// The group change comment is translated into the user's own language.
		final Language language = configurationHandler.getAccessor(user).getLanguage();
		final String comment = translationHandler.message(language, UsersKeys.Groups.MOVED_AUTOMATICALLY);
		// The target group is read from the user's group at processing time, not from the moment
		// the id was selected.
		final UserGroup moveTo = ((UserGroup) user.getGroup()).getMoveUsersToGroup();
		ChangeGroupDTO dto = new ChangeGroupDTO();
		dto.setUser(new UserVO(user.getId()));
		dto.setGroup(new GroupVO(moveTo.getId()));
		dto.setComment(comment);
		userGroupService.changeGroup(dto);
	}
}
