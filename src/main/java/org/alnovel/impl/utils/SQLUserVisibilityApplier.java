package org.alnovel.impl.utils;

import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.sql.SQLExpressions;
import com.querydsl.sql.SQLQuery;

import java.util.Date;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.User;
import org.alnovel.impl.sql.postgresql.querytypes.SBrokerings;

/**
 * Applies user visibility constraints to a native SQL query, given the paths of the user id and of
 * its group id within that query
 */
public class SQLUserVisibilityApplier extends AbstractUserVisibilityApplier {

    private final SQLQuery<?> query;
    private final NumberPath<Long> userIdPath;
    private final NumberPath<Long> groupIdPath;

    public SQLUserVisibilityApplier(final SQLQuery<?> query, final NumberPath<Long> userIdPath, final NumberPath<Long> groupIdPath) {
        this.query = query;
        this.userIdPath = userIdPath;
        this.groupIdPath = groupIdPath;
    }

    @Override
    protected void applyBrokerOrSelf(final User broker) {
        query.where(brokerExpr(broker).or(selfExpr(broker)));
    }

    @Override
    protected void applyGroups(final Set<Group> groups) {
        query.where(groupsExpr(groups));
    }

    @Override
    protected void applyGroupsOrBrokerOrSelf(final Set<Group> groups, final User broker) {
        query.where(groupsExpr(groups).or(brokerExpr(broker)).or(selfExpr(broker)));
    }

    @Override
    protected void applyGroupsOrSelf(final Set<Group> groups, final User self) {
        query.where(groupsExpr(groups).or(selfExpr(self)));
    }

    @Override
    protected void applySelf(final User self) {
        query.where(selfExpr(self));
    }

    /**
     * Matches only users without an id, that is, no user at all
     */
    @Override
    protected void bogusCondition() {
        query.where(userIdPath.isNull());
    }

    /**
     * An active brokering of the queried user by the given broker: without an end date, or with an
     * end date after now
     */
    private BooleanExpression brokerExpr(final User broker) {
        final SBrokerings b = new SBrokerings("visibility_brokerings");
        return SQLExpressions.selectOne().from(b)
                .where(b.userId.eq(userIdPath),
                        b.brokerId.eq(broker.getId()),
                        b.endDate.isNull().or(b.endDate.after(DateTimeExpression.currentTimestamp(Date.class))))
                .exists();
    }

    private BooleanExpression groupsExpr(final Set<Group> groups) {
        return groupIdPath.in(SimpleEntity.uniqueIds(groups));
    }

    private BooleanExpression selfExpr(final User self) {
        return userIdPath.eq(self.getId());
    }
}
