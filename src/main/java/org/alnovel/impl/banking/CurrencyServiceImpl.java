package org.alnovel.impl.banking;

import com.querydsl.core.types.EntityPath;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.Currency;
import org.alnovel.entities.banking.QCurrency;
import org.alnovel.entities.banking.QTransaction;
import org.alnovel.entities.banking.QTransfer;
import org.alnovel.entities.users.User;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.PropertyValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.currencies.CurrencyDTO;
import org.alnovel.model.banking.currencies.CurrencyData;
import org.alnovel.model.banking.currencies.CurrencyVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.utils.NumberGenerationDTO;
import org.alnovel.utils.BigDecimalHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CurrencyServiceImpl extends CRUDServiceImpl<Currency, QCurrency, CurrencyDTO, CurrencyData, Void> implements CurrencyServiceLocal {

    /**
     * Rejects lowering the precision of a stored currency once transfers or transactions use it.
     * Raising it is always accepted.
     */
    private final class PrecisionValidator implements PropertyValidation {
        @Override
        public ValidationError validate(final Object value, final Object object, final Object param) {
            CurrencyDTO dto = (CurrencyDTO) value;
            // Null precision passes here, because required() on the property reports it.
            if (dto.getPrecision() == null) {
                return null;
            }
            // A new currency has no stored precision to compare with.
            if (!dto.isTransient()) {
                Currency original = find(dto.getId());
                final int originalPrecision = original.getPrecision();
                // Original 2, requested 1 with existing transfers gives the error. Requested 3
                // passes, and so does 1 when the currency has no transfers or transactions.
                if (dto.getPrecision() < originalPrecision && (existsTransfers(dto.getId()) || existsTransactions(dto.getId()))) {
                    return new ValidationError(BankingKeys.Currencies.ERROR_CANNOT_REDUCE_PRECISION);
                }
            }
            return null;
        }
    }

    @Autowired
    private RateHandler rateHandler;
    @Autowired
    private AccountServiceLocal accountService;

    public CurrencyServiceImpl() {
        super(Currency.class, QCurrency.currency, CurrencyDTO.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<CurrencyVO> list() {
        return conversionHandler.convertList(CurrencyVO.class, listAll());
    }

    @Override
    public List<Currency> listAll() throws FrameworkException {
        // Ordered by name ascending; list() converts this same ordering.
        return from().orderBy($.name.asc()).list($);
    }

    /**
     * Lists the currencies of the accounts visible to the given user, in which the user can
     * publish advertisements. When other currencies are included, the currencies in which the
     * logged member's products allow viewing and creating advertisements are added, as long as
     * they are granted.
     */
    @Override
    public List<Currency> listForAds(final User user, final boolean includeOtherCurrencies) {
        List<Currency> result = new ArrayList<>(accountService.listVisibleCurrencies(user));
        final SessionData sessionData = getSessionData();
        if (includeOtherCurrencies && sessionData.isMember()) {
            final List<Currency> otherCurrencies = new ArrayList<>(sessionData.getProducts().member().getViewAdsInOtherCurrencies());
            // Only granted currencies are kept
            otherCurrencies.retainAll(sessionData.getProducts().grantedCurrencies());
            if (!otherCurrencies.isEmpty()) {
                final Set<Currency> curSet = new HashSet<>(result);
                curSet.addAll(otherCurrencies);
                result = CollectionHelper.sort(curSet);
            }
        }
        return result;
    }

    /**
     * Lists the currencies in which the given user can view the advertisements of others
     */
    @Override
    public List<Currency> listForViewingAds(final User user) {
        return listForAds(user, true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Currency> listForAds(final User user) {
        SessionData sessionData = getSessionData();
        // Always filter by the profile settings (or the logged user settings, if profile
        // is not present)
        Set<Currency> filterIds = user == null ? sessionData.getConfiguration().getVisibleAdCurrencies() : configurationHandler.getAccessor(user)
                .getVisibleAdCurrencies();
        List<Currency> result = null;
        if (sessionData.isGuest()) {
            // Guest - get allowed currencies from the settings which group can be viewed by guests.
            result = productsHandler.getAccessor(sessionData.getConfiguration().getVisibleAdGroups()).grantedCurrencies();
        } else if (sessionData.isAdmin() || sessionData.isSystem()) {
            // Admins can navigate in all currencies, perhaps filtered by the profile settings (if a profile is present in the path)
            result = sessionData.getProducts().grantedCurrencies();
            // Ensure the administrator doesn't see other users ads in other currencies
            if (user != null && user.equals(sessionData.getLoggedUser())) {
                // Administrator is viewing his own ads in his own currencies, use default filters
            } else {
                // No user, or the user is another (not the administrator himself)
                // Ignore privacy option to view ads in other currencies, ensuring we get all ads for the profile's currencies
                filterIds = null;
            }
        } else {
            // Regular members:
            // First of all use accounts which are visible to the logged user
            result = accountService.listVisibleCurrencies(sessionData.getLoggedUser());
            //  Also include currencies where member can view and create ads in other currencies.
            final List<Currency> viewAdsInOtherCurrencies = new ArrayList<>(sessionData.getProducts().member().getViewAdsInOtherCurrencies());
            // Only members take this merge. Admins and guests use the granted currencies directly.
            if (!viewAdsInOtherCurrencies.isEmpty()) {
                // Remove not granted currency ads
                viewAdsInOtherCurrencies.retainAll(sessionData.getProducts().grantedCurrencies());
                if (!viewAdsInOtherCurrencies.isEmpty()) {
                    //  Merge currencies and sort by name
                    final Set<Currency> curSet = new HashSet<Currency>(result);
                    // Merging through a set drops duplicates but loses order, so the merged list
                    // is sorted again.
                    curSet.addAll(viewAdsInOtherCurrencies);

                    result = CollectionHelper.sort(curSet);
                }
            }
        }
        // Filter by the set of possible currencies
        if (CollectionHelper.isNotEmpty(filterIds)) {
            // This narrows result in place. A null or empty filter keeps everything. Example:
            // result {A, B, C} with filter {B} gives {B}.
            result.retainAll(filterIds);
        }
        return result;
    }

    @Override
    public Currency newEntity(final Void param) {
        return new Currency();
    }

    @Override
    public CurrencyDTO toDTO(final Currency entity) {
        final CurrencyDTO dto = super.toDTO(entity);
        // Add the rate handler parameters
        rateHandler.setRateParametersToCurrencyDTO(dto);
        return dto;
    }

    @Override
    public Currency toEntity(final CurrencyDTO dto) {
        final Currency entity = super.toEntity(dto);
        // When no transaction number is enabled, never use the parameters
        if (!dto.isTransactionNumberEnabled()) {
            // Disabled numbering stores no transaction number settings, so none remain in effect.
            entity.setTransactionNumber(null);
        }
        // Handle the rate-specific parameters
        rateHandler.toEntity(entity, dto);
        return entity;
    }

    @Override
    protected CurrencyData getData(final Currency entity) {
        CurrencyData data = new CurrencyData();
        data.setDto(toDTO(entity));
        return data;
    }

    @Override
    protected void onAfterSave(final Currency entity, final Currency original, final Object context) {
        // A null original means the currency was just created.
        if (original == null) {
            // Ensure existing data is valid for the new currency
            rateHandler.resetCurrency(entity);
        }
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.network(), true);
    }

    @Override
    protected Validator resolveValidator(final CurrencyDTO dto) {
        final Validator val = new Validator();

        // Description
        val.property(CurrencyDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION).maxLength(2000);

        // Symbol
        final Property symbol = val.property(CurrencyDTO.SYMBOL, BankingKeys.Currencies.SYMBOL);
        symbol.required().maxLength(20);
        // Uniqueness is checked only for a non-blank symbol; a blank one is reported by
        // required().
        if (StringHelper.isNotBlank(dto.getSymbol())) {
            final DBQuery symbolQuery = from($).where($.symbol.eq(dto.getSymbol()));
            if (dto.isPersistent()) {
                // When editing, the currency itself is excluded, so saving with an unchanged
                // symbol doesn't clash.
                symbolQuery.where($.id.ne(dto.getId()));
            }
            // The key includes the network id, so each network checks the same symbol separately.
            // Example: network 5 and symbol "EUR" give "currencySymbol_5_EUR".
            final String cacheKey = "currencySymbol_" + SimpleEntity.id(getSessionData().getNetwork()) + "_" + dto.getSymbol();
            symbol.unique(cacheKey, symbolQuery);
        }

        // Prefix
        val.property(CurrencyDTO.PREFIX, BankingKeys.Currencies.CURRENCY_PREFIX).maxLength(20);

        // Suffix
        val.property(CurrencyDTO.SUFFIX, BankingKeys.Currencies.CURRENCY_SUFFIX).maxLength(20);

        // Precision
        final Property precision = val.property(CurrencyDTO.PRECISION, BankingKeys.Currencies.PRECISION);
        precision.required().between(0, BigDecimalHelper.MAX_SCALE).add(new PrecisionValidator());

        // Transaction number
        if (dto.isTransactionNumberEnabled()) {
            final Validator numberValidator = new Validator();
            // Prefix and suffix may not contain ":".
            numberValidator.property(NumberGenerationDTO.PREFIX, BankingKeys.Currencies.TRANSACTION_NUMBER_PREFIX).notContains(":").maxLength(40);
            numberValidator.property(NumberGenerationDTO.SUFFIX, BankingKeys.Currencies.TRANSACTION_NUMBER_SUFFIX).notContains(":").maxLength(40);
            // 19 is the digit count of Long.MAX_VALUE.
            numberValidator.property(NumberGenerationDTO.PAD_LENGTH, BankingKeys.Currencies.TRANSACTION_NUMBER_PAD_LENGTH).required().between(0, 19);
            // Number settings are validated only when enabled, matching toEntity, which drops them
            // otherwise.
            val.nested(new BeanPropertyAccess(CurrencyDTO.TRANSACTION_NUMBER), numberValidator);
        }

        // Rate-specific validations
        rateHandler.resolveValidator(val, dto);
        return val;
    }

    /**
     * Determines, if there are any transactions for the given currency.
     */
    private boolean existsTransactions(final Long dtoId) {
        // Matches transactions whose type's source account type has this currency. hasResults only
        // tests existence.
        final QTransaction tr = QTransaction.transaction1;
        return from(tr).where(tr.type().from().currency().id.eq(dtoId)).hasResults();
    }

    /**
     * Determines, if there are any transfers for the given currency.
     */
    private boolean existsTransfers(final Long dtoId) {
        final QTransfer t = QTransfer.transfer;
        return from(t).where(t.type().from().currency().id.eq(dtoId)).hasResults();
    }
}
