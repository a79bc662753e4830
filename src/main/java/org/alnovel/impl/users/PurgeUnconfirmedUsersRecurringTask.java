/*
 * Deletes accounts whose registration was never confirmed within a configured number of days,
 * running as a batch recurring task over BasicUser. nextIds picks the next batch of ids: users
 * still PENDING with no confirmation date whose REGISTRATION validation key is older than the
 * configured period. process then removes each loaded entity through the user or operator service,
 * depending on its subtype. finish does nothing, and shouldSkipFinish answers true for every id.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.dsl.DateTimeExpression;

import java.util.Collection;
import java.util.Collections;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.QBasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.ValidationKeyType;
import org.alnovel.impl.utils.tasks.EntityBatchRecurringTask;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PurgeUnconfirmedUsersRecurringTask extends EntityBatchRecurringTask<BasicUser> {

    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private OperatorServiceLocal operatorService;

    public PurgeUnconfirmedUsersRecurringTask() {
        super(BasicUser.class);
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.RecurringTasks.PURGE_UNCONFIRMED_USERS;
    }

    @Override
    protected void finish(final BasicUser entity, final Throwable exception) throws Throwable {
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        int purgeUnconfirmedUsersDays = alnovelProperties.getPurgeUnconfirmedUsersDays();
        // A setting of zero or below turns the purge off by returning no ids at all.
        if (purgeUnconfirmedUsersDays < 1) {
            return Collections.emptyList();
        }
        QBasicUser basicUser = QBasicUser.basicUser;
        // Example: with 7 days, a key dated the 1st is selected once the current timestamp passes
        // the 8th. At most BATCH_SIZE ids are returned per call, and only ids are selected.
        return from(basicUser).where(basicUser.status.eq(UserStatus.PENDING),
                basicUser.registrationConfirmationDate.isNull(),
                basicUser.validationKeyType.eq(ValidationKeyType.REGISTRATION),
                basicUser.validationKeyDate.addDays(purgeUnconfirmedUsersDays).lt(DateTimeExpression.currentTimestamp()))
                .limit(BATCH_SIZE)
                .list(basicUser.id);
    }

    @Override
    protected void process(final BasicUser entity) throws Throwable {
        // The subtype decides which service removes the entity; a BasicUser that is neither a User
        // nor an Operator is left untouched.
        if (entity instanceof User) {
            userService.remove((User) entity);
        } else if (entity instanceof Operator) {
            operatorService.remove((Operator) entity);
        }
    }

    @Override
    protected boolean shouldSkipFinish(final Long id, final Throwable exception) {
        // Answers true whatever the id or exception, so the empty finish is never relied on.
        return true;
    }

}
