/*
 * Carries the input for reference statistics: whose references (an owner locator), whether given
 * or received, and a list of date periods. It extends Bean rather than QueryParameters. The
 * PERIODS descriptor is a ListProperty because periods is an ordered list that may repeat a
 * period.
 */
package org.alnovel.model.users.references;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Parameters for a reference statistics.
 */
public class ReferenceStatisticsParams extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<UserLocatorVO, ReferenceStatisticsParams> OWNER = new Property<>(ReferenceStatisticsParams.class, "owner", UserLocatorVO.class);
    public static final Property<ReferenceType, ReferenceStatisticsParams> REFERENCE_TYPE = new Property<>(ReferenceStatisticsParams.class, "referenceType", ReferenceType.class);
    public static final ListProperty<DatePeriodDTO, ReferenceStatisticsParams> PERIODS = new ListProperty<>(ReferenceStatisticsParams.class, "periods", DatePeriodDTO.class);

    private UserLocatorVO owner;
    private ReferenceType referenceType;
    /**
     * Null until set; the setter stores the caller's list as is, so its order and any duplicates
     * are kept.
     */
    private List<DatePeriodDTO> periods;

    public UserLocatorVO getOwner() {
        return owner;
    }

    public List<DatePeriodDTO> getPeriods() {
        return periods;
    }

    public ReferenceType getReferenceType() {
        return referenceType;
    }

    public void setOwner(final UserLocatorVO owner) {
        this.owner = owner;
    }

    public void setPeriods(final List<DatePeriodDTO> periods) {
        this.periods = periods;
    }

    public void setReferenceType(final ReferenceType referenceType) {
        this.referenceType = referenceType;
    }
}
