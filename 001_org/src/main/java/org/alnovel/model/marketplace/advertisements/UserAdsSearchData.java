package org.alnovel.model.marketplace.advertisements;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.users.users.UserVO;

/**
 * Data for searching user ads.
 */
public class UserAdsSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    private List<CustomFieldDetailedVO> advancedViewAdCustomFields;
    private boolean canCreateNew;
    private List<CurrencyVO> currencies;
    private int maxAds;
    private BasicAdQuery query;
    private boolean requiresAuthorization;
    private List<CustomFieldDetailedVO> simpleViewAdCustomFields;
    private UserVO user;

    public List<CustomFieldDetailedVO> getAdvancedViewAdCustomFields() {
        return advancedViewAdCustomFields;
    }

    public List<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public int getMaxAds() {
        return maxAds;
    }

    public BasicAdQuery getQuery() {
        return query;
    }

    public List<CustomFieldDetailedVO> getSimpleViewAdCustomFields() {
        return simpleViewAdCustomFields;
    }

    public UserVO getUser() {
        return user;
    }

    public boolean isCanCreateNew() {
        return canCreateNew;
    }

    public boolean isRequiresAuthorization() {
        return requiresAuthorization;
    }

    public void setAdvancedViewAdCustomFields(final List<CustomFieldDetailedVO> advancedViewAdCustomFields) {
        this.advancedViewAdCustomFields = advancedViewAdCustomFields;
    }

    public void setCanCreateNew(final boolean canCreateNew) {
        this.canCreateNew = canCreateNew;
    }

    public void setCurrencies(final List<CurrencyVO> currencies) {
        this.currencies = currencies;
    }

    public void setMaxAds(final int maxAds) {
        this.maxAds = maxAds;
    }

    public void setQuery(final BasicAdQuery query) {
        this.query = query;
    }

    public void setRequiresAuthorization(final boolean requiresAuthorization) {
        this.requiresAuthorization = requiresAuthorization;
    }

    public void setSimpleViewAdCustomFields(final List<CustomFieldDetailedVO> simpleViewAdCustomFields) {
        this.simpleViewAdCustomFields = simpleViewAdCustomFields;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
