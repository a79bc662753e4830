/*
 * Periodically moves users out of groups set to move them automatically once their time in the
 * group has run out. nextIds picks, in batches, users whose open group log started more than the
 * group's move period ago and has not failed. process then changes each one to the target group
 * with a translated comment. On an error, finish flags the open log as failed and raises an alert,
 * which keeps that user out of later runs.
 */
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
import org.alnovel.impl.utils.tasks.EntityBatchPollingTask;
import org.alnovel.model.messaging.alerts.UserAlertType;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.groups.ChangeGroupDTO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.server.utils.DateHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class MoveUsersToGroupPollingTask extends EntityBatchPollingTask<User> {

	@Autowired
	private UserGroupServiceLocal userGroupService;
	@Autowired
	private AlertServiceLocal     alertService;
	@Autowired
	private TranslationHandler    translationHandler;

	public MoveUsersToGroupPollingTask() {
		super(User.class);
	}

	@Override
	public String getName() {
		return "Move users to new group";
	}

	@Override
	public int getSleepSeconds() {
		// Runs every four hours: 4 × 60 × 60 = 14400 seconds.
		return 4 * 60 * 60;
	}

	@Override
	protected void finish(final User user, final Throwable error) throws Throwable {
		if (error != null) {

			QUserGroupLog l = QUserGroupLog.userGroupLog;

			// Flagging the open log as failed removes this user from the nextIds query, so a
			// failing move is not retried every cycle.
			update(l).where(
					l.user().eq(user),
					l.endDate.isNull(),
					l.group().eq(user.getGroup()))
					.set(l.movedUserFailed, true)
					.execute();

			UserGroup userGroup = (UserGroup) user.getGroup();
			Date startDate = from(l).where(
					l.user().eq(user),
					l.endDate.isNull(),
					l.group().eq(user.getGroup()))
					.singleResult(l.startDate);

			// The alert expires at log start plus the group's move period, the same instant the
			// query used to decide the move was due.
			Date expirationDate = DateHelper.add(startDate, userGroup.getMoveUsersAfterPeriod());

			alertService.create(user, UserAlertType.MOVE_USER_AUTOMATICALLY_FAILED, user, userGroup.getMoveUsersToGroup(), userGroup, expirationDate);
		}
	}

	@Override
	protected Collection<Long> nextIds() throws Throwable {

		QUserGroup g = QUserGroup.userGroup;
		QUserGroupLog l = QUserGroupLog.userGroupLog;

		// Only open logs, those without an end date, count, so the period is measured from the
		// start of the user's current membership.
		return from(l)
				.innerJoin(l.group(), g._super)
				.where(
						g.moveUsersAutomatically.isTrue(),
						g.moveUsersToGroup().isNotNull(),
						l.startDate.addInterval(g.moveUsersAfterPeriod()).before(DateTimeExpression.currentTimestamp()),
						l.endDate.isNull(),
						l.movedUserFailed.isFalse())
				.limit(BATCH_SIZE)
				.list(l.user().id);

	}

	@Override
	protected void process(final User user) throws Throwable {

		// The comment is translated into the language configured for the moved user.
		Language language = configurationHandler.getAccessor(user).getLanguage();
		final String comment = translationHandler.message(language, UsersKeys.Groups.MOVED_AUTOMATICALLY);

		final UserGroup currentGroup = (UserGroup) user.getGroup();
		final UserGroup newGroup = currentGroup.getMoveUsersToGroup();

		final ChangeGroupDTO dto = new ChangeGroupDTO();
		dto.setUser(new UserVO(user.getId()));
		dto.setGroup(new GroupVO(newGroup.getId()));
		dto.setComment(comment);

		userGroupService.changeGroup(dto);

	}

	/**
	 * Returning false keeps failures out of the error log; finish records them on the group log
	 * and as an alert instead.
	 */
	@Override
	protected boolean shouldGenerateErrorLog(final Long networkId, final Throwable error) {
		return false;
	}
}
