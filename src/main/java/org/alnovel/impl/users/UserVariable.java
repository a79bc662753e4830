package org.alnovel.impl.users;

import java.util.List;

import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.model.utils.ParameterVO;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;

/**
 * The variables of a user which can be used in texts sent to the user, besides the profile fields.
 * Account variables are named after the account: "&lt;account&gt;.&lt;name&gt;".
 */
public enum UserVariable {

    DISPLAY(Kind.OTHER_PROFILE, "display", UsersKeys.UserVariables.DISPLAY),

    GROUP(Kind.OTHER_PROFILE, "group", UsersKeys.UserVariables.GROUP),

    GROUP_DISPLAY(Kind.OTHER_PROFILE, "groupDisplay", UsersKeys.UserVariables.GROUP_DISPLAY),

    GROUP_SET(Kind.OTHER_PROFILE, "groupSet", UsersKeys.UserVariables.GROUP_SET),

    PHONES(Kind.OTHER_PROFILE, "phones", UsersKeys.UserVariables.PHONES),

    MOBILE_PHONE(Kind.OTHER_PROFILE, "mobilePhone", UsersKeys.UserVariables.MOBILE_PHONE),

    MOBILE_PHONES(Kind.OTHER_PROFILE, "mobilePhones", UsersKeys.UserVariables.MOBILE_PHONES),

    LAND_LINE_PHONE(Kind.OTHER_PROFILE, "landLinePhone", UsersKeys.UserVariables.LAND_LINE_PHONE),

    LAND_LINE_PHONES(Kind.OTHER_PROFILE, "landLinePhones", UsersKeys.UserVariables.LAND_LINE_PHONES),

    ACCOUNT_NUMBER(Kind.ACCOUNT, "number", UsersKeys.UserVariables.ACCOUNT_NUMBER),

    ACCOUNT_BALANCE(Kind.ACCOUNT, "balance", UsersKeys.UserVariables.ACCOUNT_BALANCE),

    ACCOUNT_AVAILABLE_BALANCE(Kind.ACCOUNT, "availableBalance", UsersKeys.UserVariables.ACCOUNT_AVAILABLE_BALANCE),

    ACCOUNT_CREDIT_LIMIT(Kind.ACCOUNT, "creditLimit", UsersKeys.UserVariables.ACCOUNT_CREDIT_LIMIT),

    ACCOUNT_UPPER_CREDIT_LIMIT(Kind.ACCOUNT, "upperCreditLimit", UsersKeys.UserVariables.ACCOUNT_UPPER_CREDIT_LIMIT),

    ACCOUNT_TYPE_ID(Kind.ACCOUNT, "typeId", UsersKeys.UserVariables.ACCOUNT_TYPE_ID),

    ACCOUNT_TYPE_NAME(Kind.ACCOUNT, "typeName", UsersKeys.UserVariables.ACCOUNT_TYPE_NAME),

    APPLICATION_NAME(Kind.GENERAL, "applicationName", UsersKeys.UserVariables.APPLICATION_NAME),

    APPLICATION_URL(Kind.GENERAL, "applicationUrl", UsersKeys.UserVariables.APPLICATION_URL),

    DATE(Kind.GENERAL, "date", UsersKeys.UserVariables.DATE),

    TIME(Kind.GENERAL, "time", UsersKeys.UserVariables.TIME),

    DATE_TIME(Kind.GENERAL, "dateTime", UsersKeys.UserVariables.DATE_TIME);

    /**
     * The groups in which the variables are listed
     */
    private enum Kind {
        OTHER_PROFILE, ACCOUNT, GENERAL
    }

    /**
     * The placeholder for the account in the listed names of the account variables
     */
    private static final String ACCOUNT = "account";

    private final Kind kind;
    private final String name;
    private final MessageKey key;

    private UserVariable(final Kind kind, final String name, final MessageKey key) {
        this.kind = kind;
        this.name = name;
        this.key = key;
    }

    /**
     * Adds a parameter for each account variable, named with a placeholder for the account
     */
    public static void addAccountParameters(final List<ParameterVO> result, final TranslationHandler translationHandler) {
        add(result, translationHandler, Kind.ACCOUNT, ACCOUNT + ".");
    }

    /**
     * Adds a parameter for each field of the default address
     */
    public static void addAddressParameters(final List<ParameterVO> result, final TranslationHandler translationHandler) {
        final String prefix = BasicProfileField.ADDRESS.getAlias() + ".";
        for (final AddressFields field : AddressFields.values()) {
            result.add(new ParameterVO(prefix + field.getInternalName(), translationHandler.message(field.getMessageKey())));
        }
    }

    /**
     * Adds a parameter for each general variable
     */
    public static void addGeneralParameters(final List<ParameterVO> result, final TranslationHandler translationHandler) {
        add(result, translationHandler, Kind.GENERAL, "");
    }

    /**
     * Adds a parameter for each variable of the profile which is not a profile field
     */
    public static void addOtherProfileParameters(final List<ParameterVO> result, final TranslationHandler translationHandler) {
        add(result, translationHandler, Kind.OTHER_PROFILE, "");
    }

    /**
     * Adds a parameter for each basic profield field, except the image
     */
    public static void addProfileParameters(final List<ParameterVO> result, final TranslationHandler translationHandler) {
        for (final BasicProfileField field : BasicProfileField.values()) {
            if (field != BasicProfileField.IMAGE) {
                result.add(new ParameterVO(field.getAlias(), translationHandler.message(field.getMessageKey())));
            }
        }
    }

    /**
     * Returns the variable with the given name. For account variables, the second element is the
     * account. Both elements are null when there is no such variable.
     */
    public static Pair<UserVariable, String> variable(final String name) {
        final int pos = name == null ? -1 : name.lastIndexOf('.');
        if (pos > 0) {
            final String account = name.substring(0, pos);
            final String variableName = name.substring(pos + 1);
            for (final UserVariable variable : values()) {
                if (variable.kind == Kind.ACCOUNT && variable.name.equals(variableName)) {
                    return new Pair<>(variable, account);
                }
            }
        } else if (StringHelper.isNotBlank(name)) {
            for (final UserVariable variable : values()) {
                if (variable.kind != Kind.ACCOUNT && variable.name.equals(name)) {
                    return new Pair<>(variable, null);
                }
            }
        }
        return new Pair<>(null, null);
    }

    private static void add(final List<ParameterVO> result, final TranslationHandler translationHandler, final Kind kind, final String prefix) {
        for (final UserVariable variable : values()) {
            if (variable.kind == kind) {
                result.add(new ParameterVO(prefix + variable.name, translationHandler.message(variable.key)));
            }
        }
    }

    /**
     * Returns the name of this variable, without the account of the account variables
     */
    public String getName() {
        return name;
    }
}
