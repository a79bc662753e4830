/*
 * Manages OIDC consents: it builds the search form data, filters and pages consents, loads one
 * consent with its payment amount and scope texts, and revokes a consent by deleting it. The
 * static query root `$` is shared by `search` and `registerNetworkMappings`. `load` and
 * `toScopeVO` both depend on `scopeDisplay`, which in turn calls `isSinglePayment`, so changes to
 * the client's single-payment setting change the shown scope texts.
 */
package org.alnovel.impl.access;

import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.access.OidcAuthorization;
import org.alnovel.entities.access.OidcClient;
import org.alnovel.entities.access.QOidcAccessToken;
import org.alnovel.entities.access.QOidcAuthorization;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.users.GroupListView;
import org.alnovel.impl.utils.QueryHelper;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.oidcauthorizations.OidcAuthorizationDetailedVO;
import org.alnovel.model.access.oidcauthorizations.OidcAuthorizationQuery;
import org.alnovel.model.access.oidcauthorizations.OidcAuthorizationSearchData;
import org.alnovel.model.access.oidcauthorizations.OidcAuthorizationVO;
import org.alnovel.model.access.oidcclients.OidcClientVO;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.model.access.oidcclients.ScopeVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OidcAuthorizationServiceImpl extends BaseServiceImpl implements OidcAuthorizationServiceLocal {
    /**
     * Query root for authorizations, used both to build search conditions and to register the
     * client network path.
     */
    private static final QOidcAuthorization $ = QOidcAuthorization.oidcAuthorization;

    @Autowired
    private OidcClientServiceLocal oidcClientService;

    @Override
    public OidcAuthorizationSearchData getSearchData(UserLocatorVO user) throws FrameworkException {
        OidcAuthorizationSearchData data = new OidcAuthorizationSearchData();
        OidcAuthorizationQuery query = QueryHelper.newQuery(OidcAuthorizationQuery.class);

        BasicUser consentBy = conversionHandler.convert(BasicUser.class, user);
        if (consentBy == null) {
            data.setClients(conversionHandler.convertList(OidcClientVO.class, oidcClientService.listStaticEnabled()));
            GroupListView groups = groupsHandler.visibles().accessibles().basic();
            data.setGroups(groups.sorted());
            query.setGroups(groups.defaultFilter());
        } else {
            query.setConsentBy(new BasicUserVO(consentBy.getId()));
        }

        data.setQuery(query);
        return data;
    }

    @Override
    public boolean isSinglePayment(OidcAuthorization authorization) {
        if (authorization.getPaymentTo() != null) {
            // Already filled for a specific payment
            return true;
        } else {
            // Depends on the client
            return oidcClientService.getAccessor(authorization.getClient()).isSinglePaymentPerConsent();
        }
    }

    @Override
    public OidcAuthorizationDetailedVO load(@NotNull Long id) throws FrameworkException {
        OidcAuthorization authorization = find(OidcAuthorization.class, id);
        // Amount and scopes are excluded from the automatic conversion because they are filled
        // below: the amount from the entity's currency amount, and the scopes as display objects.
        OidcAuthorizationDetailedVO result = conversionHandler.convertExcluding(OidcAuthorizationDetailedVO.class, authorization, OidcAuthorizationDetailedVO.PAYMENT_AMOUNT, OidcAuthorizationDetailedVO.SCOPES);
        result.setPaymentAmount(conversionHandler.convert(CurrencyAmountDTO.class, authorization.getCurrencyAmount()));
        // Scopes are sorted before mapping so the detail view lists them in a stable order, each
        // with a text that depends on this authorization.
        result.setScopes(authorization.getScopes().stream().sorted().map(scope -> toScopeVO(scope, authorization)).collect(Collectors.toList()));
        return result;
    }

    @Override
    public void revoke(Long id) throws FrameworkException {
        OidcAuthorization authorization = find(OidcAuthorization.class, id);
        // Revoking deletes the authorization entity outright rather than flagging it.
        entityManagerHandler.remove(authorization);
    }

    @Override
    public Page<OidcAuthorizationVO> search(OidcAuthorizationQuery query) throws FrameworkException {
        SessionData sessionData = getSessionData();
        DBQuery dbQuery = from($);

        BasicUser consentBy = conversionHandler.convert(BasicUser.class, query.getConsentBy());
        if (consentBy != null) {
            dbQuery.where($.basicUser().eq(consentBy));
        }

        if (query.isOperatorsOnly()) {
            dbQuery.where($.basicUser().instanceOf(Operator.class));
        }

        User user = conversionHandler.convert(User.class, query.getUser());
        if (user != null) {
            dbQuery.where($.user().eq(user));
        }

        // Groups are flattened first, so a selected group set contributes its member groups to the
        // filter.
        Set groups = groupsHandler.flattenVOs(query.getGroups());
        if (!groups.isEmpty()) {
            dbQuery.where($.user().group().in(groups));
        }

        Set<User> brokers = conversionHandler.convertSet(User.class, query.getBrokers());
        if (!brokers.isEmpty()) {
            // Matches consents whose user has at least one of the selected brokers.
            dbQuery.where($.user().brokers.any().in(brokers));
        }

        // Limits results to consents whose user falls within the logged user's visibility.
        visibility(dbQuery, $.user()).onlySelf();
        if (sessionData.isUserManager()) {
            if (!sessionData.hasPermission(Permission.USER_OPERATORS_VIEW)) {
                // User managers without the operators view permission can't see consents given by operators
                dbQuery.where($.basicUser().instanceOf(User.class));
            }
        }

        OidcClient client = conversionHandler.convert(OidcClient.class, query.getClient());
        if (client != null) {
            dbQuery.where($.client().eq(client));
        }

        DatePeriod consentDatePeriod = conversionHandler.convert(DatePeriod.class, query.getConsentPeriod());
        dbQuery.where($.consentDate.period(consentDatePeriod));

        // Keeps only consents that can still be used: either a refresh token exists or the access
        // has not yet expired.
        dbQuery.where($.refreshToken.isNotNull().or($.expirationDate.future()));
        // A null oidcOnly flag is treated like false, so only consents explicitly marked true are
        // hidden.
        dbQuery.where($.oidcOnly.isNull().or($.oidcOnly.isFalse()));
        dbQuery.orderBy($.consentDate.desc());

        return dbQuery.page(OidcAuthorizationVO.class, query, $);
    }

    @Override
    public ScopeVO toScopeVO(Scope scope, OidcAuthorization authorization) {
        ScopeVO scopeVO = new ScopeVO();
        scopeVO.setScope(scope);
        scopeVO.setDisplay(scopeDisplay(scope, authorization));
        return scopeVO;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register($.client().network());
        registry.register(QOidcAccessToken.oidcAccessToken.authorization().client().network());
    }

    /**
     * Account scopes name the granted account type when one is set. The payment scope picks the
     * most specific text: recipient and amount, then single payment, then general. For example, a
     * consent with a recipient but no amount fails the first test, but `isSinglePayment` returns
     * true for it, so it shows the single-payment text.
     */
    private String scopeDisplay(Scope scope, OidcAuthorization authorization) {
        switch (scope) {
            case ACCOUNT_STATUS:
                if (authorization.getGrantedAccountType() == null) {
                    return message(AccessKeys.OidcConsent.SCOPE_ACCOUNT_STATUS);
                } else {
                    return message(AccessKeys.OidcConsent.SCOPE_ACCOUNT_STATUS_SPECIFIC, authorization.getGrantedAccountType());
                }
            case ACCOUNT_HISTORY:
                if (authorization.getGrantedAccountType() == null) {
                    return message(AccessKeys.OidcConsent.SCOPE_ACCOUNT_HISTORY);
                } else {
                    return message(AccessKeys.OidcConsent.SCOPE_ACCOUNT_HISTORY_SPECIFIC, authorization.getGrantedAccountType());
                }
            case PAYMENT:
                if (authorization.getPaymentTo() != null && authorization.getPaymentAmount() != null) {
                    return message(AccessKeys.OidcConsent.SCOPE_PAYMENT_SPECIFIC, authorization.getPaymentAmount(), authorization.getPaymentTo());
                } else if (isSinglePayment(authorization)) {
                    return message(AccessKeys.OidcConsent.SCOPE_PAYMENT_SINGLE);
                } else {
                    return message(AccessKeys.OidcConsent.SCOPE_PAYMENT);
                }
            // These scopes produce an empty display text.
            case OFFLINE_ACCESS:
            case OPENID:
                return "";

            default:
                // Any other scope falls back to the message key defined on the scope itself.
                return message(scope.getMessageKey());
        }
    }
}
