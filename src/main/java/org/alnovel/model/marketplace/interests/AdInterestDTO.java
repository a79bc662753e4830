/*
 * Holds the editable values of an ad interest over NamedEntityDTO: a category, a keyword set, a
 * price range and two user references, owner and user, kept as separate fields. Values are stored
 * and returned as given, with no checks.
 */
package org.alnovel.model.marketplace.interests;

import java.util.Set;

import org.alnovel.model.NamedEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.marketplace.categories.AdCategoryVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountRangeDTO;

/**
 * Data used to create or edit ad interest.
 */
public class AdInterestDTO extends NamedEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * KEYWORDS is a SetProperty because the keywords field is a Set; OWNER and PRICE_RANGE are
     * plain Property handles, and each name string matches its field.
     */
    public static final SetProperty<String, AdInterestDTO> KEYWORDS = new SetProperty<>(AdInterestDTO.class, "keywords", String.class);
    public static final Property<UserVO, AdInterestDTO> OWNER = new Property<>(AdInterestDTO.class, "owner", UserVO.class);
    public static final Property<CurrencyAmountRangeDTO, AdInterestDTO> PRICE_RANGE = new Property<>(AdInterestDTO.class, "priceRange", CurrencyAmountRangeDTO.class);

    private AdCategoryVO category;
    /**
     * Because this is a Set, a keyword added twice is held only once; the set itself is kept by
     * reference, not copied.
     */
    private Set<String> keywords;
    /**
     * Owner and user are independent fields, so setting one leaves the other unchanged.
     */
    private UserVO owner;
    private CurrencyAmountRangeDTO priceRange;
    private UserVO user;

    public AdCategoryVO getCategory() {
        return category;
    }

    public Set<String> getKeywords() {
        return keywords;
    }

    public UserVO getOwner() {
        return owner;
    }

    public CurrencyAmountRangeDTO getPriceRange() {
        return priceRange;
    }

    public UserVO getUser() {
        return user;
    }

    public void setCategory(final AdCategoryVO category) {
        this.category = category;
    }

    public void setKeywords(final Set<String> keywords) {
        this.keywords = keywords;
    }

    public void setOwner(final UserVO owner) {
        this.owner = owner;
    }

    public void setPriceRange(final CurrencyAmountRangeDTO priceRange) {
        this.priceRange = priceRange;
    }

    public void setUser(final UserVO user) {
        this.user = user;
    }
}
