/*
 * Specializes EntityData to AdInterestDTO and adds detailed categories, currencies and a
 * selectAdType flag.
 */
package org.alnovel.model.marketplace.interests;

import java.util.List;

import org.alnovel.model.EntityData;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.marketplace.categories.AdCategoryDetailedVO;

/**
 * Data for ad interest.
 */
public class AdInterestData extends EntityData<AdInterestDTO> {

    private static final long serialVersionUID = 1L;

    /**
     * Detailed categories carry their parent chain, unlike the plain AdCategoryVO held in
     * AdInterestDTO.
     */
    private List<AdCategoryDetailedVO> categories;
    private List<CurrencyVO> currencies;
    /**
     * A primitive flag that is false unless set; the two lists stay null until their setters run.
     */
    private boolean selectAdType;

    public List<AdCategoryDetailedVO> getCategories() {
        return categories;
    }

    public List<CurrencyVO> getCurrencies() {
        return currencies;
    }

    public boolean isSelectAdType() {
        return selectAdType;
    }

    public void setCategories(final List<AdCategoryDetailedVO> categories) {
        this.categories = categories;
    }

    public void setCurrencies(final List<CurrencyVO> currencies) {
        this.currencies = currencies;
    }

    public void setSelectAdType(final boolean selectAdType) {
        this.selectAdType = selectAdType;
    }
}
