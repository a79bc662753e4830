/*
 * Describes an ad interest for reading, over NamedEntityVO: an ad type, a category, keywords, a
 * price range and a user. Unlike AdInterestDTO, it carries an ad type and one user reference
 * instead of both owner and user.
 */
package org.alnovel.model.marketplace.interests;

import java.util.Set;

import org.alnovel.model.NamedEntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountRangeDTO;

/**
 * Value object for ad interest.
 */
public class AdInterestVO extends NamedEntityVO {

    private static final long serialVersionUID = 1L;

    /**
     * There is one handle per field, five in all, and each pairs the field's name with its type;
     * KEYWORDS uses SetProperty because that field is a Set. Keep each string equal to its field
     * name.
     */
    public static final Property<AdType, AdInterestVO> AD_TYPE = new Property<>(AdInterestVO.class, "adType", AdType.class);
    public static final Property<AdCategoryVO, AdInterestVO> CATEGORY = new Property<>(AdInterestVO.class, "category", AdCategoryVO.class);
    public static final SetProperty<String, AdInterestVO> KEYWORDS = new SetProperty<>(AdInterestVO.class, "keywords", String.class);
    public static final Property<CurrencyAmountRangeDTO, AdInterestVO> PRICE_RANGE = new Property<>(AdInterestVO.class, "priceRange", CurrencyAmountRangeDTO.class);
    public static final Property<UserVO, AdInterestVO> USER = new Property<>(AdInterestVO.class, "user", UserVO.class);

    private AdType adType;
    private AdCategoryVO category;
    /**
     * Stored by reference, so changes made to the set after setKeywords show up through
     * getKeywords.
     */
    private Set<String> keywords;
    private CurrencyAmountRangeDTO priceRange;
    private UserVO user;

    public AdInterestVO() {
    }

    /**
     * Sets only the id; every field declared in this class stays null.
     */
    public AdInterestVO(final Long id) {
        setId(id);
    }

    public AdType getAdType() {
        return adType;
    }

    public AdCategoryVO getCategory() {
        return category;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public CurrencyAmountRangeDTO getPriceRange() {
        return priceRange;
    }

    public UserVO getUser() {
        return user;
    }

    public void setAdType(final AdType adType) {
        this.adType = adType;
    }

    public void setCategory(final AdCategoryVO category) {
        this.category = category;
    }

    public void setKeywords(final Set<String> keywords) {
        this.keywords = keywords;
    }

    public void setPriceRange(final CurrencyAmountRangeDTO priceRange) {
        this.priceRange = priceRange;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
