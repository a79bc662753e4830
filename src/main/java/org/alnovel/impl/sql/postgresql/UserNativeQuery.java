/*
 * Specializes the shared user search query for UserQuery parameters. It scopes users to the
 * session's network, optionally adding global users, and switches the profile field contexts and
 * listed fields for map directory searches. After the base query is built, it adds contact, broker
 * exclusion and status filters, then the ordering. Relevance or distance ordering falls back to
 * creation date when the base query produced no keyword tsvector or distance expression.
 */
package org.alnovel.impl.sql.postgresql;

import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Predicate;
import com.querydsl.core.types.dsl.DateTimeExpression;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.sql.SQLQuery;

import java.util.List;

import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.sql.postgresql.querytypes.SBrokerings;
import org.alnovel.impl.sql.postgresql.querytypes.SContacts;
import org.alnovel.impl.users.ProfileFieldSearchContext;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.UserOrderBy;
import org.alnovel.model.users.users.UserQuery;
import org.alnovel.model.users.users.UserWithFieldsVO;
import org.alnovel.utils.ObjectHelper;

public class UserNativeQuery extends AbstractUserNativeQuery<UserQuery, UserWithFieldsVO> {

    /**
     * Reuses the base projection unchanged, typed for UserWithFieldsVO results.
     */
    protected class UserProjection extends AbstractUserProjection {

        private static final long serialVersionUID = 1L;

    }

    public UserNativeQuery(final UserQuery queryParameters) {
        super(UserWithFieldsVO.class, queryParameters);
    }

    @Override
    protected void addNetworkFilter(final SQLQuery<?> query, final SessionData sessionData) {
        final Network network = sessionData.getNetwork();
        if (network == null) {
            query.where(u.networkId.isNull());
        } else {
            // includeGlobal widens the network filter to users that belong to no network.
            if (params.isIncludeGlobal()) {
                query.where(u.networkId.eq(network.getId()).or(u.networkId.isNull()));
            } else {
                query.where(u.networkId.eq(network.getId()));
            }
        }
    }

    @Override
    protected Expression<UserWithFieldsVO> doGetProjection(final Integer level) {
        return new UserProjection();
    }

    @Override
    protected ProfileFieldSearchContext getProfileFieldsContext(final boolean filter) {
        if (params.isMapDirectory()) {
            return filter ? ProfileFieldSearchContext.MAP_DIRECTORY_FILTER : ProfileFieldSearchContext.MAP_DIRECTORY_KEYWORDS;
        } else {
            return super.getProfileFieldsContext(filter);
        }
    }

    @Override
    protected boolean includeGlobals(final UserQuery params) {
        return params.isIncludeGlobal();
    }

    @Override
    protected List<Expression<?>> initializeQuery() {
        // The base query sets up joins, keywords and distance, and assigns tsvectors, q and
        // distance, so it must run before the ordering below reads them.
        final List<Expression<?>> expressions = super.initializeQuery();

        SessionData sessionData = getSessionData();
        User loggedUser = sessionData.getLoggedUser();
        SQLQuery query = getQuery();

        // Include/exclude contacts
        User contactsOwner = ObjectHelper.defaultValue(
                conversionHandler.convert(User.class, params.getContactsOwner()), loggedUser);
        // The owner defaults to the logged user; when neither exists, no contact filter applies.
        if (contactsOwner != null) {
            if (!params.isExcludeContacts() && !params.isOnlyContacts()) {
                // Include both contacts and non contacts: no contact filter
            } else if (params.isExcludeContacts() && params.isOnlyContacts()) {
                // Both exclude and only contacts: nothing matches
                query.where(u.id.isNull());
            } else {
                // Exactly one flag is set here, so the subquery tests whether u is in the owner's
                // contacts: notExists for excludeContacts, exists for onlyContacts.
                final SContacts contact = SContacts.contacts;
                SQLQuery sub = new SQLQuery<Void>().from(contact).where(contact.ownerId.eq(contactsOwner.getId()), contact.contactId.eq(u.id));
                query.where(params.isExcludeContacts() ? sub.notExists() : sub.exists());
            }
        }
        if (QueryHelper.useParameter(params.getExcludeBrokeredBy())) {
            // Drops users with an active brokering by the given broker; a null onlyBrokerIsMain
            // makes the b.id.isNotNull term match any brokering, otherwise the main broker flag
            // must equal it.
            final SBrokerings b = new SBrokerings("bn1");
            Boolean onlyBrokerIsMain = params.getOnlyBrokerIsMain();
            query.where(new SQLQuery<Void>().from(b).where(b.userId.eq(u.id), b.endDate.isNull().or(b.endDate.after(DateTimeExpression.currentTimestamp())), onlyBrokerIsMain == null ? b.id.isNotNull() : b.mainBroker.eq(onlyBrokerIsMain), b.brokerId.eq(params.getExcludeBrokeredBy().getId())).notExists());
        }
        if (QueryHelper.useParameter(params.getUserStatus())) {
            query.where(u.status.in(params.getUserStatus()));
        }

        // The query's own order wins; otherwise the configured default sort order applies.
        UserOrderBy orderBy = ObjectHelper.defaultValue(params.getOrderBy(), sessionData.getConfiguration().getUsersSortOrder());
        // Relevance needs both a tsvector and a text-search query, which only exist when keywords
        // were given.
        if (orderBy == UserOrderBy.RELEVANCE && (tsvectors == null || q == null)) {
            orderBy = UserOrderBy.CREATION_DATE;
        }
        if (orderBy == UserOrderBy.DISTANCE && distance == null) {
            orderBy = UserOrderBy.CREATION_DATE;
        }
        switch (orderBy) {
        case RELEVANCE:
            query.orderBy(tsvectors.rank(q).desc());
        case ALPHABETICALLY_ASC:
        case ALPHABETICALLY_DESC:
            applyAlphabeticOrderBy(query, orderBy == UserOrderBy.ALPHABETICALLY_DESC);
            break;
        case CREATION_DATE:
            query.orderBy(u.creationDate.desc());
            break;
        case DISTANCE:
            query.orderBy(distance.asc());
            break;
        case RANDOM:
            query.orderBy(NumberExpression.random().asc());
        }

        return expressions;
    }

    @Override
    protected List<ProfileField> resolveProfileFieldsInList(final SessionData sessionData) {
        if (params.isMapDirectory()) {
            // Map directory results list the fields configured for map results instead of the
            // regular list fields.
            return profileFieldHandler.getFieldsInMapResult(isMyBrokered(sessionData));
        } else {
            return super.resolveProfileFieldsInList(sessionData);
        }
    }
}
