/*
 * Holds the result of reference statistics: the owner as a UserVO and a list of
 * ReferencePeriodStatisticsVO entries. ReferenceStatisticsParams names the owner by locator, while
 * this result carries a UserVO.
 */
package org.alnovel.model.users.references;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.users.users.UserVO;

/**
 * Value object of a reference statistics.
 */
public class ReferenceStatisticsVO extends Bean {

    private static final long serialVersionUID = 1L;

    public static final Property<UserVO, ReferenceStatisticsVO> OWNER = new Property<>(ReferenceStatisticsVO.class, "owner", UserVO.class);
    public static final ListProperty<ReferencePeriodStatisticsVO, ReferenceStatisticsVO> PERIODS = new ListProperty<>(ReferenceStatisticsVO.class, "periods", ReferencePeriodStatisticsVO.class);

    private UserVO owner;
    /**
     * Stored as passed, so list order is whatever the producer used; null until setPeriods is
     * called.
     */
    private List<ReferencePeriodStatisticsVO> periods;

    public UserVO getOwner() {
        return owner;
    }

    public List<ReferencePeriodStatisticsVO> getPeriods() {
        return periods;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setPeriods(final List<ReferencePeriodStatisticsVO> periods) {
        this.periods = periods;
    }
}
