/*
 * Handles the delivery methods a user offers for ads. Each method has an owner, a FIXED or
 * NEGOTIATED charge type, a DELIVER or PICKUP delivery type, an optional price with a currency, an
 * address, and enabled and removedFromOwner flags. Input is checked by resolveValidator and then
 * normalized in onBeforeSave. On update, onBeforeSave keeps the stored charge type and price
 * currency and clears fields that do not fit the chosen types. The listing queries differ in
 * whether they hide disabled or removed methods. disableNotInCurrencies turns off methods whose
 * currency is no longer acceptable without deleting them.
 */
package org.alnovel.impl.marketplace;

import com.querydsl.core.types.dsl.BooleanExpression;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.marketplace.AdDeliveryMethod;
import org.alnovel.entities.marketplace.QAdDeliveryMethod;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.banking.CurrencyServiceLocal;
import org.alnovel.impl.users.UserAddressServiceLocal;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodChargeType;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodDTO;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodData;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodType;
import org.alnovel.model.marketplace.webshopdeliverymethods.AdDeliveryMethodVO;
import org.alnovel.model.marketplace.webshopdeliverymethods.UserAdDeliveryMethodsListData;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.CurrencyAmountDTO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.services.banking.TransactionService;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The UserLocatorVO type argument is the context for creating a method; newEntity uses it to
 * resolve the owner.
 */
@Service
public class AdDeliveryMethodServiceImpl extends CRUDServiceImpl<AdDeliveryMethod, QAdDeliveryMethod, AdDeliveryMethodDTO, AdDeliveryMethodData, UserLocatorVO> implements AdDeliveryMethodServiceLocal {

    @Autowired
    private CurrencyServiceLocal currencyService;
    @Autowired
    private UserAddressServiceLocal addressService;

    public AdDeliveryMethodServiceImpl() {
        super(AdDeliveryMethod.class, QAdDeliveryMethod.adDeliveryMethod, AdDeliveryMethodDTO.class);
    }

    @Override
    public int disableNotInCurrencies(User user, Collection<Currency> currencies) {
        BooleanExpression out = $.currency().isNotNull();
        if (CollectionHelper.isNotEmpty(currencies)) {
            out = out.and($.currency().notIn(currencies));
        }
        List<AdDeliveryMethod> list = from().where($.owner().eq(user), out).list(AdDeliveryMethod.class, $);
        list.forEach(method -> {
            method.setEnabled(false);
            // The method is disabled and also marked removed from the owner, which hides it from
            // listAllowed and listMineByCurrency and makes onBeforeSave reject later saves of it.
            method.setRemovedFromOwner(true);
        });
        return list.size();
    }

    public UserAdDeliveryMethodsListData getListData(@NotNull UserLocatorVO ownerLocator) throws FrameworkException {
        // The owner is resolved from the locator or falls back to the current user; if neither
        // gives a user, the request is rejected.
        User owner = userLocatorHandler.toUserOrCurrent(ownerLocator);
        if (owner == null) {
            throw new IllegalActionException();
        }
        UserAdDeliveryMethodsListData data = new UserAdDeliveryMethodsListData();
        data.setUser(conversionHandler.convert(UserVO.class, owner));
        // The method list resolves the owner again from the same locator, through the conversion
        // handler rather than the locator handler.
        data.setAdDeliveryMethods(list(ownerLocator));
        return data;
    }

    public List<AdDeliveryMethodVO> list(UserLocatorVO ownerLocator) {
        // A locator that converts to null ends up as the logged user in the private list method.
        User owner = conversionHandler.convert(User.class, ownerLocator);
        List<AdDeliveryMethod> list = list(owner);
        return conversionHandler.convertList(AdDeliveryMethodVO.class, list);
    }

    @Override
    public List<AdDeliveryMethod> listAllowed(User owner) {
        // A null owner means the logged user.
        if (owner == null) {
            owner = getLoggedUser();
        }
        // Only enabled methods not marked removed from the owner, ordered by name.
        DBQuery select = from().where($.owner().eq(owner).and($.enabled.isTrue()).and($.removedFromOwner.eq(false))).orderBy($.name.asc());
        return select.list($);

    }

    @Override
    public List<AdDeliveryMethodVO> listMineByCurrency(Currency currency) {
        User logged = getLoggedUser();
        // Without a logged user there is nothing to list, so an empty list is returned instead of
        // querying.
        if (logged == null) {
            return Collections.emptyList();
        }
        QCurrency cur = QCurrency.currency;
        // A left join, so methods without a currency are still returned when no currency filter is
        // applied.
        DBQuery select = from().leftJoin(cur).on($.currency().eq(cur)).where($.enabled.isTrue(), $.owner().eq(logged), $.removedFromOwner.eq(false));
        if (currency != null) {
            // With a currency given, a method stays if it is priced in that currency or is
            // NEGOTIATED. For currency A, a FIXED method in A is kept, a FIXED method in B is
            // dropped, and a NEGOTIATED method is kept whatever its currency.
            select.where(cur.eq(currency).or($.chargeType.eq(AdDeliveryMethodChargeType.NEGOTIATED)));
        }
        select.orderBy($.name.asc());
        return select.list(AdDeliveryMethodVO.class, $);
    }

    @Override
    public AdDeliveryMethod newEntity(UserLocatorVO ownerLocator) {
        AdDeliveryMethod method = new AdDeliveryMethod();
        method.setOwner(userLocatorHandler.toUserOrCurrent(ownerLocator));
        return method;
    }

    @Override
    public void removeAll(User owner) {
        // Deletes every method of the owner in one bulk statement instead of removing the entities
        // one by one.
        delete($).where($.owner().eq(owner)).execute();
    }

    @Override
    protected AdDeliveryMethodData getData(AdDeliveryMethod entity) {
        AdDeliveryMethodData data = new AdDeliveryMethodData();
        data.setCurrencies(conversionHandler.convertList(CurrencyVO.class, currencyService.listForAds(entity.getOwner(),false)));
        // Address choices are loaded only when the owner's product allows at least one address;
        // with a limit of 0 the data carries no addresses.
        if (productsHandler.getAccessor(entity.getOwner()).product().getMaxAddresses() > 0) {
            data.setAddresses(addressService.getAddresses(entity.getOwner(), true, false));
        }
        data.setDto(toDTO(entity));
        return data;
    }

    @Override
    protected Object onBeforeSave(AdDeliveryMethod entity, AdDeliveryMethod old) {
        // An entity still flagged removed from its owner cannot be saved through this path.
        if (entity.isRemovedFromOwner()) {
            throw new IllegalActionException();
        }
        if (entity.getOwner() == null) {
            // Current user
            entity.setOwner(getLoggedUser());
        }
        // The creation date is set only on first save, so updates keep the original date.
        if (entity.isTransient()) {
            entity.setCreationDate(DateHelper.now());
        }
        // On update the stored charge type and the price currency win over the submitted ones. For
        // example, if the stored method is FIXED and NEGOTIATED is submitted, the method stays
        // FIXED and keeps its price.
        if (old != null) {
            // Currency and charge type are immutable
            entity.setChargeType(old.getChargeType());
            if (entity.getPrice() != null && old.getPrice() != null) {
                entity.getPrice().setCurrency(old.getPrice().getCurrency());
            }
            if (entity.getChargeType() != null && old.getChargeType() != null) {
                entity.setChargeType(old.getChargeType());
            }
        }
        // This runs after the charge type is restored, so the price is cleared according to the
        // stored charge type on updates and the submitted one on creation.
        if (entity.getChargeType() == AdDeliveryMethodChargeType.NEGOTIATED) {
            entity.setPrice(null);
        }
        // Home delivery needs no address of the owner, so any submitted address is dropped.
        if (entity.getDeliveryType() == AdDeliveryMethodType.DELIVER) {
            entity.setAddress(null);
        }
        entity.setRemovedFromOwner(false);
        return null;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        // A method belongs to the network of its owner.
        registry.register($.owner().network());
    }

    @Override
    protected Validator resolveValidator(AdDeliveryMethodDTO entity) {
        Validator validator = new Validator();

        if (entity.isTransient()) {
            validator.property(AdDeliveryMethodDTO.OWNER, UsersKeys.Users.USER).required();
        }
        validator.property(AdDeliveryMethodDTO.CHARGE_TYPE, MarketplaceKeys.WebshopDeliveryMethods.CHARGE_TYPE).required();
        validator.property(AdDeliveryMethodDTO.DELIVERY_TYPE, MarketplaceKeys.WebshopDeliveryMethods.DELIVERY_TYPE).required();
        // Details are required and may be at most 300 characters.
        validator.property(AdDeliveryMethodDTO.DETAILS, MarketplaceKeys.WebshopDeliveryMethods.DETAILS).required().maxLength(300);
        if (entity.getChargeType() == AdDeliveryMethodChargeType.FIXED) {
            org.alnovel.impl.utils.validation.Property priceProperty = validator.property(AdDeliveryMethodDTO.PRICE, MarketplaceKeys.WebshopDeliveryMethods.PRICE).required().positiveOrZero();
            CurrencyAmountDTO priceDto = entity.getPrice();
            Currency currency = priceDto == null ? null : conversionHandler.convert(Currency.class, priceDto.getCurrency());
            // The upper limit on the price is added only when the submitted currency resolves to a
            // Currency; otherwise only required and non-negative are checked.
            if (currency != null) {
                priceProperty.lessThan(TransactionService.MAX_TRANSACTION_AMOUNT_EXCLUSIVE);
            }
        }
        validator.property(AdDeliveryMethodDTO.MIN_DELIVERY_TIME, MarketplaceKeys.WebshopDeliveryMethods.MIN_DELIVERY_TIME).minInterval(0, TimeField.DAYS).maxInterval(1, TimeField.YEARS);
        // Both delivery times must lie between 0 days and 1 year. The maximum is required and must
        // exceed the minimum, so min 2 days with max 2 days fails.
        validator.property(AdDeliveryMethodDTO.MAX_DELIVERY_TIME, MarketplaceKeys.WebshopDeliveryMethods.MAX_DELIVERY_TIME).required().minInterval(0, TimeField.DAYS).maxInterval(1, TimeField.YEARS).greaterThan(entity.getMinDeliveryTime());

        if (entity.getDeliveryType() == AdDeliveryMethodType.PICKUP) {
            validator.property(AdDeliveryMethodDTO.ADDRESS, MarketplaceKeys.WebshopDeliveryMethods.ADDRESS).required();
        }

        return validator;
    }

    /**
     * List DMs for any owner
     */
    private List<AdDeliveryMethod> list(User owner) {
        // A null owner falls back to the logged user. Unlike listAllowed, this includes disabled
        // methods and methods removed from the owner, so the owner sees every method.
        if (owner == null) {
            owner = getLoggedUser();
        }
        DBQuery select = from().where($.owner().eq(owner)).orderBy($.name.asc());
        return select.list($);

    }

}
