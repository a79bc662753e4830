/*
 * Filters for searching authorizations of OpenID Connect clients, added to the inherited query
 * parameters: the client, the user who consented and the consent period, the user, brokers, groups
 * and an operators-only flag. Every setter stores its value as given.
 */
package org.alnovel.model.access.oidcauthorizations;

import java.util.Set;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.access.oidcclients.OidcClientVO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for searching authorizations of OpenID Connect clients.
 */
public class OidcAuthorizationQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    /**
     * Brokers and groups are sets stored by reference, so a caller editing its set after the call
     * changes this query.
     */
    private Set<UserVO> brokers;
    private OidcClientVO client;
    private BasicUserVO consentBy;
    private DatePeriodDTO consentPeriod;
    private Set<BasicGroupVO> groups;
    /**
     * The only primitive filter: it reads false when never set, while every other filter reads
     * null.
     */
    private boolean operatorsOnly;
    /**
     * user is a UserVO and consentBy a BasicUserVO; they are separate filters with separate types.
     */
    private UserVO user;

    public Set<UserVO> getBrokers() {
        return brokers;
    }

    public OidcClientVO getClient() {
        return client;
    }

    public BasicUserVO getConsentBy() {
        return consentBy;
    }

    public DatePeriodDTO getConsentPeriod() {
        return consentPeriod;
    }

    public Set<BasicGroupVO> getGroups() {
        return groups;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isOperatorsOnly() {
        return operatorsOnly;
    }

    public void setBrokers(final Set<UserVO> brokers) {
        this.brokers = brokers;
    }

    public void setClient(final OidcClientVO client) {
        this.client = client;
    }

    public void setConsentBy(final BasicUserVO consentBy) {
        this.consentBy = consentBy;
    }

    public void setConsentPeriod(final DatePeriodDTO consentPeriod) {
        this.consentPeriod = consentPeriod;
    }

    public void setGroups(final Set<BasicGroupVO> groups) {
        this.groups = groups;
    }

    public void setOperatorsOnly(final boolean operatorsOnly) {
        this.operatorsOnly = operatorsOnly;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }

}
