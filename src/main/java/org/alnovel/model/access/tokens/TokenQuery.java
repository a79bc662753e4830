/*
 * Search filters for tokens, built on QueryParameters: date periods for activation and expiry,
 * sets of brokers, groups and statuses, and a single type, user and value. Every filter is a
 * reference that may be null, and the setters keep the given objects as they are.
 */
package org.alnovel.model.access.tokens;

import java.util.Set;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.access.principaltypes.TokenPrincipalTypeVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for searching tokens.
 */
public class TokenQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    private DatePeriodDTO activation;
    /**
     * brokers, groups and statuses are Sets, so a duplicate entry adds nothing. The setter keeps
     * the caller's set, so later changes to it show through this query.
     */
    private Set<UserVO> brokers;
    private DatePeriodDTO expiry;
    private Set<BasicGroupVO> groups;
    /**
     * statuses holds TokenStatus constants. An empty set and null are distinct values here, and
     * this bean treats neither of them specially.
     */
    private Set<TokenStatus> statuses;
    private TokenPrincipalTypeVO type;
    private UserVO user;
    /**
     * value is the token string to filter on, and this bean neither trims nor validates it.
     */
    private String value;

    public DatePeriodDTO getActivation() {
        return activation;
    }

    public Set<UserVO> getBrokers() {
        return brokers;
    }

    public DatePeriodDTO getExpiry() {
        return expiry;
    }

    public Set<BasicGroupVO> getGroups() {
        return groups;
    }

    public Set<TokenStatus> getStatuses() {
        return statuses;
    }

    public TokenPrincipalTypeVO getType() {
        return type;
    }

    public UserVO getUser() {
        return user;
    }

    public String getValue() {
        return value;
    }

    public void setActivation(final DatePeriodDTO activation) {
        this.activation = activation;
    }

    public void setBrokers(final Set<UserVO> brokers) {
        this.brokers = brokers;
    }

    public void setExpiry(final DatePeriodDTO expiry) {
        this.expiry = expiry;
    }

    public void setGroups(final Set<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setStatuses(final Set<TokenStatus> statuses) {
        this.statuses = statuses;
    }

    public void setType(final TokenPrincipalTypeVO type) {
        this.type = type;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

    public void setValue(final String value) {
        this.value = value;
    }

}
