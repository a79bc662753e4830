/*
 * Resolves a named profile variable to display text for one fixed user. initialize must run first
 * (it is the @PostConstruct hook), because apply depends on the formatter and the field map it
 * builds. apply hands each name to doApply and formats whatever object comes back. doApply checks
 * names in this order: visible profile fields (by alias or internal name), then a fixed set of
 * display, group and phone names, then two-part "prefix.suffix" names that read the default
 * address or an account picked by its type's internal name. Any name that matches none of these
 * resolves to null before formatting.
 */
package org.alnovel.impl.users;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.annotation.PostConstruct;

import org.alnovel.entities.banking.Account;
import org.alnovel.entities.banking.UserAccount;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QUserGroup;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserAddress;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.utils.CurrencyAmount;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.banking.AccountServiceLocal;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.system.LocalizationServiceLocal;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.model.banking.accounts.AccountStatusVO;
import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.users.addresses.UserAddressDTO;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.GroupVisibility;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.utils.AddressHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A function that receives profile variables and return their values for a given user
 */
public class ProfileVariablesFunction implements Function<String, String> {

    /**
     * Fixed variable names. They are only checked when no visible profile field is mapped under
     * the same name, because the profile field lookup runs first.
     */
    private static final String DISPLAY = "display";
    private static final String SHORT_DISPLAY = "shortDisplay";
    private static final String GROUP_SET = "groupSet";
    private static final String GROUP = "group";
    private static final String GROUP_DISPLAY = "groupDisplay";
    private static final String PHONES = "phones";
    private static final String MOBILE_PHONE = "mobilePhone";
    private static final String MOBILE_PHONES = "mobilePhones";
    private static final String LAND_LINE_PHONE = "landLinePhone";
    private static final String LAND_LINE_PHONES = "landLinePhones";

    /**
     * Suffixes for "accountType.suffix" variables. Every suffix except number is read from the
     * account status.
     */
    private static final String ACCOUNT_NUMBER_SUFFIX = "number";
    private static final String ACCOUNT_BALANCE_SUFFIX = "balance";
    private static final String ACCOUNT_AVAILABLE_BALANCE_SUFFIX = "availableBalance";
    private static final String ACCOUNT_CREDIT_LIMIT_SUFFIX = "creditLimit";
    private static final String ACCOUNT_UPPER_CREDIT_LIMIT_SUFFIX = "upperCreditLimit";

    /**
     * Used to decide whether the second part of a dotted name refers to an account.
     */
    private static final List<String> ALL_ACCOUNT_SUFFIXES = Arrays.asList(
                    ACCOUNT_NUMBER_SUFFIX, ACCOUNT_BALANCE_SUFFIX,
                    ACCOUNT_AVAILABLE_BALANCE_SUFFIX, ACCOUNT_CREDIT_LIMIT_SUFFIX,
                    ACCOUNT_UPPER_CREDIT_LIMIT_SUFFIX);

    private final BasicUser user;
    @Autowired
    private ConfigurationHandler configurationHandler;
    @Autowired
    private ProfileFieldHandler profileFieldHandler;
    @Autowired
    private UserAddressServiceLocal addressService;
    @Autowired
    private GroupsHandler groupsHandler;
    @Autowired
    private AccountServiceLocal accountService;

    /**
     * Keyed by account type internal name. Types with a blank internal name are left out, and when
     * two accounts share a name the later one replaces the earlier.
     */
    private Map<String, UserAccount> accounts;
    @Autowired
    private LocalizationServiceLocal localizationService;
    private FormatterImpl formatter;
    /**
     * Filled by initialize from the fields visible for the user, so a hidden field is never found
     * here.
     */
    private Map<String, ProfileField> profileFields;
    @Autowired
    private DataTranslationHandler dataTranslationHandler;

    public ProfileVariablesFunction(final BasicUser user) {
        this.user = user;
    }

    @Override
    public String apply(final String name) {
        // doApply may return a user, group, address, phone, CurrencyAmount or plain value. The
        // formatter turns each of these into the final string.
        return formatter.format(doApply(name));
    }

    @PostConstruct
    public void initialize() {
        // The formatter comes from the configuration accessor resolved for this user, so output
        // follows that user's configuration.
        formatter = InvocationContext.getFormatter(configurationHandler.getAccessor(user));
        profileFields = new HashMap<String, ProfileField>();
        // Only visible fields are mapped. Names of hidden fields drop through to the fixed-name
        // switch and usually end as null.
        for (ProfileField field : profileFieldHandler.getVisibleProfileFields(user)) {
            if (field instanceof BasicProfileField) {
                BasicProfileField basic = (BasicProfileField) field;
                // A basic field can have several aliases, and every alias maps to the same field
                // object.
                for (String alias : basic.getAliases()) {
                    profileFields.put(alias, field);
                }
            } else if (field instanceof UserCustomField) {
                UserCustomField custom = (UserCustomField) field;
                // Custom fields are keyed by internal name. A custom field whose name equals a
                // basic alias replaces that alias entry, since put overwrites.
                profileFields.put(custom.getInternalName(), field);
            }
        }
    }

    private Object doApply(final String name) {
        ProfileField profileField = profileFields.get(name);

        if (profileField != null) {
            if (profileField == BasicProfileField.IMAGE) {
                // Image is never placed on profile variables layout
                return null;
            } else if (profileField == BasicProfileField.ADDRESS && user instanceof User) {
                return addressService.getDefaultUserAddress((User) user);
            } else if (profileField == BasicProfileField.PHONE) {
                // The preferred phone object is returned as is, and apply does the formatting.
                return user.getPreferredPhone();
            }
            return profileFieldHandler.getFieldValue(user, profileField);
        }
        // Reached only when the name is not a mapped visible profile field.
        switch (name) {
            case DISPLAY:
                return formatter.format(user);
            case SHORT_DISPLAY:
                return formatter.formatShort(user);
            case GROUP_SET:
                // The group set is null when the group set is not visible to the current session;
                // group and group display are null when the group is not visible.
                return getGroupVisibility().isGroupSetVisible() ? user.getUser().getGroupSet() : null;
            case GROUP:
                return getGroupVisibility().isGroupVisible() ? user.getUser().getGroup() : null;
            case GROUP_DISPLAY:
                Group group = getGroupVisibility().isGroupVisible() ? user.getUser().getGroup() : null;
                // The translated initial group description is read and passed to
                // ObjectHelper.defaultValue with the group itself as the default.
                return group == null ? null : ObjectHelper.defaultValue(dataTranslationHandler.getValue(group, QUserGroup.userGroup.initialGroupDescription), group);
            case PHONES:
                return user.getPhones();
            case MOBILE_PHONES:
                return user.getMobilePhones();
            case MOBILE_PHONE:
                return user.getPreferredMobilePhone();
            case LAND_LINE_PHONES:
                return user.getLandLinePhones();
            case LAND_LINE_PHONE:
                return user.getPreferredLandLinePhone();
            default:
                // This can be an "address.<field>" or an account-related field
                List<String> parts = StringHelper.splitTrimming(name, ".");
                if (parts.size() == 2 && user instanceof User) {
                    User fullUser = (User) user;
                    String firstPart = parts.get(0);
                    String secondPart = parts.get(1);

                    // The first part is compared with the address field's alias, so
                    // "address.<field>" is only recognised under that alias.
                    if (BasicProfileField.ADDRESS.getAlias().equals(firstPart)) {
                        // Address field
                        UserAddress address = addressService.getDefaultUserAddress(fullUser);
                        if (UserAddressDTO.NAME.getName().equals(secondPart)) {
                            // Address name
                            return address == null ? null : address.getName();
                        } else {
                            // Address field
                            AddressFields addressField = AddressFields.findByInternalName(secondPart);
                            String value = null;
                            // A second part that matches no AddressFields internal name yields
                            // null.
                            if (addressField != null) {
                                value = AddressHelper.getValue(addressField, address);
                                // Blank values skip the localization lookup and are returned
                                // unchanged.
                                if (addressField == AddressFields.COUNTRY && StringHelper.isNotBlank(value)) {
                                    // Translate the country name
                                    value = localizationService.getCountryName(value);
                                }
                            }
                            return value;
                        }
                    } else if (ALL_ACCOUNT_SUFFIXES.contains(secondPart)) {
                        // Account field
                        UserAccount account = getAccount(firstPart);
                        // When no account has a type with that internal name, the result falls
                        // through to null.
                        if (account != null) {
                            // Account number
                            if (ACCOUNT_NUMBER_SUFFIX.equals(secondPart)) {
                                // The number is returned straight from the account, without
                                // fetching its status.
                                return account.getNumber();
                            }
                            AccountStatusVO status = accountService.getAccountStatus(account, null, null);
                            // Calculate the value to be returned
                            BigDecimal amount = null;
                            switch (secondPart) {
                                case ACCOUNT_BALANCE_SUFFIX:
                                    amount = status.getBalance();
                                    break;
                                case ACCOUNT_AVAILABLE_BALANCE_SUFFIX:
                                    amount = status.getAvailableBalance();
                                    break;
                                case ACCOUNT_CREDIT_LIMIT_SUFFIX:
                                    // Note we are considering that credit limit is negative
                                    amount = status.getCreditLimit();
                                    if (amount != null) {
                                        // Example: a status credit limit of -500 is returned as
                                        // 500. A null limit stays null.
                                        amount = amount.negate();
                                    }
                                    break;
                                case ACCOUNT_UPPER_CREDIT_LIMIT_SUFFIX:
                                    amount = status.getUpperCreditLimit();
                                    break;
                                default:
                                    // Do nothing
                            }
                            // Return CurrencyAmount to be formatted
                            return amount == null ? null : new CurrencyAmount(account.getCurrency(), amount);
                        }
                    }
                }
        }
        // Default
        return null;
    }

    /**
     * Returns one of the user accounts with the given account type internal name
     */
    private UserAccount getAccount(final String name) {
        // Retrieve the user accounts
        accounts = null;
        // accounts is set to null just before this check, so the map is filled from
        // accountService.list on every lookup.
        if (accounts == null) {
            accounts = new HashMap<>();
            for (Account account : accountService.list(user)) {
                String internalName = account.getType().getInternalName();
                if (StringHelper.isNotBlank(internalName)) {
                    // Each listed account is cast to UserAccount.
                    accounts.put(internalName, (UserAccount) account);
                }
            }
        }

        return accounts.get(name);
    }

    private GroupVisibility getGroupVisibility() {
        // Group visibility depends on whether the current session is a broker of this user.
        return groupsHandler.getGroupVisibility(InvocationContext.getSessionData().isBrokerOf(user));
    }
}
