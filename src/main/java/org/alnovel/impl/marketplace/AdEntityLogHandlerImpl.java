/*
 * Supplies the entity-log configuration for marketplace ads: which logged properties are shown and
 * under which message keys, who counts as the related user, and who may view an ad's log.
 * resolveLogDescriptor picks the DTO type from the ad type, maps the common ad properties and the
 * owner's enabled custom fields, and adds web-shop properties only for AdWebShop entities.
 * doApplyLogFilters narrows a log query so that only entries without a custom field, or with one
 * visible for the ad's owner, are kept. Promotional prices are logged as text formatted with the
 * ad currency's precision rather than as raw decimals.
 */
package org.alnovel.impl.marketplace;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.marketplace.AdWebShop;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.system.EntityLog;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.User;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.system.EntityLogHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.CRUDOperation;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.marketplace.advertisements.AdWebShopDTO;
import org.alnovel.model.marketplace.advertisements.AdvertisementDTO;
import org.alnovel.model.marketplace.advertisements.BasicAdDTO;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.alnovel.model.system.entitylogs.EntityPropertyLogQuery;
import org.alnovel.security.marketplace.AdServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class AdEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<BasicAd, BasicAdDTO> {

    @Autowired
    @Lazy
    private CustomFieldValueHandler customFieldValueHandler;
    @Autowired
    @Lazy
    private AdServiceSecurity adServiceSecurity;
    @Autowired
    @Lazy
    protected AdCustomFieldServiceLocal adCustomFieldService;

    /**
     * Loads the ad to learn its owner, then adds a where clause to the log query based on the
     * custom fields visible for that owner; the pair returned is always null here.
     */
    @Override
    public Pair<Boolean, Set<EntityLogType>> doApplyLogFilters(DBQuery<?> query, long entityId, EntityPropertyLogQuery params) {
        BasicAd ad = find(BasicAd.class, entityId);
        List visible = adCustomFieldService.listVisible(ad.getOwner(), true);
        // With no visible fields, only entries that have no custom field are kept, so no IN clause
        // over an empty id set is built.
        if (CollectionHelper.isEmpty(visible)) {
            query.where($.customFieldId.isNull());
        } else {
            query.where(
                    $.customFieldId.isNull()
                            .or($.customFieldId.in(SimpleEntity.uniqueIds(visible)))
            );
        }
        return null;
    }

    @Override
    public Class<BasicAd> getEntityClass() {
        return BasicAd.class;
    }

    @Override
    public BasicUser getRelatedUser(BasicAd entity) {
        return entity.getOwner();
    }

    @Override
    public EntityLogType getType() {
        return EntityLogType.AD;
    }

    @Override
    public boolean isAsManager(BasicAd entity) {
        // True when the logged user is anyone other than the ad's owner.
        return !entity.getOwner().equals(getLoggedUser());
    }

    @Override
    public EntityLogDescriptor<? extends BasicAdDTO> resolveLogDescriptor(BasicAd entity) {
        // The raw descriptor type lets the same chain be reused for both DTO types. Owner, images,
        // the active flag and raw custom values are ignored, while the owner's enabled custom
        // fields are logged through customFieldValueHandler.
        EntityLogDescriptor descriptor = new EntityLogDescriptor(resolveDTOType(entity))
                .property(BasicAdDTO.NAME, MarketplaceKeys.Advertisements.NAME)
                .property(BasicAdDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(BasicAdDTO.STATUS, MarketplaceKeys.Advertisements.STATUS)
                .property(BasicAdDTO.CATEGORIES, MarketplaceKeys.Advertisements.CATEGORY)
                .property(BasicAdDTO.PUBLICATION_PERIOD, MarketplaceKeys.Advertisements.PUBLICATION_PERIOD)
                .property(BasicAdDTO.PRICE, MarketplaceKeys.Advertisements.PRICE)
                .property(BasicAdDTO.PROMOTIONAL_PERIOD, MarketplaceKeys.Advertisements.PROMOTIONAL_PERIOD)
                .property(toPromotionalPriceAccess(BasicAdDTO.PROMOTIONAL_PRICE), MarketplaceKeys.Advertisements.PROMOTIONAL_PRICE)
                .property(BasicAdDTO.AUTHORIZATION_NOTES, MarketplaceKeys.Advertisements.AUTHORIZATION_NOTES)
                .property(BasicAdDTO.ADDRESSES, MarketplaceKeys.Advertisements.SHOW_ADDRESS_ON_MAP)
                .property(BasicAdDTO.CREATION_DATE, MarketplaceKeys.Advertisements.CREATION_DATE)
                .ignore(BasicAdDTO.OWNER)
                .ignore(BasicAdDTO.UPLOADED_IMAGES)
                .ignore(BasicAdDTO.PROMOTIONAL_PERIOD_ACTIVE)
                .ignore(BasicAdDTO.CUSTOM_VALUES)

                .customFields(adCustomFieldService.listEnabled(entity.getOwner()), customFieldValueHandler);
        // Only web-shop ads get the product, cart-limit, stock and delivery properties; cast()
        // exposes the descriptor as one for AdWebShopDTO.
        if (entity instanceof AdWebShop) {
            descriptor.cast()
                    .property(AdWebShopDTO.PRODUCT_NUMBER, MarketplaceKeys.Advertisements.PRODUCT_NUMBER)
                    .property(AdWebShopDTO.ALLOW_DECIMAL, MarketplaceKeys.Advertisements.ALLOW_DECIMAL)
                    .property(AdWebShopDTO.MIN_ALLOWED_IN_CART, MarketplaceKeys.Advertisements.MIN_ALLOWED_IN_CART)
                    .property(AdWebShopDTO.MAX_ALLOWED_IN_CART, MarketplaceKeys.Advertisements.MAX_ALLOWED_IN_CART)
                    .property(AdWebShopDTO.STOCK_TYPE, MarketplaceKeys.Advertisements.STOCK_TYPE)
                    .property(AdWebShopDTO.STOCK_QUANTITY, MarketplaceKeys.Advertisements.STOCK_QUANTITY)
                    .property(AdWebShopDTO.MINIMUM_STOCK_LIMIT, MarketplaceKeys.Advertisements.MINIMUM_STOCK_LIMIT)
                    .property(AdWebShopDTO.DELIVERY_METHODS, MarketplaceKeys.Advertisements.DELIVERY_METHODS);
        }
        return descriptor;
    }

    @Override
    protected BasicAd getEntityToViewLog(long id) {
        BasicAd ad = find(BasicAd.class, id);
        BasicAd returnAd = null;
        // Returns null instead of the ad when the current user may not READ it.
        if (adServiceSecurity.canPerformOperation(ad, CRUDOperation.READ)) {
            returnAd = ad;
        }
        return returnAd;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <BE extends BaseEntity, EDTO extends EntityDTO> EntityLogHandler<BE, EDTO> resolveOwnerEntityLogHandler(EntityLog log) {
        // Whatever the log, owner-level entries are handled by the handler registered for User.
        return (EntityLogHandler<BE, EDTO>) entityLogRegistry.getHandler(User.class);
    }

    private Class<? extends BasicAdDTO> resolveDTOType(BasicAd entity) {
        // Any type other than ADVERTISEMENT maps to AdWebShopDTO.
        return entity.getType() == AdType.ADVERTISEMENT ? AdvertisementDTO.class : AdWebShopDTO.class;
    }

    private PropertyAccess toPromotionalPriceAccess(final Property<?, BasicAdDTO> property) {
        // Wraps plain bean access so that the value read is passed through the handler's formatter
        // with the ad currency's precision, rather than stored as a BigDecimal.
        return new BeanPropertyAccess(property) {
            @Override
            public Object get(Object o) {
                Object value;

                // A missing promotional price stays null, so no currency lookup or formatting is
                // done.
                if (super.get(o) == null) {
                    value = null;

                } else {
                    // The object being read is treated as a BasicAd so that its currency supplies
                    // the precision.
                    BasicAd ad = (BasicAd) o;
                    BigDecimal val = (BigDecimal) super.get(o);
                    value = AdEntityLogHandlerImpl.this.getFormatter().format(val, ad.getCurrency().getPrecision());
                }

                return value;
            }
        };
    }
}
