/*
 * Resolves template variable names to values for one user and formats them as text. After
 * injection, initialize builds a lookup from the aliases and internal names of the profile fields
 * visible for the user. apply then calls doApply, which tries that lookup first, then two-part
 * address keys, then the variables parsed by UserVariable.variable, and formats whatever comes
 * back. Values the logged user may not view come back as null, and in preview mode a null value is
 * shown as the key in braces.
 */
package org.alnovel.impl.users;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.PostConstruct;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QUserGroup;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.banking.AccountHandler;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.system.LocalizationServiceLocal;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.banking.accounts.AccountStatusVO;
import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.GroupVisibility;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.model.users.users.ProfileFieldAction;
import org.alnovel.security.banking.AccountServiceSecurity;
import org.alnovel.utils.AddressHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Function for a user variables
 */
public class UserVariablesFunction implements Function<String, String> {

    /**
     * Reads the flag that preview stores on the current invocation context; an absent attribute or
     * any text other than "true" gives false.
     */
    public static boolean isPreview() {
        return Boolean.parseBoolean((String) InvocationContext.get().getAttribute("userVariablesPreview"));
    }

    /**
     * Sets the preview flag for the current invocation context, so every later apply in that
     * context renders unresolved keys as "{key}".
     */
    public static void preview() {
        InvocationContext.get().setAttribute("userVariablesPreview", "true");
    }

    /**
     * May be null, in which case initialize leaves the lookup empty and doApply returns null for
     * every key.
     */
    private final BasicUser user;

    @Autowired
    private ConfigurationHandler configurationHandler;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;
    @Autowired
    private ProfileFieldHandler profileFieldHandler;
    @Autowired
    private UserAddressServiceLocal addressService;
    @Autowired
    private GroupsHandler groupsHandler;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private AccountHandler accountHandler;
    @Autowired
    private AccountServiceLocal accountService;
    @Autowired
    private LocalizationServiceLocal localizationService;
    @Autowired
    private DataTranslationHandler dataTranslationHandler;
    @Autowired
    private AccountServiceSecurity accountServiceSecurity;

    /**
     * Set only in initialize, so apply must not run before the PostConstruct callback.
     */
    private FormatterImpl formatter;
    /**
     * Maps each alias or custom field internal name to its visible field; a key missing here goes
     * on to the composed and UserVariable lookups.
     */
    private Map<String, ProfileField> profileFields;

    public UserVariablesFunction(final BasicUser user) {
        this.user = user;
    }

    @Override
    public String apply(final String key) {
        final Object value = doApply(key);
        // For example, an unresolved key "foo" gives "{foo}" in preview; outside preview the null
        // value is passed to the formatter.
        if (value == null && isPreview()) {
            return "{" + key + "}";
        }
        return formatter.format(value);
    }

    @PostConstruct
    public void initialize() {
        // The formatter is set before the null-user check, so apply can still format results when
        // there is no user.
        formatter = InvocationContext.getFormatter(configurationHandler.getAccessor(user));
        profileFields = new HashMap<String, ProfileField>();
        if (user == null) {
            return;
        }
        for (final ProfileField field : profileFieldHandler.getVisibleProfileFields(user)) {
            if (field instanceof BasicProfileField) {
                final BasicProfileField basicProfileField = (BasicProfileField) field;
                // A basic field can have several aliases, each mapped to the same field; if a
                // later field uses the same key, it replaces the earlier entry.
                for (final String alias : basicProfileField.getAliases()) {
                    profileFields.put(alias, field);
                }
            } else if (field instanceof UserCustomField) {
                final UserCustomField userCustomField = (UserCustomField) field;
                profileFields.put(userCustomField.getInternalName(), field);
            }
        }
    }

    /**
     * Returns true if the current logged user can view the given profile field
     */
    private boolean canView(final ProfileField field) {
        return profileFieldHandler.isAllowed(user, field, ProfileFieldAction.VIEW);
    }

    private Object doApply(final String key) {
        if (user == null) {
            return null;
        }
        // The field lookup comes first, so a key equal to a field alias never reaches the composed
        // or UserVariable branches.
        final ProfileField profileField = profileFields.get(key);
        if (profileField != null) {
            // Check the permission
            if (!canView(profileField)) {
                return null;
            }
            // Each branch below runs only after the view permission check above has passed.
            if (profileField == BasicProfileField.IMAGE) {
                // Don't display image
                return null;
            } else if (profileField == BasicProfileField.ADDRESS && user instanceof User) {
                return addressService.getDefaultUserAddress((User) user);
            } else if (profileField == BasicProfileField.FULL_NAME) {
                return StringHelper.replacePeriod(user.getName());
            } else if (profileField == BasicProfileField.PHONE) {
                return user.getPreferredPhone();
            } else {
                return profileFieldHandler.getFieldValue(user, profileField);
            }
        }

        // These are composed values
        final List<String> keys = StringHelper.splitTrimming(key, ".");
        if (keys.size() == 2 && user instanceof User) {
            final User u = (User) user;
            final String firstKey = keys.get(0);
            final String secondKey = keys.get(1);
            if (BasicProfileField.ADDRESS.getAlias().equals(firstKey)) {
                // The address permission is checked before the address is loaded, so a hidden
                // address is never read.
                if (!canView(BasicProfileField.ADDRESS)) {
                    return null;
                }
                final UserAddress address = addressService.getDefaultUserAddress(u);
                if (UserAddressDTO.NAME.getName().equals(secondKey)) {
                    // Returns null when the user has no default address.
                    return address == null ? null : address.getName();
                }
                // An unrecognised second part gives null here instead of continuing to
                // UserVariable parsing.
                final AddressFields addressField = AddressFields.findByInternalName(secondKey);
                String value = null;
                if (addressField != null) {
                    value = AddressHelper.getValue(addressField, address);
                    // Only a non-blank country value is passed to the localization service, which
                    // turns it into the country name.
                    if (addressField == AddressFields.COUNTRY && StringHelper.isNotBlank(value)) {
                        // Display the country name
                        value = localizationService.getCountryName(value);
                    }
                }
                return value;
            }
        }

        // The second element of the pair is used below as the account number for the account
        // variables.
        final Pair<UserVariable, String> result = UserVariable.variable(key);
        if (result.getFirst() == null) {
            return null;
        }
        switch (result.getFirst()) {
            case DISPLAY:
                return StringHelper.replacePeriod(formatter.format(user));
            case GROUP_SET:
                // The group set uses the group-set visibility check, while GROUP and GROUP_DISPLAY
                // use the group visibility check.
                return getGroupVisibility().isGroupSetVisible() ? user.getUser().getGroupSet() : null;
            case GROUP: {
                return getGroupVisibility().isGroupVisible() ? user.getUser().getGroup() : null;
            }
            case GROUP_DISPLAY: {
                // Use the translated group description, falling back to the group itself
                final Group group = getGroupVisibility().isGroupVisible() ? user.getUser().getGroup() : null;
                // Uses the translated initial group description when one exists and otherwise the
                // group itself, which the formatter then renders.
                return group == null ? null : ObjectHelper.defaultValue(dataTranslationHandler.getValue(
                        group, QUserGroup.userGroup.initialGroupDescription), group);
            }
            case PHONES:
                // Every phone variant is shown only when the PHONE profile field may be viewed.
                return canView(BasicProfileField.PHONE) ? user.getPhones() : null;
            case MOBILE_PHONES:
                return canView(BasicProfileField.PHONE) ? user.getMobilePhones() : null;
            case MOBILE_PHONE:
                return canView(BasicProfileField.PHONE) ? user.getPreferredMobilePhone() : null;
            case LAND_LINE_PHONES:
                return canView(BasicProfileField.PHONE) ? user.getLandLinePhones() : null;
            case LAND_LINE_PHONE:
                return canView(BasicProfileField.PHONE) ? user.getPreferredLandLinePhone() : null;
            case APPLICATION_NAME:
                return configurationHandler.getAccessAccessor(user).getApplicationName();
            case APPLICATION_URL:
                return linkGeneratorHandler.root(user);
            case ACCOUNT_AVAILABLE_BALANCE:
                return getAmount(result.getSecond(), AccountStatusVO::getAvailableBalance);
            case ACCOUNT_BALANCE:
                return getAmount(result.getSecond(), AccountStatusVO::getBalance);
            case ACCOUNT_CREDIT_LIMIT:
                // The credit limit is negated for display, so a status limit of -500 is shown as
                // 500; a missing limit stays null.
                return getAmount(result.getSecond(), vo -> vo.getCreditLimit() == null ? null : vo.getCreditLimit().negate());
            case ACCOUNT_UPPER_CREDIT_LIMIT:
                return getAmount(result.getSecond(), vo -> vo.getUpperCreditLimit());
            case ACCOUNT_NUMBER:
                return getAccount(result.getSecond(), account -> accountHandler.getAccountNumber(account));
            case ACCOUNT_TYPE_ID:
                return getAccount(result.getSecond(), account -> applicationHandler.getIdMask().apply(account.getType().getId()));
            case ACCOUNT_TYPE_NAME:
                return getAccount(result.getSecond(), account -> formatter.format(account.getType()));
            case DATE:
                // The date and time variables use the current moment, so each call can give a
                // different value.
                return formatter.formatAsDate(new Date());
            case TIME:
                return formatter.formatAsTime(new Date());
            case DATE_TIME:
                return formatter.format(new Date());
        }
        // Reached for any variable without a case in the switch.
        return null;
    }

    /**
     * Applies the given function to the account of this user with the given identifier. Returns null if this user has
     * no such account or it is not visible to the logged user
     */
    private <R> R getAccount(final String accountNumber, Function<Account, R> ifMatched) {
        // An account that cannot be found is caught and left null, so the visibility check runs
        // only for a loaded account.
        Account account = null;
        try {
            account = accountService.load(user, accountNumber);
        } catch (final EntityNotFoundException e) {
            // Ignore
        }
        return account != null && accountServiceSecurity.hasVisibility(account) ? ifMatched.apply(account) : null;
    }

    /**
     * Gets the given amount for the given account
     */
    private CurrencyAmount getAmount(final String accountNumber, Function<AccountStatusVO, BigDecimal> getter) {
        final Account account = getAccount(accountNumber, a -> a);
        if (account != null) {
            // The status is loaded with null for the two extra arguments, and a non-null amount is
            // paired with the account's currency.
            final AccountStatusVO status = accountService.getAccountStatus(account, null, null);
            final BigDecimal value = getter.apply(status);
            return value == null ? null : new CurrencyAmount(account.getCurrency(), value);
        }
        return null;
    }

    private GroupVisibility getGroupVisibility() {
        // Which group visibility applies depends on whether the logged session is a broker of this
        // user.
        return groupsHandler.getGroupVisibility(InvocationContext.getSessionData().isBrokerOf(user));
    }

}
