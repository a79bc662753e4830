/*
 * Collects filters for searching user alerts: brokers, groups, alert types, a single user, a date
 * period and a removed flag. Every field starts null. Each setter stores the given reference as it
 * is, so sets passed in stay shared with the caller.
 */
package org.alnovel.model.messaging.alerts;

import java.util.Set;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for searching user alert.
 */
public class UserAlertQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * Brokers are UserVO values, the same type as the single user field below.
     */
    private Set<UserVO> brokers;
    private DatePeriodDTO datePeriod;
    private Set<BasicGroupVO> groups;
    /**
     * Wrapper Boolean, so it can be null as well as true or false.
     */
    private Boolean removed;
    private Set<UserAlertType> types;
    private UserVO user;

    public Set<UserVO> getBrokers() {
        return brokers;
    }

    public DatePeriodDTO getDatePeriod() {
        return datePeriod;
    }

    public Set<BasicGroupVO> getGroups() {
        return groups;
    }

    public Boolean getRemoved() {
        return removed;
    }

    public Set<UserAlertType> getTypes() {
        return types;
    }

    public UserVO getUser() {
        return user;
    }

    public void setBrokers(final Set<UserVO> brokers) {
        this.brokers = brokers;
    }

    public void setDatePeriod(final DatePeriodDTO datePeriod) {
        this.datePeriod = datePeriod;
    }

    public void setGroups(final Set<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setRemoved(final Boolean removed) {
        this.removed = removed;
    }

    public void setTypes(final Set<UserAlertType> types) {
        this.types = types;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
