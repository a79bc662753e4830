/*
 * Manages voucher types limited to the voucher configurations that the session's admin products
 * can access, building on the generic CRUD base through its override points. Listing goes through
 * doList, which filters by configuration and by optional enabled, not-expired and buying flags. On
 * save, resolveValidator checks the DTO, toEntity converts it and keeps any uploaded temp image on
 * the entity, onBeforeSave clears settings that the chosen options make irrelevant and resets
 * per-period buy tracking, and onAfterSave imports the kept image. Removal first deletes the
 * stored files of the type's images.
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.OrderSpecifier;
import com.querydsl.core.types.Path;
import com.querydsl.core.types.Predicate;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.TimeZone;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.QVoucherCategory;
import org.alnovel.entities.banking.QVoucherConfiguration;
import org.alnovel.entities.banking.QVoucherType;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.banking.VoucherTypeImage;
import org.alnovel.entities.system.Image;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DatePeriod;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.Property;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationAmount;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.banking.vouchers.VoucherPaymentDestination;
import org.alnovel.model.banking.vouchertypes.VoucherExpirationType;
import org.alnovel.model.banking.vouchertypes.VoucherRedeemRestrictTo;
import org.alnovel.model.banking.vouchertypes.VoucherTypeDTO;
import org.alnovel.model.banking.vouchertypes.VoucherTypeData;
import org.alnovel.model.banking.vouchertypes.VoucherTypeListData;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.images.TempImageTarget;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.WeekDay;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation class for {@link VoucherTypeServiceLocal}
 */
@Service
public class VoucherTypeServiceImpl extends CRUDServiceImpl<VoucherType, QVoucherType, VoucherTypeDTO, VoucherTypeData, ConfigurationVO> implements VoucherTypeServiceLocal {

    /**
     * Returned by getExcludedPropertiesToEntity so the image is not copied with the other
     * properties; toEntity converts it on its own and keeps it only when it is a new temp upload.
     */
    private final static Object[] EXCLUDED_PROPERTIES = new Object[] { VoucherTypeDTO.IMAGE };

    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private VoucherTypeImageServiceLocal voucherTypeImageService;
    @Autowired
    private VoucherTemplateServiceLocal voucherTemplateService;
    @Autowired
    private VoucherCategoryServiceLocal voucherCategoryService;
    @Autowired
    private VoucherCustomFieldServiceLocal voucherCustomFieldService;

    public VoucherTypeServiceImpl() {
        super(VoucherType.class, QVoucherType.voucherType, VoucherTypeDTO.class);
    }

    @Override
    public VoucherType findAny() {
        // Returns the first type whose configuration is accessible, or null when there is none,
        // since fetchFirst yields null on an empty result.
        return selectFrom($).where($.configuration().in(getAccessibleConfigurations())).fetchFirst();
    }

    /**
     * Gathers everything a listing screen needs in one object: the accessible configurations as
     * VOs, the categories and the types from list().
     */
    public VoucherTypeListData getListData() throws FrameworkException {
        VoucherTypeListData data = new VoucherTypeListData();
        List<VoucherConfiguration> accessibleConfigurations = getAccessibleConfigurations();
        data.setAccessibleConfigurations(conversionHandler.convertList(VoucherConfigurationVO.class, accessibleConfigurations));
        data.setCategories(voucherCategoryService.list());
        data.setVoucherTypes(list());
        return data;
    }

    @Override
    public List<VoucherTypeVO> list() throws FrameworkException {
        // Filters by access only, so disabled and expired types are included, and a null
        // allowBuying adds no buying filter.
        List<VoucherType> list = doList(getAccessibleConfigurations(), false, false, null);
        return conversionHandler.convertList(VoucherTypeVO.class, list);
    }

    @Override
    public List<VoucherType> listEnabledByConfiguration(Collection<VoucherConfiguration> configurations, Boolean allowBuying) throws FrameworkException {
        // Only enabled types that have no expiration date or one still in the future; a non-null
        // allowBuying also requires that flag to match.
        return doList(configurations, true, true, allowBuying);
    }

    @Override
    public List<VoucherType> listForSearchFilterByConfiguration(Collection<VoucherConfiguration> configurations) throws FrameworkException {
        // Admins also see disabled types, while other users see only enabled ones; expiration is
        // never filtered here.
        return doList(configurations, !getSessionData().isAdmin(), false, null);
    }

    @Override
    public VoucherType newEntity(ConfigurationVO vo) {
        // Defaults for a new type: enabled, expiring one year after an interval starts, redeemable
        // by all users on every week day, with partial redeems. Buying starts on only when
        // generation is ACTIVE, which matches onBeforeSave forcing allowBuying off otherwise.
        VoucherConfiguration configuration = conversionHandler.convert(VoucherConfiguration.class, vo);
        VoucherType type = new VoucherType();
        type.setConfiguration(configuration);
        type.setEnabled(true);
        type.setExpirationType(VoucherExpirationType.INTERVAL);
        type.setExpirationInterval(TimeInterval.ONE_YEAR);
        type.setRedeemRestrict(VoucherRedeemRestrictTo.ALL);
        type.setRedeemOnWeekDays(EnumSet.allOf(WeekDay.class));
        type.setAllowPartialRedeems(true);
        type.setAllowBuying(configuration.getGenerationStatus() == VoucherGenerationStatus.ACTIVE);
        return type;
    }

    @Override
    public VoucherType toEntity(VoucherTypeDTO dto) {
        // Check if there's no image, then remove any existing
        if (dto.getImage() == null && dto.isPersistent()) {
            // Loads the stored type to drop its images when a persisted type is saved without one;
            // new types have no images to remove.
            voucherTypeImageService.removeAll(find(dto.getId()));
        }
        VoucherType type = super.toEntity(dto);
        // With no per-period limit, the per-period maximum and the current period are cleared
        // here; onBeforeSave also clears the accumulated sum when the limit is turned off.
        if (!dto.isLimitBuyAmountPerPeriod()) {
            // Reset the period limit settings if needed
            type.setMaxBuyAmountActualPeriod(null);
            type.setMaxBuyAmountPerPeriod(null);
        }
        if (dto.getImage() != null) {
            Image image = conversionHandler.convert(Image.class, dto.getImage());
            // Only a new temp upload is kept for import after saving; a reference to an image the
            // type already has is not kept again.
            if (image instanceof TempImage) {
                type.setUploadedImage((TempImage) image);
            }
        }
        return type;
    }

    @Override
    protected VoucherTypeData getData(VoucherType type) {
        VoucherConfiguration configuration = type.getConfiguration();
        VoucherTypeData data = new VoucherTypeData();
        data.setDto(toDTO(type));
        // Lets the form know whether there is more than one configuration to choose from.
        data.setHasMultipleAccessibleConfigurations(getAccessibleConfigurations().size() > 1);
        data.setGenerationStatus(configuration.getGenerationStatus());
        data.setGenerationAmount(configuration.getGenerationAmount());
        data.setCategories(voucherCategoryService.list());
        data.setTemplates(voucherTemplateService.list());
        data.setUserGroups(groupsHandler.visibles().accessibles().basicUsers().sorted());
        data.setAccountNameFromConfiguration(getTranslatedValue(configuration, QVoucherConfiguration.voucherConfiguration.accountName));
        if (type.isPersistent()) {
            data.setRelatedCustomFields(voucherCustomFieldService.listAllRelated(new VoucherTypeVO(type.getId())));
            data.setCustomFields(conversionHandler.convertList(CustomFieldVO.class, voucherCustomFieldService.listAll()));
        }
        return data;
    }

    @Override
    protected Object[] getExcludedPropertiesToEntity(VoucherTypeDTO dto) {
        return EXCLUDED_PROPERTIES;
    }

    @Override
    protected void onAfterSave(VoucherType type, VoucherType previous, Object extra) {
        // Set by toEntity only for new temp uploads; it is imported here, after the save.
        TempImage uploadedImage = type.getUploadedImage();
        if (uploadedImage != null) {
            voucherTypeImageService.importTempImage(type, uploadedImage);
        }
    }

    @Override
    protected void onBeforeRemove(VoucherType type) {
        // Deletes each image's stored file by the image id; orEmpty lets a null image collection
        // pass as empty.
        CollectionHelper.orEmpty(type.getImages()).stream().map(SimpleEntity::getId).forEach(storedFileHandler::remove);
    }

    @Override
    protected Object onBeforeSave(VoucherType type, VoucherType previous) {
        VoucherConfiguration configuration = type.getConfiguration();
        VoucherGenerationStatus generationStatus = configuration.getGenerationStatus();
        VoucherGenerationAmount generationAmount = configuration.getGenerationAmount();

        // The clearing steps below keep only the fields that belong to the chosen options, so
        // stale values from an earlier choice are not kept.
        if (type.getExpirationType() != VoucherExpirationType.FIXED_DATE) {
            // Not a fixed date - clear the date
            type.setExpirationDate(null);
        }
        if (type.getExpirationType() != VoucherExpirationType.INTERVAL) {
            // Not a dynamic interval - clear the interval
            type.setExpirationInterval(null);
        }
        if (type.getRedeemRestrict() != VoucherRedeemRestrictTo.SPECIFIC_USERS) {
            // Not restricted to specific users
            type.setRedeemAllowedUsers(null);
        }
        if (type.getRedeemRestrict() != VoucherRedeemRestrictTo.SPECIFIC_GROUPS) {
            // Not restricted to specific groups
            type.setRedeemAllowedGroups(null);
        }

        // Amount-related
        if (generationAmount == VoucherGenerationAmount.DYNAMIC) {
            // DYNAMIC amounts always allow partial redeems; for any other amount mode the maximum
            // balance does not apply and is cleared.
            type.setAllowPartialRedeems(true);
        } else {
            type.setMaxBalance(null);
        }
        // Under GENERATION amounts, top-up bounds do not apply.
        if (generationAmount == VoucherGenerationAmount.GENERATION) {
            type.setMinTopUpAmount(null);
            type.setMaxTopUpAmount(null);
        }

        // Buy CFG
        if (generationStatus != VoucherGenerationStatus.ACTIVE) {
            // Buying needs an ACTIVE generation status, so the next check then clears every buy
            // setting as well.
            type.setAllowBuying(false);
        }
        if (!type.isAllowBuying()) {
            type.setBuyAllowedGroups(null);
            type.setMinBuyAmount(null);
            type.setMaxBuyAmount(null);
            type.setMaxOpenAmountPerUser(null);
            type.setBuyUntilDate(null);
            type.setMaxBuyAmountActualPeriod(null);
            type.setMaxBuyAmountActualSum(null);
            type.setGift(null);
        }

        // A destination user is kept only when the destination is FIXED_USER.
        if (type.getPaymentDestination() != VoucherPaymentDestination.FIXED_USER) {
            type.setPaymentDestinationUser(null);
        }

        if (previous != null && !type.isLimitBuyAmountPerPeriod() && previous.isLimitBuyAmountPerPeriod()) {
            // The voucher type currently don't have a period limit settings, but previously had. Unset all actual status
            type.setMaxBuyAmountActualPeriod(null);
            type.setMaxBuyAmountActualSum(null);
        } else {
            // In the other cases, adjust the actual period and the actual sum
            // Let's reset the actual sum and period calculation when:
            // 1. The maximum amount per period was previously unlimited (but currently not)
            // 2. The type of the period changed
            TimeInterval maxBuyAmountPeriod = type.getMaxBuyAmountPeriod();
            // A worked example. Previous had no limit and the new limit is monthly: the first
            // branch sets the current period to the month containing now and clears the sum.
            // Previous was weekly and now it is monthly: the second branch resets both. The same
            // period as before: nothing changes and the sum keeps adding up.
            TimeInterval previousPeriod = previous == null ? null : previous.getMaxBuyAmountPeriod();
            // One instant and the configuration's time zone are used, so period boundaries follow
            // the configured local calendar.
            Date now = new Date();
            TimeZone timeZone = getConfiguration().getTimeZone();
            if (type.isLimitBuyAmountPerPeriod() && (previous == null || !previous.isLimitBuyAmountPerPeriod())) {
                type.setMaxBuyAmountActualPeriod(DatePeriod.periodIncluding(maxBuyAmountPeriod, timeZone, now));
                type.setMaxBuyAmountActualSum(null);
            } else if (type.isLimitBuyAmountPerPeriod() && previous != null && !maxBuyAmountPeriod.equals(previousPeriod)) {
                type.setMaxBuyAmountActualSum(null);
                type.setMaxBuyAmountActualPeriod(DatePeriod.periodIncluding(maxBuyAmountPeriod, timeZone, now));
            }
        }

        Date buyUntilDate = type.getBuyUntilDate();
        Date previousBuyUntilDate = previous == null ? null : previous.getBuyUntilDate();
        // The notified flag is reset when a buy-until date is set for the first time or moved
        // later, so a new expiration notice can be sent. Moving it earlier or clearing it keeps
        // the flag.
        if (buyUntilDate != null && (previousBuyUntilDate == null || buyUntilDate.after(previousBuyUntilDate))) {
            type.setBuyUntilDateExpirationNotified(false);
        }

        return null;
    }

    @Override
    protected void preProcessCurrentCopy(VoucherTypeDTO dto, VoucherType type) {
        // Each size() call only loads the collection's contents now, so this copy of the current
        // state includes them; the results are discarded. A null collection here would throw.
        type.getBuyAllowedGroups().size();
        type.getImages().size();
        type.getRedeemAllowedGroups().size();
        type.getRedeemAllowedUsers().size();
        type.getRedeemOnWeekDays().size();
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register(QVoucherType.voucherType.configuration().currency().network(), true);
    }

    @Override
    protected Validator resolveValidator(final VoucherTypeDTO dto) {
        Validator validator = new Validator();
        validator.property(VoucherTypeDTO.CONFIGURATION, BankingKeys.VoucherTypes.CONFIGURATION).required();
        validator.property(VoucherTypeDTO.EXPIRATION_TYPE, BankingKeys.VoucherTypes.EXPIRATION_TYPE).required();
        validator.property(VoucherTypeDTO.VOUCHER_TITLE, BankingKeys.VoucherTypes.VOUCHER_TITLE).required().maxLength(255);
        validator.property(VoucherTypeDTO.TEMPLATE, BankingKeys.VoucherTypes.TEMPLATE).required();

        VoucherExpirationType expirationType = dto.getExpirationType();
        if (expirationType == VoucherExpirationType.FIXED_DATE) {
            validator.property(VoucherTypeDTO.EXPIRATION_DATE, BankingKeys.VoucherTypes.EXPIRATION_DATE).required();
            DateTime buyUntilDate = dto.getBuyUntilDate();
            // For a fixed expiration date, buying must end no later than that date; the error
            // message includes the expiration date label.
            if (buyUntilDate != null && buyUntilDate.after(dto.getExpirationDate())) {
                validator.property(VoucherTypeDTO.BUY_UNTIL_DATE, BankingKeys.VoucherTypes.BUY_UNTIL_DATE).invalid(
                        new ValidationError(BankingKeys.VoucherTypes.ERROR_BUY_UNTIL_DATE, message(BankingKeys.VoucherTypes.EXPIRATION_DATE)));
            }
        } else if (expirationType == VoucherExpirationType.INTERVAL) {
            // The interval must be set, a positive non-zero integer amount and a valid time
            // interval.
            validator.property(VoucherTypeDTO.EXPIRATION_INTERVAL, BankingKeys.VoucherTypes.EXPIRATION_INTERVAL).required().positiveIntegerNonZero().timeInterval();
        }

        validator.property(VoucherTypeDTO.REDEEM_RESTRICT, BankingKeys.VoucherTypes.REDEEM_RESTRICT).required();
        VoucherRedeemRestrictTo redeemRestrict = dto.getRedeemRestrict();
        if (redeemRestrict == VoucherRedeemRestrictTo.SPECIFIC_USERS) {
            validator.property(VoucherTypeDTO.REDEEM_ALLOWED_USERS, BankingKeys.VoucherTypes.REDEEM_ALLOWED_USERS).required();
        } else if (redeemRestrict == VoucherRedeemRestrictTo.SPECIFIC_GROUPS) {
            validator.property(VoucherTypeDTO.REDEEM_ALLOWED_GROUPS, BankingKeys.VoucherTypes.REDEEM_ALLOWED_GROUPS).required();
        }
        validator.property(VoucherTypeDTO.PAYMENT_DESTINATION, BankingKeys.VoucherTypes.PAYMENT_DESTINATION).required();

        // Converted once and passed to the amount checks below.
        VoucherConfiguration configuration = conversionHandler.convert(VoucherConfiguration.class, dto.getConfiguration());
        if (dto.getPaymentDestination() == VoucherPaymentDestination.FIXED_USER) {
            // The fixed destination user must be an active member, and their accounts must include
            // the destination of the configuration's redeem type.
            validator.property(VoucherTypeDTO.PAYMENT_DESTINATION_USER, BankingKeys.VoucherTypes.PAYMENT_DESTINATION_USER).required().entity(User.class, new BaseEntityValidation<User>() {
                @Override
                protected boolean isValid(Object owner, Object value, User user) {
                    if (!user.isActive() || !user.isMember()) {
                        return false;
                    }
                    VoucherConfiguration configuration = conversionHandler.convert(VoucherConfiguration.class, dto.getConfiguration());
                    if (configuration == null) {
                        // Configuration may be empty, allow it
                        return true;
                    }
                    return productsHandler.getAccessor(user).member().getUserAccounts().contains(configuration.getRedeemType().getTo());
                }
            });
        }
        validator.property(VoucherTypeDTO.MAX_TOTAL_OPEN_AMOUNT, BankingKeys.VoucherTypes.MAX_TOTAL_OPEN_AMOUNT).positiveNonZero(configuration);
        validator.property(VoucherTypeDTO.MINIMUM_TIME_TO_REDEEM, BankingKeys.VoucherTypes.MINIMUM_TIME_TO_REDEEM).timeInterval();

        // Both the amount and the period are required when the per-period limit is on, and
        // onBeforeSave relies on that period.
        if (dto.isLimitBuyAmountPerPeriod()) {
            validator.property(VoucherTypeDTO.MAX_BUY_AMOUNT_PER_PERIOD, BankingKeys.VoucherTypes.MAX_BUY_AMOUNT_PER_PERIOD).required().positiveNonZero(configuration);
            validator.property(VoucherTypeDTO.MAX_BUY_AMOUNT_PERIOD, BankingKeys.VoucherTypes.MAX_BUY_AMOUNT_PERIOD).required().timeInterval();
        }

        if (dto.isAllowBuying()) {
            validator.property(VoucherTypeDTO.MIN_BUY_AMOUNT, BankingKeys.VoucherTypes.MIN_BUY_AMOUNT).positiveOrZero();
            validator.property(VoucherTypeDTO.MAX_BUY_AMOUNT, BankingKeys.VoucherTypes.MAX_BUY_AMOUNT).positiveNonZero(configuration);
            validator.property(VoucherTypeDTO.MAX_OPEN_AMOUNT_PER_USER, BankingKeys.VoucherTypes.MAX_OPEN_AMOUNT_PER_USER).positiveNonZero(configuration);
            validator.property(VoucherTypeDTO.GIFT, BankingKeys.VoucherTypes.GIFT).required();
            validator.property(VoucherTypeDTO.MAX_TOTAL_BUY, BankingKeys.VoucherTypes.MAX_TOTAL_BUY).positiveNonZero();
            validator.property(VoucherTypeDTO.MAX_VOUCHERS_PER_BUY, BankingKeys.VoucherTypes.MAX_VOUCHERS_PER_BUY).positiveNonZero();
            // Checked only when both are set: the vouchers per buy may not exceed the total buy
            // count, so a total of 10 with 12 per buy is rejected.
            if (dto.getMaxTotalBuy() != null && dto.getMaxVouchersPerBuy() != null) {
                validator.property(VoucherTypeDTO.MAX_VOUCHERS_PER_BUY, BankingKeys.VoucherTypes.MAX_VOUCHERS_PER_BUY).lessEquals(dto.getMaxTotalBuy());
            }
        }

        // If there's an image, check it's a temp image or an image of this type
        validator.property(VoucherTypeDTO.IMAGE, BankingKeys.VoucherTypes.IMAGE).entity(Image.class, new BaseEntityValidation<Image>() {
            @Override
            protected boolean isValid(Object owner, Object value, Image image) {
                // A temp image is accepted only when uploaded for voucher types. A stored image
                // must have its getCategory id equal to the DTO id, so a new type with a null id
                // can never reference one. Any other image kind is rejected.
                if (image instanceof TempImage) {
                    // Ok validate the target
                    return ((TempImage) image).getTarget() == TempImageTarget.VOUCHER_TYPE;
                } else if (image instanceof VoucherTypeImage) {
                    // If it's already persisted, check it's for the same dto
                    return (((VoucherTypeImage) image).getCategory().getId().equals(dto.getId()));
                } else {
                    // Invalid reference
                    return false;
                }
            }
        });

        return validator;
    }

    /**
     * An empty configuration collection returns an empty list with no query. Each unused filter
     * becomes id-not-null, which holds for every stored row, so the predicate array keeps its
     * shape. Valid means no expiration date or one in the future. The left join keeps types with
     * no category, and nullsLast sorts them after those with a category.
     */
    private List<VoucherType> doList(Collection<VoucherConfiguration> configurations, boolean onlyEnabled, boolean onlyValid, Boolean allowBuying) {
        if (configurations.isEmpty()) {
            return Collections.emptyList();
        }
        QVoucherCategory voucherCategory = QVoucherCategory.voucherCategory;
        return from($).leftJoin($.category(), voucherCategory).where(new Predicate[] { $.configuration().in(configurations), onlyEnabled ? $.enabled.isTrue() : $.id.isNotNull(),
                onlyValid ? $.expirationDate.isNull().or($.expirationDate.future()) : $.id.isNotNull(), allowBuying == null ? $.id.isNotNull() : $.allowBuying.eq(allowBuying) }).orderBy(new OrderSpecifier[] {
                $.configuration().name.asc(), voucherCategory.order.asc().nullsLast(), $.name.asc() }).list($);
    }

    private List<VoucherConfiguration> getAccessibleConfigurations() {
        // The accessible configurations come from the session's admin products and are the access
        // limit for findAny, list and getData.
        return getSessionData().getProducts().admin().getAccessibleVoucherConfigurations();
    }
}
