/*
 * Holds the filters for a reference search as a mutable bean on top of QueryParameters: an owner
 * locator, a user, a ReferenceType, a DatePeriodDTO and a set of ReferenceLevel values. Each
 * static descriptor pairs this class with one field name and its value class, so the five
 * constants line up with the five fields and their accessors. Every filter field starts null, and
 * the setters store exactly the reference passed in, with no checks.
 */
package org.alnovel.model.users.references;

import java.util.Set;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.SetProperty;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for searching reference.
 */
public class ReferenceQuery extends QueryParameters {

    /**
     * Fixed serial version; it does not change by itself when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    public static final Property<UserLocatorVO, ReferenceQuery> OWNER = new Property<>(ReferenceQuery.class, "owner", UserLocatorVO.class);
    public static final Property<UserVO, ReferenceQuery> USER = new Property<>(ReferenceQuery.class, "user", UserVO.class);
    public static final Property<ReferenceType, ReferenceQuery> REFERENCE_TYPE = new Property<>(ReferenceQuery.class, "referenceType", ReferenceType.class);
    public static final Property<DatePeriodDTO, ReferenceQuery> PERIOD = new Property<>(ReferenceQuery.class, "period", DatePeriodDTO.class);
    /**
     * Uses SetProperty rather than Property because the levels field is a Set, which holds each
     * ReferenceLevel at most once.
     */
    public static final SetProperty<ReferenceLevel, ReferenceQuery> LEVELS = new SetProperty<>(ReferenceQuery.class, "levels", ReferenceLevel.class);

    private UserLocatorVO owner;
    private UserVO user;
    private ReferenceType referenceType;
    private DatePeriodDTO period;
    private Set<ReferenceLevel> levels;

    public Set<ReferenceLevel> getLevels() {
        return levels;
    }

    public UserLocatorVO getOwner() {
        return owner;
    }

    public DatePeriodDTO getPeriod() {
        return period;
    }

    public ReferenceType getReferenceType() {
        return referenceType;
    }

    public UserVO getUser() {
        return user;
    }

    /**
     * Keeps the caller's set itself, so later changes to that set show through getLevels.
     */
    public void setLevels(final Set<ReferenceLevel> levels) {
        this.levels = levels;
    }

    public void setOwner(final UserLocatorVO owner) {
        this.owner = owner;
    }

    public void setPeriod(final DatePeriodDTO period) {
        this.period = period;
    }

    public void setReferenceType(final ReferenceType referenceType) {
        this.referenceType = referenceType;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
