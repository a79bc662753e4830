/*
 * Restricts a user query to visible users by adding where-conditions to the given DBQuery. The
 * conditions combine group membership, an open brokering link and the user itself, as the base
 * class asks for each case. Each apply method adds one condition built from the user and group
 * paths passed to the constructor, so those paths must be the ones the query ranges over.
 */
package org.alnovel.impl.utils;

import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.jpa.JPAExpressions;

import java.util.Set;

import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QBrokering;
import org.alnovel.entities.users.QGroup;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.utils.persistence.DBQuery;

/**
 * Applies user visibility constraints using JPA query
 */
public class JPAUserVisibilityApplier extends AbstractUserVisibilityApplier {

    /**
     * The query that each apply method changes in place.
     */
    private DBQuery<?> query;
    private QUser user;
    private QGroup group;

    public JPAUserVisibilityApplier(final DBQuery<?> query, final QUser user, final QGroup group) {
        this.query = query;
        this.user = user;
        this.group = group;
    }

    @Override
    protected void applyBrokerOrSelf(final User broker) {
        query.where(brokerExpr(broker).or(selfExpr(broker)));
    }

    @Override
    protected void applyGroups(final Set<Group> groups) {
        query.where(accessibleGroupsExpr(groups));
    }

    @Override
    protected void applyGroupsOrBrokerOrSelf(final Set<Group> groups, final User broker) {
        query.where(accessibleGroupsExpr(groups).or(brokerExpr(broker))
                .or(selfExpr(broker)));
    }

    @Override
    protected void applyGroupsOrSelf(final Set<Group> groups, final User self) {
        query.where(accessibleGroupsExpr(groups).or(selfExpr(self)));
    }

    @Override
    protected void applySelf(final User self) {
        query.where(selfExpr(self));
    }

    @Override
    protected void bogusCondition() {
        // A persisted user always has an id, so this condition matches no row and hides every
        // user.
        query.where(user.id.isNull());
    }

    private BooleanExpression accessibleGroupsExpr(final Set<Group> groups) {
        return group.in(groups);
    }

    private BooleanExpression brokerExpr(final User broker) {
        QBrokering qbrokering = QBrokering.brokering;
        // This is a correlated EXISTS subquery on brokering rows that link the outer user to the
        // given broker. A row counts while its end date is null or later than the database's
        // current timestamp. A brokering that has already ended does not grant visibility.
        return JPAExpressions.selectOne()
                .from(qbrokering)
                .where(qbrokering.user().eq(user),
                        qbrokering.endDate.isNull().or(qbrokering.endDate.after(DateTimeExpression.currentTimestamp())),
                        qbrokering.broker().eq(broker))
                .exists();
    }

    private BooleanExpression selfExpr(final User self) {
        // This matches only the row of the given user.
        return user.eq(self);
    }

}
