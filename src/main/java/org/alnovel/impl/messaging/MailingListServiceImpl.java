/*
 * Serves the mailing list screens: search and send form data, loading one list with its delivery
 * totals, a role-filtered search, and sending. Sending validates the DTO, persists a MailingList,
 * bulk-inserts its per-recipient Mailing rows through a native query and wakes
 * MailingProcessingPollingTask. That task later fills each Mailing's sent and failed counts and
 * processedAt, which load reads back through getMailingTotals and getProcessedAt.
 */
package org.alnovel.impl.messaging;

import static org.alnovel.model.messaging.mailinglists.SendMailingListDTO.BODY;
import static org.alnovel.model.messaging.mailinglists.SendMailingListDTO.SUBJECT;
import static org.alnovel.model.messaging.mailinglists.SendMailingListDTO.TYPE;

import com.querydsl.core.Tuple;
import com.querydsl.core.types.dsl.BooleanExpression;
import com.querydsl.core.types.dsl.NumberExpression;

import java.util.Date;
import java.util.Set;

import org.alnovel.entities.messaging.MailingList;
import org.alnovel.entities.messaging.QMailing;
import org.alnovel.entities.messaging.QMailingList;
import org.alnovel.entities.users.BasicGroup;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.tasks.PollingTaskHandler;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.messaging.MessagingKeys.MailingLists;
import org.alnovel.model.messaging.mailinglists.MailingListDetailedVO;
import org.alnovel.model.messaging.mailinglists.MailingListQuery;
import org.alnovel.model.messaging.mailinglists.MailingListSearchData;
import org.alnovel.model.messaging.mailinglists.MailingListType;
import org.alnovel.model.messaging.mailinglists.MailingListVO;
import org.alnovel.model.messaging.mailinglists.SendMailingListDTO;
import org.alnovel.model.messaging.mailinglists.SendMailingListData;
import org.alnovel.model.users.groups.BasicGroupNature;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MailingListServiceImpl extends BaseServiceImpl implements MailingListServiceLocal {

    @Autowired
    private PollingTaskHandler pollingTaskHandler;
    @Autowired
    private UserServiceLocal userServiceLocal;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;

    @Override
    public MailingListSearchData getSearchData() throws FrameworkException {
        final MailingListSearchData data = new MailingListSearchData();
        // Only visible, accessible groups of basic users are offered as group filter options,
        // sorted.
        data.setVisibleGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());

        final MailingListQuery query = QueryHelper.newQuery(MailingListQuery.class);
        // A new search starts filtered to e-mail lists.
        query.setType(MailingListType.EMAIL);
        data.setQuery(query);
        return data;
    }

    @Override
    public SendMailingListData getSendData(MailingListType type) throws FrameworkException {
        final SendMailingListDTO mailingListDTO = new SendMailingListDTO();
        mailingListDTO.setType(type);

        final SendMailingListData mailingListData = new SendMailingListData();
        mailingListData.setPossibleGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());
        mailingListData.setDto(mailingListDTO);

        return mailingListData;
    }

    @Override
    public MailingListDetailedVO load(final Long id) throws FrameworkException {
        final MailingList mailingList = entityManagerHandler.find(MailingList.class, id);
        final MailingListDetailedVO mailingListVO = conversionHandler.convert(MailingListDetailedVO.class, mailingList);
        // The pair holds summed sent counts first and failed counts second, over all mailings of
        // this list.
        Pair<Integer, Integer> totals = getMailingTotals(id);
        mailingListVO.setTotalSent(totals.getFirst());
        mailingListVO.setTotalFailed(totals.getSecond());
        // This stays null while any mailing of the list is still unprocessed.
        mailingListVO.setProcessedAt(conversionHandler.toDateTime(getProcessedAt(mailingList)));
        return mailingListVO;
    }

    @Override
    public Page<MailingListVO> search(MailingListQuery queryParam) throws FrameworkException {
        final QMailingList ml = QMailingList.mailingList;
        final QMailing m = QMailing.mailing;

        DBQuery query = from(ml);
        // Each optional filter is added only when QueryHelper.useParameter accepts the value.
        if (QueryHelper.useParameter(queryParam.getType())) {
            query.where(ml.type.eq(queryParam.getType()));
        }
        if (QueryHelper.useParameter(queryParam.getPeriod())) {
            query.where(ml.creationDate.period(conversionHandler.convert(DatePeriod.class, queryParam.getPeriod())));
        }

        User loggedUser = getLoggedUser();
        // With no logged user, no sender or group restriction is applied.
        if (loggedUser != null) {
            if (loggedUser.isAdmin()) {
                // Admins only see lists whose sender belongs to an admin group.
                query.where(ml.sentBy().group().nature.eq(BasicGroupNature.ADMIN_GROUP));
                Set<BasicGroup> accessibleGroups = groupsHandler.accessibles().basicUsers().items();

                // A list passes if it targets no groups, or at least one of its target groups is
                // accessible.
                query.where(ml.toGroups.isEmpty().or(ml.toGroups.any().in(accessibleGroups)));
                // Likewise, a list passes if it has no target users, or at least one target user's
                // group is accessible.
                query.where(ml.toUsers.isEmpty().or(ml.toUsers.any().group()._super.in(accessibleGroups)));
            } else {
                // Other users only see the lists they sent themselves.
                query.where(ml.sentBy().eq(loggedUser));
            }
        }

        // The group and user filters are OR'ed together. For example, with group G and user U
        // given, a list matches if it targets G directly or has a mailing row for U.
        BooleanExpression userGroupFilter = null;
        if (QueryHelper.useParameter(queryParam.getGroup())) {
            BasicGroup basicGroup = find(BasicGroup.class, queryParam.getGroup().getId());
            userGroupFilter = ml.toGroups.contains(basicGroup);
        }

        DBQuery sq = subQuery(m);
        if (QueryHelper.useParameter(queryParam.getUser())) {
            User user = find(User.class, queryParam.getUser().getId());
            sq.where(m.user().eq(user));
            // This correlates the subquery with the outer list, so exists() checks for a mailing
            // of this list addressed to the chosen user.
            sq.where(ml.eq(m.mailingList()));
            userGroupFilter = userGroupFilter == null ? sq.exists() : userGroupFilter.or(sq.exists());
        }

        if (userGroupFilter != null) {
            query.where(userGroupFilter);
        }

        // Newest lists come first.
        query.orderBy(ml.creationDate.desc());

        final Page<MailingList> entityPage = query.page(queryParam, ml);
        return conversionHandler.convertPage(MailingListVO.class, entityPage);
    }

    @Override
    public int send(SendMailingListDTO mailingListDTO) throws FrameworkException {
        // Validation runs first, so an invalid DTO persists nothing.
        validate(mailingListDTO);

        final MailingList mailingList = conversionHandler.convert(MailingList.class, mailingListDTO);
        mailingList.setCreationDate(DateHelper.now());
        mailingList.setSentBy(getLoggedUser());
        persist(mailingList);

        // The native insert creates the per-recipient mailing rows for the persisted list, and its
        // count is the value send returns.
        final Long insertCount = nativeQueryHandler.insertMailings(mailingList);

        // The new rows have a null processedAt, which is what the mailing task polls for.
        pollingTaskHandler.scheduleAwake(MailingProcessingPollingTask.class);

        return insertCount.intValue();
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry networkPathRegistry) {
        // Lists are mapped to a network directly, and mailings through their list.
        networkPathRegistry.register(QMailingList.mailingList.network());
        networkPathRegistry.register(QMailing.mailing.mailingList().network());
    }

    private Pair<Integer, Integer> getMailingTotals(Long mailingListId) {
        final QMailing m = QMailing.mailing;
        NumberExpression<Integer> sentExpr = m.totalSent.sum();
        NumberExpression<Integer> failedExpr = m.totalFailed.sum();

        // The SQL SUM yields null when the list has no mailings, and that case is handled below.
        Tuple tuple = from(m).where(m.mailingList().id.eq(mailingListId)).singleResult(sentExpr, failedExpr);
        Integer sended = tuple.get(sentExpr);
        Integer failed = tuple.get(failedExpr);

        // For example, a list with no mailing rows yields (0, 0).
        return Pair.create(sended == null ? 0 : sended, failed == null ? 0 : failed);
    }

    private Date getProcessedAt(MailingList mailingList) {
        /*
         * First check if any mailing is pending
         */
        final QMailing m = QMailing.mailing;
        // If any mailing still has a null processedAt, the list counts as not yet processed.
        boolean pending = from(m).where(m.mailingList().id.eq(mailingList.getId()).and(m.processedAt.isNull())).hasResults();
        if (pending) {
            return null;
        }

        /*
         * No pending. Now get the last update time
         */
        Date processedAt = from(m).where(m.mailingList().id.eq(mailingList.getId())).singleResult(m.processedAt.max());

        /*
         * As no processing hapened, uses the mailing creation date
         */
        if (processedAt == null) {
            // After the pending check, a null maximum means the list has no mailings at all, so
            // its creation date is reported instead.
            processedAt = mailingList.getCreationDate();
        }

        return processedAt;
    }

    /**
     * Validates the given dto
     */
    private void validate(final SendMailingListDTO dto) {

        final Validator validator = new Validator();
        // Type and body are required for both e-mail and SMS.
        validator.property(TYPE, MailingLists.TYPE).required();
        validator.property(BODY, MailingLists.BODY).required();

        // The subject requirement and the recipient limit apply only to e-mail lists.
        if (dto.getType() == MailingListType.EMAIL) {
            validator.property(SUBJECT, MailingLists.SUBJECT).required();
            validator.property(SUBJECT, MailingLists.SUBJECT).required();

            final Integer maxRecipients = this.getConfiguration().getSmtpConfiguration().getMaxRecipients();
            // A null limit means no recipient cap is checked.
            if (maxRecipients != null) {
                validator.general(object -> {
                    SendMailingListDTO sendDTO = (SendMailingListDTO) object;
                    // The total is the direct users plus the users counted in the target groups.
                    // For example, 3 users and groups holding 10 users give 13, which is rejected
                    // when the limit is 12.
                    int totalRecipients = CollectionHelper.size(sendDTO.getToUsers());

                    if (CollectionHelper.isNotEmpty(sendDTO.getToGroups())) {
                        totalRecipients += userServiceLocal.countUsersInGroups(conversionHandler.convertSet(Group.class, sendDTO.getToGroups()));
                    }

                    if (totalRecipients > maxRecipients) {
                        return new ValidationError(MailingLists.ERROR_MAX_RECIPIENTS_EXCEEDED, maxRecipients);
                    }

                    return null;
                });
            }
        }

        validator.general(object -> {
            SendMailingListDTO sendMailingListDTO = (SendMailingListDTO) object;

            // At least one target group or user is required.
            if (CollectionHelper.isEmpty(sendMailingListDTO.getToGroups()) && CollectionHelper.isEmpty(sendMailingListDTO.getToUsers())) {
                return new ValidationError(MailingLists.ERROR_MISSING_RECIPIENTS);
            }
            return null;
        });

        validate(validator, dto);
    }

}
