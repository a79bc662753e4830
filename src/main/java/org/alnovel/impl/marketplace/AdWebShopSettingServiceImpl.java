/*
 * Keeps one web shop setting per user. getAdWebShopSetting returns the stored setting or, if none
 * exists, an unsaved new one with the owner set. getData, remove and save all go through it. save
 * validates the DTO, copies it onto that entity and persists it only when it is new.
 */
package org.alnovel.impl.marketplace;

import org.alnovel.entities.marketplace.AdWebShopSetting;
import org.alnovel.entities.marketplace.QAdWebShopSetting;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.NumberGeneration;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.model.marketplace.webshopsettings.AdWebShopSettingDTO;
import org.alnovel.model.marketplace.webshopsettings.AdWebShopSettingData;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.NumberGenerationDTO;
import org.springframework.stereotype.Service;

/**
 * Implementation class for {@link AdWebShopSettingService} interface.
 * @see AdWebShopSettingService
 */
@Service
public class AdWebShopSettingServiceImpl extends BaseServiceImpl implements AdWebShopSettingServiceLocal {

    private static final QAdWebShopSetting qSetting = QAdWebShopSetting.adWebShopSetting;

    @Override
    public AdWebShopSetting getAdWebShopSetting(final User user) {
        // When no row exists, a transient setting is returned instead of null, so callers always
        // get an object.
        AdWebShopSetting setting = from(qSetting).where(qSetting.owner().eq(user)).singleResult(qSetting);
        if(setting == null) {
            setting = new AdWebShopSetting();
            setting.setOwner(user);
        }
        return setting;
    }

    @Override
    public AdWebShopSettingData getData(final UserLocatorVO owner) {
        final User user = userLocatorHandler.locate(owner).getUser();
        final AdWebShopSetting setting = getAdWebShopSetting(user);
        final AdWebShopSettingData result = new AdWebShopSettingData();
        result.setSetting(conversionHandler.convert(AdWebShopSettingDTO.class, setting));
        // Editing is always reported as allowed.
        result.setCanEdit(true);
        return result;
    }

    @Override
    public void remove(final User owner) {
        final AdWebShopSetting setting = getAdWebShopSetting(owner);
        // A transient default has never been stored, so only a persistent setting is removed.
        if(setting != null && setting.isPersistent()) {
            remove(setting);
        }
    }

    @Override
    public void save(final AdWebShopSettingDTO setting) throws FrameworkException {
        // The DTO is validated before the owner is resolved or any entity is touched.
        validate(setting);
        final User ownerToSave = userLocatorHandler.toUserOrCurrent(setting.getOwner());
        final AdWebShopSetting currentSetting = getAdWebShopSetting(ownerToSave);
        conversionHandler.fill(setting, currentSetting);
        // An existing setting is changed in place by fill; only a new one needs persist.
        if(currentSetting.isTransient()) {
            persist(currentSetting);
        }
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register(qSetting.owner().network());
    }

    /**
     * Tries to build the generator and produce the number for 0. Any exception during either step
     * makes the configuration invalid.
     */
    protected boolean validGeneration(final String prefix, final Integer padLength, final String suffix) {
        try {
            final NumberGeneration generation = new NumberGeneration(prefix, padLength, suffix);
            generation.generate(0L);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void validate(final AdWebShopSettingDTO ad) {
        final Validator validator = new Validator();
        boolean generateProductNumber = ad.isProductNumberGenerated();
        // A product number mask is required only when product numbers are not generated.
        if (!generateProductNumber) {
            validator.property(AdWebShopSettingDTO.PRODUCT_NUMBER_MASK, MarketplaceKeys.WebshopSettings.PRODUCT_NUMBER_MASK).required().mask(4);
        }
        boolean enableOrderNumber = ad.isEnableOrderNumber();
        if (enableOrderNumber) {
            final org.alnovel.impl.utils.validation.Property orderNumberNested = validator.property(AdWebShopSettingDTO.ORDER_NUMBER, MarketplaceKeys.WebshopSettings.ORDER_NUMBER);
            orderNumberNested.nested(NumberGenerationDTO.PREFIX, MarketplaceKeys.WebshopSettings.ORDER_NUMBER_PREFIX);
            // When order numbers are enabled, the pad length is required and must be between 5 and
            // 10.
            orderNumberNested.nested(NumberGenerationDTO.PAD_LENGTH, MarketplaceKeys.WebshopSettings.ORDER_NUMBER_PAD_LENGTH).required().between(5, 10);
            orderNumberNested.nested(NumberGenerationDTO.SUFFIX, MarketplaceKeys.WebshopSettings.ORDER_NUMBER_SUFFIX);
            // Rejects prefix, pad length and suffix combinations with which generation fails, as
            // checked by validGeneration.
            orderNumberNested.add((property, value, context) -> {
                if (!validGeneration(ad.getOrderNumber().getPrefix(), ad.getOrderNumber().getPadLength(), ad.getOrderNumber().getSuffix()))
                    return new ValidationError(MarketplaceKeys.WebshopSettings.ERROR_INVALID_NUMBER_GENERATION);
                return null;
            });
        }
        validate(validator, ad, "adWebShopSettingDTO");
    }
}
