/*
 * Manages members' saved ad interests and notifies matching members when an ad is published.
 * generateNotification runs resolveMembersToNotify, which pairs the ad with every user and keeps
 * those who own at least one interest whose criteria all match the ad. Each of those users gets a
 * notification if the ad owner's group is among the user groups they can access. A
 * NotifiedAdInterest record for the ad is then persisted. The other methods are CRUD hooks:
 * newEntity and toEntity fill in the owner, getData builds the form's currency, category and
 * ad-type options, and resolveValidator builds the per-save checks.
 */
package org.alnovel.impl.marketplace;

import com.mysema.commons.lang.CloseableIterator;

import java.util.HashSet;
import java.util.List;

import org.alnovel.entities.marketplace.AdInterest;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.marketplace.NotifiedAdInterest;
import org.alnovel.entities.marketplace.QAdInterest;
import org.alnovel.entities.marketplace.QBasicAd;
import org.alnovel.entities.users.QUser;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.CurrencyAmountRange;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.GeneralValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.RangeOptionalType;
import org.alnovel.impl.utils.validation.validations.ValidationErrors;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.interests.AdInterestDTO;
import org.alnovel.model.marketplace.interests.AdInterestData;
import org.alnovel.model.marketplace.interests.AdInterestVO;
import org.alnovel.model.marketplace.interests.UserAdInterestsListData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountRangeDTO;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation for {@link AdInterestServiceLocal}
 * @see AdInterestServiceLocal
 */
@Service
public class AdInterestServiceImpl extends CRUDServiceImpl<AdInterest, QAdInterest, AdInterestDTO, AdInterestData, UserLocatorVO> implements AdInterestServiceLocal {

    /**
     * Rejects an interest with no category, no keywords and no target user. For example, an
     * interest that sets only a price range fails; one that sets a single keyword passes.
     */
    private final class AdInterestValidation implements GeneralValidation {
        public ValidationError validate(final Object object) {
            final AdInterestDTO dto = (AdInterestDTO) object;
            final boolean noCategory = dto.getCategory() == null;
            final boolean noKeywords = CollectionHelper.isEmpty(dto.getKeywords());
            final boolean noUser = dto.getUser() == null;
            if(noCategory && noKeywords && noUser) {
                return new ValidationError(MarketplaceKeys.Interests.ERROR_MISSING_DATA);
            } else {
                return null;
            }
        }
    }

    @Autowired
    private CurrencyServiceLocal currencyService;
    @Autowired
    private AdCategoryServiceLocal adCategoryService;
    @Autowired
    protected ProductServiceLocal productService;
    @Autowired
    protected AccountServiceLocal accountService;

    public AdInterestServiceImpl() {
        super(AdInterest.class, QAdInterest.adInterest, AdInterestDTO.class);
    }

    public boolean generateNotification(final BasicAd ad) {
        if(ad.isAdInterestNotified()) {
            return false;
        }
        // Users are read one by one from the query's iterator. Users whose accessible groups do
        // not include the ad owner's group are skipped silently.
        processBatch(resolveMembersToNotify(ad), user -> {
            if(groupsHandler.getAccessibleUserGroups(user).contains(ad.getOwner().getGroup())) {
                notificationHandler.user(user).marketplaceBuyer().adInterestNotification(ad, ad.getName());
            }
        });
        // The record is persisted after the loop, so true is returned even when no user matched or
        // was notified.
        final NotifiedAdInterest notified = new NotifiedAdInterest(ad);
        entityManagerHandler.persist(notified);
        return true;
    }

    @Override
    public UserAdInterestsListData getListData(final UserLocatorVO member) throws FrameworkException {
        // Resolves the given locator, or the current user when none is given; a null result is
        // refused.
        final User loggedUser = userLocatorHandler.toUserOrCurrent(member);
        if(loggedUser == null) {
            throw new IllegalActionException();
        }
        final UserAdInterestsListData data = new UserAdInterestsListData();
        data.setUser(conversionHandler.convert(UserVO.class, loggedUser));
        // Only interests owned by the resolved user are listed, sorted by name ascending.
        data.setAdInterests(from().where($.owner().eq(loggedUser)).orderBy($.name.asc()).list(AdInterestVO.class, $));
        return data;
    }

    @Override
    public AdInterest newEntity(final UserLocatorVO owner) {
        final User user = userLocatorHandler.toUserOrCurrent(owner);
        final AdInterest entity = new AdInterest();
        entity.setOwner(user);
        // The ad type is preset only when the user can view exactly one of ads or web shops. With
        // both or neither permission it is left unset, which matches getData asking for a
        // selection only when both are held.
        if(hasPermission(Permission.USER_ADS_VIEW) && !hasPermission(Permission.USER_WEB_SHOP_VIEW)) {
            entity.setAdType(AdType.ADVERTISEMENT);
        } else if(!hasPermission(Permission.USER_ADS_VIEW) && hasPermission(Permission.USER_WEB_SHOP_VIEW)) {
            entity.setAdType(AdType.WEB_SHOP);
        }
        return entity;
    }

    @Override
    public void removeAll(final User user) {
        // Removes interests the user owns as well as other members' interests that target this
        // user as the ad owner.
        delete($).where($.user().eq(user).or($.owner().eq(user))).execute();
    }

    @Override
    public AdInterest toEntity(final AdInterestDTO dto) {
        final AdInterest entity = super.toEntity(dto);
        final SessionData sessionData = getSessionData();
        // Only a new entity with no owner is given the logged member as owner; otherwise the owner
        // comes from the DTO, and resolveValidator requires it on new interests.
        if (entity.isTransient() && entity.getOwner() == null && sessionData.isMember()) {
            entity.setOwner(sessionData.getLoggedUser());
        }
        return entity;
    }

    @Override
    protected AdInterestData getData(final AdInterest entity) {
        final AdInterestData data = new AdInterestData();
        data.setDto(toDTO(entity));
        // Starts from the currencies the owner may use for ads; for admins this list is narrowed
        // below.
        final List allowedCurrencies = currencyService.listForAds(entity.getOwner(), false);
        if (isAdmin()) {
            // Admins only get the currencies of the owner's visible accounts plus those the owner may view ads in
            HashSet visible = new HashSet<>(accountService.listVisibleCurrencies(entity.getOwner()));
            visible.addAll(productsHandler.getAccessor(entity.getOwner()).member().getViewAdsInOtherCurrencies());
            // Keeps only the intersection. For example, listForAds giving {A, B, C} with visible
            // {B, C, D} leaves {B, C}.
            allowedCurrencies.retainAll(visible);
        }
        data.setCurrencies(conversionHandler.convertList(CurrencyVO.class, allowedCurrencies));
        data.setCategories(adCategoryService.listVisible(entity.getOwner()));

        final boolean userHasAdPermissions = hasPermission(Permission.USER_ADS_VIEW);
        final boolean userHasWebShopPermissions = hasPermission(Permission.USER_WEB_SHOP_VIEW);
        // The form asks for an ad type only when both view permissions are held.
        final boolean selectAdType = userHasAdPermissions && userHasWebShopPermissions;
        data.setSelectAdType(selectAdType);
        return data;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.owner().network());
    }

    @Override
    protected Validator resolveValidator(final AdInterestDTO entityDTO) {
        final Validator validator = new Validator();
        // The owner is checked only on creation; updates keep the stored owner.
        if(entityDTO.isTransient()){
            validator.property(AdInterestDTO.OWNER, MarketplaceKeys.Advertisements.OWNER).required();
        }
        // A null keyword list counts as empty. A single keyword longer than 50 characters marks
        // the whole keywords property invalid.
        final boolean keywordTooLong = CollectionHelper.orEmpty(entityDTO.getKeywords()).stream().anyMatch(k -> k.length() > 50);
        if(keywordTooLong) {
            validator.property(AdInterestDTO.KEYWORDS, MarketplaceKeys.Interests.KEYWORDS).invalid(ValidationErrors.maxLength(50));
        }
        final CurrencyAmountRangeDTO priceRangeDto = entityDTO.getPriceRange();
        if(priceRangeDto != null) {
            // Both bounds are optional. Whichever bound is given must be positive and nonzero,
            // checked against the converted range.
            final CurrencyAmountRange priceRange = conversionHandler.convert(CurrencyAmountRange.class, priceRangeDto);
            final org.alnovel.impl.utils.validation.Property priceRangeProperty = validator.property(AdInterestDTO.PRICE_RANGE, MarketplaceKeys.Interests.PRICE_RANGE);
            priceRangeProperty.range(RangeOptionalType.BOTH_OPTIONAL);
            priceRangeProperty.nested(CurrencyAmountRangeDTO.MIN, GeneralKeys.Ui.RANGE_MIN).positiveNonZero(priceRange);
            priceRangeProperty.nested(CurrencyAmountRangeDTO.MAX, GeneralKeys.Ui.RANGE_MAX).positiveNonZero(priceRange);
        }
        // Runs in addition to the property checks, so a valid price range alone still fails the
        // missing-data rule.
        validator.general(new AdInterestValidation());
        return validator;
    }

    private CloseableIterator<User> resolveMembersToNotify(final BasicAd ad) {
        final QUser user = QUser.user;
        final QBasicAd basicAd = QBasicAd.basicAd;
        // A second alias for the same interest row lets this inner subquery test that the outer
        // interest's category is one of the ad's categories.
        final QAdInterest qAdInterest = new QAdInterest("categoryInterest");
        DBQuery<AdInterest> categoryMatch = subQuery(qAdInterest)
                .where(qAdInterest.eq($)
                        .and(qAdInterest.category().isNotNull().and(qAdInterest.category().in(basicAd.categories))));
        // Each condition treats an unset criterion as matching anything. Price bounds also pass
        // when the ad has no price. For example, min 10 and max 50 match a price of 30 but not 60.
        // When the ad has no price, only interests without a currency match. If keyword0 is null,
        // the keyword condition passes. Otherwise it needs any of the five keywords,
        // case-insensitively, in the ad's name or description.
        final DBQuery<AdInterest> interestMatch = subQuery($).where(
                $.owner().eq(user),
                $.category().isNull().or(categoryMatch.exists()),
                $.user().isNull().or($.user().eq(basicAd.owner())),
                $.adType.isNull().or(basicAd.discriminator.eq($.adType)),
                $.priceRange().min.isNull().or(basicAd.priceAmount.isNull()).or($.priceRange().min.loe(basicAd.priceAmount)),
                $.priceRange().max.isNull().or(basicAd.priceAmount.isNull()).or($.priceRange().max.goe(basicAd.priceAmount)),
                ad.getPrice() == null ?
                        $.priceRange().currency().isNull() :
                        $.priceRange().currency().isNull().or($.priceRange().currency().eq(basicAd.priceCurrency())),
                $.keyword0.isNull().or($.keyword0.isNotNull().and(
                        basicAd.name.containsIgnoreCase($.keyword0).or(basicAd.description.containsIgnoreCase($.keyword0)))
                ).or($.keyword1.isNotNull().and(
                        basicAd.name.containsIgnoreCase($.keyword1).or(basicAd.description.containsIgnoreCase($.keyword1)))
                ).or($.keyword2.isNotNull().and(
                        basicAd.name.containsIgnoreCase($.keyword2).or(basicAd.description.containsIgnoreCase($.keyword2)))
                ).or($.keyword3.isNotNull().and(
                        basicAd.name.containsIgnoreCase($.keyword3).or(basicAd.description.containsIgnoreCase($.keyword3)))
                ).or($.keyword4.isNotNull().and(
                        basicAd.name.containsIgnoreCase($.keyword4).or(basicAd.description.containsIgnoreCase($.keyword4)))
                )
        );
        // Pairs the single ad row with every user, excludes the ad's owner, and yields each user
        // once, however many of their interests match.
        return from(basicAd, user).where(
                basicAd.eq(ad),
                basicAd.owner().ne(user),
                interestMatch.exists()
        ).iterate(user);
    }
}
