package org.alnovel.model.system.imports;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.alnovel.model.users.addresses.AddressFields;
import org.alnovel.model.users.phones.PhoneNature;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Module;
import org.alnovel.utils.StringHelper;

/**
 * The fields of the files that import users. Fields of accounts, addresses, phones and passwords
 * are named with a prefix, as in <code>address.city</code>: several of them may be given in the
 * same file, told apart by an identifier in the name.
 */
public enum UserImportField implements ImportField {
    ACCOUNT_CREDIT_LIMIT(Prefix.ACCOUNT, null, null, null, false),
    ACCOUNT_NUMBER(Prefix.ACCOUNT, BasicProfileField.ACCOUNT_NUMBER, null, null, false),
    ACCOUNT_UPPER_CREDIT_LIMIT(Prefix.ACCOUNT, null, null, null, false),
    ADDRESS_BUILDING_NUMBER(Prefix.ADDRESS, BasicProfileField.ADDRESS, AddressFields.BUILDING_NUMBER, null, true),
    ADDRESS_CITY(Prefix.ADDRESS, BasicProfileField.ADDRESS, AddressFields.CITY, null, true),
    ADDRESS_COMPLEMENT(Prefix.ADDRESS, BasicProfileField.ADDRESS, AddressFields.COMPLEMENT, null, true),
    ADDRESS_COUNTRY(Prefix.ADDRESS, BasicProfileField.ADDRESS, AddressFields.COUNTRY, null, true),
    ADDRESS_LINE1(Prefix.ADDRESS, BasicProfileField.ADDRESS, AddressFields.ADDRESS_LINE_1, null, true),
    ADDRESS_LINE2(Prefix.ADDRESS, BasicProfileField.ADDRESS, AddressFields.ADDRESS_LINE_2, null, true),
    ADDRESS_NAME(Prefix.ADDRESS, BasicProfileField.ADDRESS, null, null, true),
    ADDRESS_NEIGHBORHOOD(Prefix.ADDRESS, BasicProfileField.ADDRESS, AddressFields.NEIGHBORHOOD, null, true),
    ADDRESS_POBOX(Prefix.ADDRESS, BasicProfileField.ADDRESS, AddressFields.PO_BOX, null, true),
    ADDRESS_PRIVATE(Prefix.ADDRESS, BasicProfileField.ADDRESS, null, null, true),
    ADDRESS_REGION(Prefix.ADDRESS, BasicProfileField.ADDRESS, AddressFields.REGION, null, true),
    ADDRESS_STREET(Prefix.ADDRESS, BasicProfileField.ADDRESS, AddressFields.STREET, null, true),
    ADDRESS_ZIP(Prefix.ADDRESS, BasicProfileField.ADDRESS, AddressFields.ZIP, null, true),
    BROKER(null, null, null, null, true),
    CREATION_DATE(null, null, null, null, true),
    EMAIL(null, BasicProfileField.EMAIL, null, null, true),
    GROUP(null, null, null, null, false),
    IMAGES(null, BasicProfileField.IMAGE, null, null, false),
    LANDLINE_NAME(Prefix.LANDLINE, BasicProfileField.PHONE, null, PhoneNature.LANDLINE, true),
    LANDLINE_NUMBER(Prefix.LANDLINE, BasicProfileField.PHONE, null, PhoneNature.LANDLINE, true),
    LANDLINE_PRIVATE(Prefix.LANDLINE, BasicProfileField.PHONE, null, PhoneNature.LANDLINE, true),
    MOBILE_NAME(Prefix.MOBILE, BasicProfileField.PHONE, null, PhoneNature.MOBILE, true),
    MOBILE_NUMBER(Prefix.MOBILE, BasicProfileField.PHONE, null, PhoneNature.MOBILE, true),
    MOBILE_PRIVATE(Prefix.MOBILE, BasicProfileField.PHONE, null, PhoneNature.MOBILE, true),
    NAME(null, BasicProfileField.FULL_NAME, null, null, true),
    PASSWORD_DEFAULT(Prefix.PASSWORD, null, null, null, false),
    PASSWORD_FORCE_CHANGE(Prefix.PASSWORD, null, null, null, false),
    PASSWORD_VALUE(Prefix.PASSWORD, null, null, null, false),
    USERNAME(null, BasicProfileField.LOGIN_NAME, null, null, true);

    /**
     * The prefixes of the field names
     */
    private static final class Prefix {
        private static final String ACCOUNT = "account";
        private static final String ADDRESS = "address";
        private static final String LANDLINE = "landline";
        private static final String MOBILE = "mobile";
        private static final String PASSWORD = "password";
    }

    public static String getAccountPrefix() {
        return Prefix.ACCOUNT;
    }

    public static String getAddressPrefix() {
        return Prefix.ADDRESS;
    }

    /**
     * Returns the fields whose names start with the given prefix
     */
    public static List<UserImportField> getFieldsByPrefix(final String prefix) {
        final List<UserImportField> fields = new ArrayList<>();
        for (final UserImportField field : values()) {
            if (Objects.equals(field.prefix, prefix)) {
                fields.add(field);
            }
        }
        return fields;
    }

    public static String getLandlinePrefix() {
        return Prefix.LANDLINE;
    }

    public static String getMobilePrefix() {
        return Prefix.MOBILE;
    }

    public static String getPasswordPrefix() {
        return Prefix.PASSWORD;
    }

    private final String prefix;
    private final BasicProfileField profileField;
    private final AddressFields addressField;
    private final PhoneNature phoneNature;
    private final boolean exported;

    UserImportField(final String prefix, final BasicProfileField profileField, final AddressFields addressField, final PhoneNature phoneNature, final boolean exported) {
        this.prefix = prefix;
        this.profileField = profileField;
        this.addressField = addressField;
        this.phoneNature = phoneNature;
        this.exported = exported;
    }

    /**
     * The address field set by this field, or null when it isn't one of the address fields
     */
    public AddressFields getAddressField() {
        return addressField;
    }

    @Override
    public MessageKey getMessageKey() {
        return MessageKey.of(Module.SYSTEM, "imports.userImportField." + StringHelper.camelize(name()));
    }

    /**
     * The column name: the simple name, preceded by the prefix and a dot when there is a prefix
     */
    @Override
    public String getName() {
        return prefix == null ? getSimpleName() : prefix + "." + getSimpleName();
    }

    /**
     * The nature of the phone set by this field, or null when it isn't a phone field
     */
    public PhoneNature getPhoneNature() {
        return phoneNature;
    }

    /**
     * The prefix of the name, or null for fields without prefix
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * The profile field set by this field, or null when it doesn't depend on a profile field
     */
    public BasicProfileField getProfileField() {
        return profileField;
    }

    /**
     * The name without the prefix
     */
    public String getSimpleName() {
        final String name = name();
        return StringHelper.camelize(prefix == null ? name : name.substring(prefix.length() + 1));
    }

    /**
     * Whether this field is a column when users are exported
     */
    public boolean isExported() {
        return exported;
    }
}
