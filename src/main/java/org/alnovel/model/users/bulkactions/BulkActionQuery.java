/*
 * Search filters for bulk actions: a usage, a set of natures, the user in the by field and a
 * creation date period. Usage and nature are linked through BulkActionNature.byUsage. For
 * MAILING_LIST it yields EMAIL_MAILING, SMS_MAILING and APP_MAILING, and for GENERAL it yields the
 * other seven.
 */
package org.alnovel.model.users.bulkactions;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for searching bulk action.
 */
public class BulkActionQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    public static final Property<BulkActionUsage, BulkActionQuery> USAGE = new Property<>(BulkActionQuery.class, "usage", BulkActionUsage.class);
    /**
     * The natures descriptor uses SetProperty to match the Set-typed field.
     */
    public static final SetProperty<BulkActionNature, BulkActionQuery> NATURES = new SetProperty<>(BulkActionQuery.class, "natures", BulkActionNature.class);
    public static final Property<UserVO, BulkActionQuery> BY = new Property<>(BulkActionQuery.class, "by", UserVO.class);
    public static final Property<DatePeriodDTO, BulkActionQuery> CREATED = new Property<>(BulkActionQuery.class, "created", DatePeriodDTO.class);

    private BulkActionUsage usage;
    /**
     * Because this is a Set, a nature added twice is kept once; the field is null until set.
     */
    private Set<BulkActionNature> natures;
    private UserVO by;
    private DatePeriodDTO created;

    public UserVO getBy() {
        return by;
    }

    public DatePeriodDTO getCreated() {
        return created;
    }

    public Set<BulkActionNature> getNatures() {
        return natures;
    }

    public BulkActionUsage getUsage() {
        return usage;
    }

    public void setBy(final UserVO by) {
        this.by = by;
    }

    public void setCreated(final DatePeriodDTO created) {
        this.created = created;
    }

    public void setNatures(final Set<BulkActionNature> natures) {
        this.natures = natures;
    }

    public void setUsage(final BulkActionUsage usage) {
        this.usage = usage;
    }
}
