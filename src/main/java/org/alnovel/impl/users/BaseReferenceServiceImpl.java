/*
 * Implements storage, search and statistics for references that one user gives another, with each
 * reference holding a sender, a recipient, a date and a level. Searches filter by the owner and
 * optionally a counterpart, period and levels, newest first. Each result is tagged as given or
 * received relative to the owner. Statistics count references per level for up to five date
 * periods and derive totals and an average score. Subclasses provide the reference query root and
 * their own entity and VO types.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.EntityPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.alnovel.entities.users.QReference;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.Reference;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.EntityData;
import org.alnovel.model.ValidationException;
import org.alnovel.model.users.references.ReferenceDTO;
import org.alnovel.model.users.references.ReferenceEntryVO;
import org.alnovel.model.users.references.ReferenceLevel;
import org.alnovel.model.users.references.ReferencePeriodStatisticsVO;
import org.alnovel.model.users.references.ReferenceQuery;
import org.alnovel.model.users.references.ReferenceStatisticsParams;
import org.alnovel.model.users.references.ReferenceStatisticsVO;
import org.alnovel.model.users.references.ReferenceType;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;

/**
 * @param <E> The entity to be handled
 * @param <A> The query root type for query DSL
 * @param <DTO> The entity DTO
 * @param <VO> The reference entry VO
 * @param <Q> The query object
 * @param <D> The data object
 * @param <DP> The data params object
 */
@SuppressWarnings("rawtypes")
public abstract class BaseReferenceServiceImpl<E extends Reference, A extends EntityPath<E>, DTO extends ReferenceDTO, VO extends ReferenceEntryVO, Q extends ReferenceQuery, D extends EntityData<DTO>, DP> extends CRUDServiceImpl<E, A, DTO, D, DP> {

    /**
     * Cap on how many periods getStatistics computes; extra periods are dropped, not rejected.
     */
    private static final int MAX_STATS_PERIODS = 5;
    protected final Class<VO> entryVoClass;
    /**
     * Reference query root shared by the count, search and statistics queries.
     */
    protected final QReference r;

    public BaseReferenceServiceImpl(final Class<E> entityClass, final A root, final QReference r, final Class<DTO> dtoClass, final Class<VO> entryVoClass) {
        super(entityClass, root, dtoClass);
        this.entryVoClass = entryVoClass;
        this.r = r;
    }

    public int countReceived(final User user) {
        return (int) from(r).where(r.to().eq(user)).fetchCount();
    }

    /**
     * All levels except NA, in enum declaration order, since EnumSet iterates in that order.
     * Statistics loop over this list, so NA references are never counted.
     */
    public List<ReferenceLevel> getReferenceLevels() {
        final EnumSet<ReferenceLevel> all = EnumSet.allOf(ReferenceLevel.class);
        all.remove(ReferenceLevel.NA);
        return new ArrayList<>(all);
    }

    /**
     * The owner is the given user or, if absent, the current user; the reference type defaults to
     * RECEIVED. With seven periods requested, only the first five are computed.
     */
    public ReferenceStatisticsVO getStatistics(final ReferenceStatisticsParams params) {
        final User user = userLocatorHandler.toUserOrCurrent(params.getOwner());
        final ReferenceType referenceType = ObjectHelper.defaultValue(params.getReferenceType(), ReferenceType.RECEIVED);
        List<DatePeriod> periods = conversionHandler.convertList(DatePeriod.class, params.getPeriods());
        // When no periods are specified, use the default: all statistics and the last 30 days
        if (CollectionHelper.isEmpty(periods)) {
            periods = Arrays.asList(null, new DatePeriod(DateHelper.subtract(new Date(), TimeField.DAYS, 30), null));
        } else if (periods.size() > MAX_STATS_PERIODS) {
            periods = periods.subList(0, MAX_STATS_PERIODS);
        }
        final ReferenceStatisticsVO statistics = new ReferenceStatisticsVO();
        statistics.setOwner(conversionHandler.convert(UserVO.class, user));
        statistics.setPeriods(periods.stream()
                .map(p -> periodStatistics(user, referenceType, p))
                .collect(Collectors.toList()));
        return statistics;
    }

    /**
     * Deletes every reference where the user is sender or recipient.
     */
    public void removeAll(final User user) {
        final QReference r = ref();
        delete(r).where(r.from().eq(user).or(r.to().eq(user))).execute();
    }

    /**
     * The GIVEN or RECEIVED type is decided per row relative to the resolved owner. For example, a
     * reference from the owner to another user is GIVEN, and its related user is the recipient.
     */
    public Page<VO> search(final Q params) {
        final User owner = userLocatorHandler.toUserOrCurrent(params.getOwner());
        final DBQuery<?> q = createSearchQuery(params);
        return PageImpl.transformed(q.page(params, $), ref -> {
            final VO entry = toSearchResultEntry(ref);
            final ReferenceType type = owner.equals(ref.getFrom()) ? ReferenceType.GIVEN : ReferenceType.RECEIVED;
            final User related = type == ReferenceType.GIVEN ? ref.getTo() : ref.getFrom();
            entry.setRelatedUser(conversionHandler.convert(UserVO.class, related));
            entry.setReferenceType(type);
            return entry;
        });
    }

    /**
     * Groups the user's references in the period by level, excluding NA, and filters on sender for
     * GIVEN and on recipient otherwise.
     */
    protected DBQuery<?> crateStatisticsQuery(final User user, final ReferenceType type, final DatePeriod period) {
        final QUser u = type == ReferenceType.GIVEN ? r.from() : r.to();
        final DBQuery<?> q = from(r)
                .where(u.eq(user), r.level.ne(ReferenceLevel.NA), r.date.period(period))
                .groupBy(r.level);
        return q;
    }

    /**
     * A missing owner is rejected with ValidationException. With a reference type, the owner is
     * matched on one side and the optional user on the other. Without one, both owner and user may
     * be on either side.
     */
    protected DBQuery<?> createSearchQuery(final Q params) {
        final DBQuery<?> q = from();
        final User owner = conversionHandler.convert(User.class, params.getOwner());
        final User user = conversionHandler.convert(User.class, params.getUser());
        if (owner == null) {
            throw new ValidationException();
        }
        if (params.getReferenceType() != null) {
            q.where((params.getReferenceType() == ReferenceType.GIVEN ? r.from() : r.to()).eq(owner));

            if (user != null) {
                q.where((params.getReferenceType() == ReferenceType.GIVEN ? r.to() : r.from()).eq(user));
            }
        } else {
            // No reference type, so search both given and received references
            q.where(r.from().eq(owner).or(r.to().eq(owner)));
            if (user != null) {
                q.where(r.from().eq(user).or(r.to().eq(user)));
            }
        }
        final DatePeriodDTO periodParam = params.getPeriod();
        if (periodParam != null) {
            final DatePeriod period = conversionHandler.convert(DatePeriod.class, periodParam);
            q.where(r.date.period(period));
        }
        if (CollectionHelper.isNotEmpty(params.getLevels())) {
            q.where(r.level.in(params.getLevels()));
        }
        q.orderBy(r.date.desc());
        return q;
    }

    /**
     * Network mappings go through the sender's network.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register(ref().from().network());
    }

    protected abstract QReference ref();

    /**
     * Default conversion of a search row to the entry VO; search then adds the related user and
     * reference type.
     */
    protected VO toSearchResultEntry(final E ref) {
        return conversionHandler.convert(entryVoClass, ref);
    }

    /**
     * Levels with no rows count as zero. Positive and negative totals include only levels that
     * report themselves as such, while the overall total includes every non-NA level. The score is
     * the point-weighted average. For example, three references at a level worth 2 and one at a
     * level worth -2 give total 4 and score (6 - 2) / 4 = 1.0. An empty period scores 0, not NaN.
     */
    private ReferencePeriodStatisticsVO periodStatistics(final User user, final ReferenceType type,
                                                         final DatePeriod period) {
        final DBQuery<?> q = crateStatisticsQuery(user, type, period);
        final Map<?, ?> result = q.map(r.level, r.count());
        final Map<ReferenceLevel, Integer> counts = new EnumMap<>(ReferenceLevel.class);
        int total = 0;
        float score = 0;
        int totalPositive = 0;
        int totalNegative = 0;
        for (final ReferenceLevel level : getReferenceLevels()) {
            final int levelCount = ObjectHelper.defaultValue((Number) result.get(level), 0).intValue();
            counts.put(level, levelCount);
            total += levelCount;
            if (level.isPositive()) {
                totalPositive += levelCount;
            } else if (level.isNegative()) {
                totalNegative += levelCount;
            }
            score += levelCount * level.getPoints();
        }
        final ReferencePeriodStatisticsVO statistics = new ReferencePeriodStatisticsVO();
        statistics.setPeriod(conversionHandler.convert(DatePeriodDTO.class, period));
        statistics.setCounts(counts);
        statistics.setTotal(total);
        statistics.setTotalNegative(totalNegative);
        statistics.setTotalPositive(totalPositive);
        statistics.setScore(total == 0 ? 0 : score / total);
        return statistics;
    }

}
