/*
 * Manages which of a user's accounts are shown or hidden. Visibility comes from a per-user stored
 * row where one exists, and otherwise from the default of the product that grants the account
 * type. The public methods all resolve the user first. They then work over the account types the
 * user may access, as built by getAccountAccessors, and compare each wanted state with the product
 * default through doSetAsVisible. A stored row is kept only while the wanted state differs from
 * that default. Once it matches again, the row is deleted, so a missing row always means "use the
 * product default".
 */
package org.alnovel.impl.banking;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.Expression;
import com.querydsl.core.types.Predicate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.banking.QUserAccountVisibilitySettings;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.banking.UserAccountVisibilitySettings;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.users.MemberProductAccessor;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.accounts.UserAccountVisibilityData;
import org.alnovel.model.banking.accounts.UserAccountVisibilitySettingsData;
import org.alnovel.model.banking.accounttypes.AccountTypeWithCurrencyVO;
import org.alnovel.model.banking.accounttypes.UserAccountTypeVO;
import org.alnovel.model.users.products.AccountAccessibility;
import org.alnovel.model.users.products.AccountVisibility;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.security.banking.AccountServiceSecurity;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation class for {@link UserAccountVisibilitySettingsService}
 */
@Service
public class UserAccountVisibilitySettingsServiceImpl extends BaseServiceImpl implements UserAccountVisibilitySettingsServiceLocal {

    /**
     * Query root for the stored visibility rows. All queries and deletes in this class start from
     * it.
     */
    private static final QUserAccountVisibilitySettings $ = QUserAccountVisibilitySettings.userAccountVisibilitySettings;

    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;

    /**
     * Builds the settings screen data for the located user, or for the current user when no
     * locator resolves.
     */
    @Override
    public UserAccountVisibilitySettingsData getData(final UserLocatorVO userLocatorVO) throws FrameworkException {
        final BasicUser user = userLocatorHandler.toBasicUserOrCurrent(userLocatorVO);

        // Fetch the current configured visibility
        final Map<UserAccountType, Boolean> currentSettings = visibilityBaseQuery(user)
                .map($.accountType(), $.visible);

        // Initialize settings data
        final List<MemberProductAccessor> accessorList = getAccountAccessors(user);
        // One entry per accessible account type, in the order getAccountAccessors returns them.
        // The first user account type of each per-type accessor is taken as the entry's type.
        List<UserAccountVisibilityData> accounts = accessorList.stream().map(accessor -> {
            UserAccountType userAccount = accessor.getUserAccounts().iterator().next();
            UserAccountVisibilityData data = new UserAccountVisibilityData();
            data.setAccountType(conversionHandler.convert(AccountTypeWithCurrencyVO.class, userAccount));
            data.setAccountNumber(accountService.load(user, userAccount).getNumber());
            AccountVisibility accountVisibility = accessor.getAccountVisibility();
            // ALWAYS_VISIBLE accounts are forced visible and locked, and any stored row for them
            // is ignored. For other accounts the stored row wins over the product default; for
            // example, a default of hidden with a stored true shows the account.
            if (accountVisibility == AccountVisibility.ALWAYS_VISIBLE) {
                data.setCanHide(false);
                data.setVisible(true);
            } else {
                data.setCanHide(true);
                Boolean currentSetting = currentSettings.get(userAccount);
                data.setVisible(currentSetting == null ? accountVisibility.shouldBeVisible() : currentSetting);
            }
            return data;
        }).collect(Collectors.toList());

        UserAccountVisibilitySettingsData data = new UserAccountVisibilitySettingsData();
        data.setUser((BasicUserVO) conversionHandler.convert(UserVO.class, user));
        data.setAccounts(accounts);
        return data;
    }

    /**
     * True as soon as one accessible account type is not ALWAYS_VISIBLE. Like getData, it sees
     * only the accounts that pass getAccountAccessors' access filter.
     */
    @Override
    public boolean hasAccountsToShowHide(final BasicUser user) {
        return getAccountAccessors(user)
                .stream()
                .anyMatch(accessor -> accessor.getAccountVisibility() != AccountVisibility.ALWAYS_VISIBLE);
    }

    /**
     * Treats the given set as the complete list of account types that should be visible; every
     * other type of the user's member product is set hidden.
     */
    @Override
    public void save(final UserLocatorVO userLocatorVO, final Set<UserAccountTypeVO> accountTypeVOs) throws FrameworkException {
        BasicUser user = userLocatorHandler.toBasicUserOrCurrent(userLocatorVO);
        ProductsAccessor accessor = productsHandler.getAccessor(user);

        // Convert the given VOs to Entities
        final Set<UserAccountType> accountTypes = conversionHandler.convertSet(UserAccountType.class, accountTypeVOs);

        // We can hide all only if the product's visibility allow this
        if (CollectionHelper.isEmpty(accountTypeVOs) && accessor.member().getAccountVisibility() != AccountVisibility.ALWAYS_VISIBLE) {
            // An empty set is rejected unless the member product's visibility is ALWAYS_VISIBLE.
            // This check runs before any row is written.
            throw new ValidationException(message(BankingKeys.AccountSettings.VISIBILITY_ERROR_TRY_TO_HIDE_ALL));
        }

        // Configure the visibilities
        final Set<UserAccountType> toDelete = new HashSet<>();
        // Walks every user account type of the member product, not only the accessible ones. Each
        // call may persist or update a row right away, while redundant rows are only collected
        // here.
        accessor.member().getUserAccounts().forEach(userAccountType -> {
            boolean shouldDelete = doSetAsVisible(user, userAccountType, accountTypes.contains(userAccountType));
            if (shouldDelete) {
                toDelete.add(userAccountType);
            }
        });

        // The collected redundant rows are removed in one delete statement. It is skipped when
        // nothing matched, so an empty IN list is never issued.
        if (!toDelete.isEmpty()) {
            delete($).where($.user().eq(user), $.accountType().in(toDelete)).execute();
        }
    }

    /**
     * Changes a single account type. It follows the same row rules as save, but removes at most
     * one redundant row.
     */
    @Override
    public void setAsVisible(final UserLocatorVO userLocatorVO, final UserAccountTypeVO accountTypeVO, boolean visible) throws FrameworkException {
        final BasicUser user = userLocatorHandler.toBasicUserOrCurrent(userLocatorVO);
        UserAccountType accountType = conversionHandler.convert(UserAccountType.class, accountTypeVO);
        // Hiding is refused when no other listed account type of this user is visible, either by
        // a stored row or by the product default. Showing an account needs no check.
        if (!visible && productsHandler.getAccessor(user).member().getAccountVisibility() != AccountVisibility.ALWAYS_VISIBLE) {
            final Map<UserAccountType, Boolean> currentSettings = visibilityBaseQuery(user)
                    .map($.accountType(), $.visible);
            // Another type counts as visible when it is ALWAYS_VISIBLE, has a stored true, or has
            // no row and a visible default. The type being hidden is excluded by equals.
            boolean thereAreUserAccountsVisible = getAccountAccessors(user).stream().anyMatch(otherAccessor -> {
                UserAccountType otherType = otherAccessor.getUserAccounts().iterator().next();
                AccountVisibility otherVisibility = otherAccessor.getAccountVisibility();
                Boolean otherSetting = currentSettings.get(otherType);
                return !otherType.equals(accountType) && (otherVisibility == AccountVisibility.ALWAYS_VISIBLE
                        || (otherSetting == null ? otherVisibility.shouldBeVisible() : otherSetting));
            });

            // At least one account should be visible
            if (!thereAreUserAccountsVisible) {
                throw new ValidationException(message(BankingKeys.AccountSettings.VISIBILITY_ERROR_TRY_TO_HIDE_ALL));
            }
        }

        // The delete must run after doSetAsVisible, because only that call knows whether the
        // wanted state equals the product default.
        boolean needsDelete = doSetAsVisible(user, accountType, visible);
        if (needsDelete) {
            delete($).where($.user().eq(user), $.accountType().eq(accountType)).execute();
        }
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.user().network());
    }

    /**
     * Method used by setAsVisible() method and save() method to configure account visibility
     *
     * @param user        The user
     * @param accountType The account type
     * @param shouldBeVisible Should the account be visible?
     *
     * @return {@code true} if the entry for this record should be deleted, otherwise {@code false}.
     */
    private boolean doSetAsVisible(final BasicUser user, final UserAccountType accountType, boolean shouldBeVisible) {
        // Throws IllegalActionException when the user's products grant no account of this type, so
        // a type outside the user's products can never get a row.
        final MemberProductAccessor accountAccessor = productsHandler.getAccessor(user).member(accountType);

        // Is this account type configured for this user?
        if (accountAccessor.getUserAccounts().isEmpty()) {
            throw new IllegalActionException();
        }

        final AccountVisibility currentVisibilitySystemSetting = accountAccessor.getAccountVisibility();
        // Example: the default is visible and the request is visible, so no row is needed and true
        // is returned for the caller to delete. If the request is hidden instead, a row with
        // visible=false is written and false is returned.
        boolean isRedundant = currentVisibilitySystemSetting.shouldBeVisible() == shouldBeVisible;
        if (isRedundant) {
            return true;
        }

        // Add or update the visibility configuration
        UserAccountVisibilitySettings entity = visibilityBaseQuery(user).where($.accountType().eq(accountType))
                .singleResult($);
        // At most one row per user and account type is expected, since singleResult is used on
        // that pair.
        if (entity != null) {
            // Update the current account
            entity.setVisible(shouldBeVisible);
        } else {
            // Create it
            entity = new UserAccountVisibilitySettings();
            entity.setAccountType(accountType);
            entity.setUser(user);
            entity.setVisible(shouldBeVisible);
            persist(entity);
        }
        return false;
    }

    /**
     * Returns the per-type accessors of the account types the user may access, in the iteration
     * order of the member product's user accounts.
     */
    private List<MemberProductAccessor> getAccountAccessors(final BasicUser user) {
        // We iterate through visible accounts but filtering any accounts with AccountAccessibility.ONLY_IF_TRANSACTIONS and non transactions yet

        ProductsAccessor accessor = productsHandler.getAccessor(user);
        // Only types with ONLY_IF_TRANSACTIONS accessibility are sent to the transaction lookup,
        // which keeps that query limited to the types whose access depends on it.
        final Set<UserAccountType> accountWithOnlyIfTransaction = accessor.member().getUserAccounts().stream()
                .filter(t -> accessor.member(t).getAccountAccessibility() == AccountAccessibility.ONLY_IF_TRANSACTIONS)
                .collect(Collectors.toSet());

        // Ids of the accounts that have transactions
        final Set<Long> idsWithTransactions = accountService.getAccountIdsWithTransactions(accountWithOnlyIfTransaction, user.getUser());

        // Each account is loaded and checked by doHasAccess with the IDs of accounts that have
        // transactions, so ONLY_IF_TRANSACTIONS accounts without transactions are left out.
        return accessor.member().getUserAccounts().stream()
                .filter(userAccount -> accountServiceSecurity.doHasAccess(accountService.load(user, userAccount), false, idsWithTransactions))
                .map(userAccount -> accessor.member(userAccount))
                .collect(Collectors.toCollection(ArrayList::new));
    }

    /**
     * Base query for all rows of the user. Callers either add an account type condition or map the
     * rows to a type-to-visible map.
     */
    private DBQuery<?> visibilityBaseQuery(final BasicUser user) {
        return from($).where($.user().eq(user));
    }

}
