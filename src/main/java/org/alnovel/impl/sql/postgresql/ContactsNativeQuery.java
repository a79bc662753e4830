/*
 * Builds the SQL query that lists a user's contacts, joining each contact row to the user it
 * points to. The query is filtered by owner, visibility, optional keywords, explicit custom field
 * values, excluded users and user status, and is then ordered. Keyword search joins the values of
 * every searchable visible custom field and the user's profile fields into one tsvector, which is
 * matched against the keyword query. initializeQuery returns the STsQuery expressions it created,
 * so the caller can supply them as parameters of the query.
 */
package org.alnovel.impl.sql.postgresql;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.dsl.StringPath;
import com.querydsl.sql.RelationalPath;
import com.querydsl.sql.SQLQuery;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.users.Contact;
import org.alnovel.entities.users.ContactCustomField;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.sql.postgresql.querydsl.TsVectorExpression;
import org.alnovel.impl.sql.postgresql.querytypes.SContactCustomFieldValues;
import org.alnovel.impl.sql.postgresql.querytypes.SContactEnumValues;
import org.alnovel.impl.sql.postgresql.querytypes.SContactInfoDynaValues;
import org.alnovel.impl.sql.postgresql.querytypes.SContacts;
import org.alnovel.impl.sql.postgresql.querytypes.STsQuery;
import org.alnovel.impl.sql.postgresql.querytypes.SUsers;
import org.alnovel.impl.users.ContactCustomFieldServiceLocal;
import org.alnovel.impl.users.GroupList;
import org.alnovel.impl.users.ProfileFieldSearchContext;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.model.ValidationException;
import org.alnovel.model.system.fields.CustomFieldValueForSearchDTO;
import org.alnovel.model.users.contacts.ContactOrderBy;
import org.alnovel.model.users.contacts.ContactQuery;
import org.alnovel.model.users.contacts.ContactVO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

public class ContactsNativeQuery extends NativeQuery<ContactQuery, Contact, ContactVO> {

    /**
     * The table aliases are set by initializeQuery, so doGetMainEntityAlias returns null until
     * that method has run.
     */
    private SContacts c;
    private SUsers u;
    @Autowired
    private ContactCustomFieldServiceLocal contactCustomFieldService;

    public ContactsNativeQuery(final ContactQuery params) {
        super(Contact.class, ContactVO.class, params);
    }

    @Override
    protected RelationalPath<?> doGetMainEntityAlias() {
        return c;
    }

    @Override
    protected Expression<ContactVO> doGetProjection(final Integer segments) {
        // There is no row projection, so callers must load Contact entities;
        // PostgresqlContactSearchHandlerImpl.search converts those entities to ContactVO.
        throw new UnsupportedOperationException();
    }

    @Override
    protected List<Expression<?>> initializeQuery() {
        final List<Expression<?>> commonParams = new ArrayList<Expression<?>>();
        final SessionData sessionData = getSessionData();
        // When no owner is given, the owner defaults to the logged user, and the owner decides
        // both which contacts are listed and which custom fields apply.
        final User owner = params.getOwner() == null ? sessionData.getLoggedUser() : conversionHandler.convert(User.class, params.getOwner());
        // Visible fields feed the keyword search, while searchable fields are the only ones
        // allowed in explicit value filters.
        final List<ContactCustomField> allFields = contactCustomFieldService.listVisible(owner);
        final List<ContactCustomField> allSearchableFields = contactCustomFieldService.listInSearch(owner);
        c = SContacts.contacts;
        u = SUsers.users;

        final SQLQuery query = getQuery();
        // Each result row pairs a contact with the user it refers to, so user columns can be used
        // for filtering, status and ordering.
        query.from(c).innerJoin(u).on(c.contactId.eq(u.id));
        query.where(c.ownerId.eq(owner.getId()));

        visibility(u.id, u.userGroupId).others(GroupList.ACCESSIBLE);
        // Full text filter
        final String keywords = StringHelper.trimToNull(params.getKeywords());
        STsQuery ntsQuery = null;
        BooleanBuilder userPfMatch = null;
        TsVectorExpression fullTextTsVector = null;
        // Keywords that are blank after trimming become null, which leaves ntsQuery and
        // fullTextTsVector null and skips full-text matching.
        if (keywords != null) {
            ntsQuery = STsQuery.of("query", keywords);
            commonParams.add(ntsQuery);

            fullTextTsVector = TsVectorExpression.empty();

            // Using custom fields
            for (final ContactCustomField field : allFields) {
                if (!field.getType().isSearchable()) {
                    continue;
                }

                // Adds a separate join of the custom values for each searchable field, so the
                // field's value_tsvector can be appended to the combined vector.
                final SContactCustomFieldValues customValues = join(SContactCustomFieldValues.class, SContactEnumValues.class, field, c.id);
                fullTextTsVector = fullTextTsVector.concatenate(customValues.valueTsVector);
            }

            // Using user fields
            final Pair<TsVectorExpression, BooleanBuilder> userPfMatchPair = appendUserProfileFieldKeywords(ProfileFieldSearchContext.USER_KEYWORDS, keywords, fullTextTsVector, u, false);
            fullTextTsVector = userPfMatchPair.getFirst();
            userPfMatch = userPfMatchPair.getSecond();
        }

        // Filter using custom fields
        Set<CustomFieldValueForSearchDTO> customValues = params.getCustomValues();
        if (CollectionHelper.isNotEmpty(customValues)) {
            CustomField field;
            for (final CustomFieldValueForSearchDTO value : customValues) {
                field = conversionHandler.convert(ContactCustomField.class, value.getField());
                // A field the owner cannot search fails the whole query with a
                // ValidationException; it is not silently ignored.
                if (!allSearchableFields.contains(field)) {
                    throw new ValidationException("Invalid contact field for search: " + field.getInternalName());
                }
                // Values that QueryHelper.useParameter rejects are skipped without adding any
                // condition.
                if (!QueryHelper.useParameter(value)) {
                    continue;
                }
                Pair<BooleanBuilder, STsQuery> conditionPair = getCustomFieldQueryCondition(SContactCustomFieldValues.class, SContactEnumValues.class, SContactInfoDynaValues.class, c.id, field, value);
                // A null pair adds nothing, an empty condition is not added to the WHERE clause,
                // and a returned tsquery is collected so it is bound as a parameter.
                if (conditionPair != null) {
                    BooleanBuilder condition = conditionPair.getFirst();
                    if (condition.hasValue()) {
                        query.where(condition);
                    }
                    STsQuery tsQuery = conditionPair.getSecond();
                    if (tsQuery != null) {
                        commonParams.add(tsQuery);
                    }
                }
            }
        }

        // Exclude some users
        Set<User> usersToExclude = conversionHandler.convertSet(User.class, params.getUsersToExclude());
        if (!usersToExclude.isEmpty()) {
            query.where(u.id.notIn(SimpleEntity.uniqueIds(usersToExclude)));
        }

        // Status filter
        query.where(u.status.in(EnumSet.of(UserStatus.ACTIVE, UserStatus.BLOCKED)));

        // Apply full text if there's anything in it
        applyFullTextFilter(fullTextTsVector, ntsQuery, userPfMatch);

        // Apply order by
        ContactOrderBy orderBy = ObjectHelper.defaultValue(params.getOrderBy(), ContactOrderBy.RELEVANCE);
        // Relevance needs both the vector and the keyword query. For example, with no keywords and
        // no order given, the order falls from the default RELEVANCE to ALPHABETICALLY_ASC.
        if (orderBy == ContactOrderBy.RELEVANCE && (fullTextTsVector == null || ntsQuery == null)) {
            // No keywords - order by name
            orderBy = ContactOrderBy.ALPHABETICALLY_ASC;
        }
        // Admins sort by the name shown to managers, and all other users sort by the name shown to
        // others.
        final StringPath displayName = sessionData.isAdmin() ? u.displayForManagers : u.displayForOthers;
        switch (orderBy) {
            case RELEVANCE:
                // Contacts with equal rank are put in order by display name.
                query.orderBy(fullTextTsVector.rank(ntsQuery).desc(), displayName.asc());
                break;
            case ALPHABETICALLY_ASC:
                query.orderBy(displayName.asc());
                break;
            case ALPHABETICALLY_DESC:
                query.orderBy(displayName.desc());
                break;
        }

        return commonParams;
    }

}
