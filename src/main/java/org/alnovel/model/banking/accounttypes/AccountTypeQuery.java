/*
 * Carries filters for looking up account types on top of QueryParameters: a currency, a keywords
 * string and a nature. Each has a static constant naming it by string; all three are null until
 * set, and the setters do not trim or check keywords.
 */
package org.alnovel.model.banking.accounttypes;

import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.banking.currencies.CurrencyVO;

/**
 * Query parameters for account type.
 */
public class AccountTypeQuery extends QueryParameters {

    /**
     * Fixed Java serialization version; changing it breaks reading streams written with the old
     * value.
     */
    private static final long serialVersionUID = 1L;

    public static final Property<CurrencyVO, AccountTypeQuery> CURRENCY = new Property<>(AccountTypeQuery.class, "currency", CurrencyVO.class);
    public static final Property<String, AccountTypeQuery> KEYWORDS = new Property<>(AccountTypeQuery.class, "keywords", String.class);
    public static final Property<AccountTypeNature, AccountTypeQuery> NATURE = new Property<>(AccountTypeQuery.class, "nature", AccountTypeNature.class);

    private CurrencyVO currency;
    private String keywords;
    /**
     * The nature filter is SYSTEM or USER; null means no nature was chosen.
     */
    private AccountTypeNature nature;

    public CurrencyVO getCurrency() {
        return currency;
    }

    public String getKeywords() {
        return keywords;
    }

    public AccountTypeNature getNature() {
        return nature;
    }

    public void setCurrency(final CurrencyVO currency) {
        this.currency = currency;
    }

    public void setKeywords(final String keywords) {
        this.keywords = keywords;
    }

    public void setNature(final AccountTypeNature nature) {
        this.nature = nature;
    }
}
