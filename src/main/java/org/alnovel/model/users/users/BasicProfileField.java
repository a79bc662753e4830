package org.alnovel.model.users.users;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import org.alnovel.model.Property;
import org.alnovel.model.system.fields.ValueMatch;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.utils.MessageKey;

/**
 * The profile fields which every user has, as opposed to the custom ones. Each has the aliases by which it is named in texts, the property of the user DTO which holds it when it is a simple text, and the property which holds whether it is hidden.
 */
public enum BasicProfileField implements ProfileField {

    FULL_NAME(UsersKeys.Users.NAME, BasicUserDTO.NAME, null, false, true, "name", "fullName"),

    LOGIN_NAME(UsersKeys.Users.USERNAME, BasicUserDTO.USERNAME, null, false, true, "username", "loginName"),

    EMAIL(UsersKeys.Users.EMAIL, BasicUserDTO.EMAIL, UserDTO.HIDE_EMAIL, false, true, "email"),

    PHONE(UsersKeys.Users.PHONE, null, null, false, true, "phone"),

    ADDRESS(UsersKeys.Users.ADDRESS, null, null, false, false, "address"),

    IMAGE(UsersKeys.Users.IMAGES, null, null, false, false, "image"),

    ACCOUNT_NUMBER(UsersKeys.Users.ACCOUNT_NUMBER, null, null, true, false, "accountNumber");

    private final MessageKey messageKey;
    private final Property<String, ? super UserDTO> property;
    private final Property<Boolean, ? super UserDTO> hideProperty;
    private final boolean readOnly;
    private final boolean allowedForOperator;
    private final List<String> aliases;

    private BasicProfileField(final MessageKey messageKey, final Property<String, ? super UserDTO> property, final Property<Boolean, ? super UserDTO> hideProperty,
            final boolean readOnly, final boolean allowedForOperator, final String... aliases) {
        this.messageKey = messageKey;
        this.property = property;
        this.hideProperty = hideProperty;
        this.readOnly = readOnly;
        this.allowedForOperator = allowedForOperator;
        this.aliases = Arrays.asList(aliases);
    }

    /**
     * Returns the fields which are simple texts of the user DTO: name, username and e-mail
     */
    public static EnumSet<BasicProfileField> simple() {
        final EnumSet<BasicProfileField> result = EnumSet.noneOf(BasicProfileField.class);
        for (final BasicProfileField field : values()) {
            if (field.property != null) {
                result.add(field);
            }
        }
        return result;
    }

    /**
     * Returns whether users may manage whether this field is hidden from other users
     */
    public boolean allowManagePrivacy() {
        return canHide();
    }

    /**
     * Returns whether this field can be hidden from other users: the e-mail, the phones and the
     * addresses
     */
    public boolean canHide() {
        return this == EMAIL || this == PHONE || this == ADDRESS;
    }

    /**
     * Names and addresses are matched as text, the other searchable fields exactly. The image is
     * not matched by keywords.
     */
    @Override
    public ValueMatch getValueMatch() {
        switch (this) {
            case FULL_NAME:
            case ADDRESS:
                return ValueMatch.TEXT;
            case IMAGE:
                return null;
            default:
                return ValueMatch.EXACT;
        }
    }

    /**
     * Returns the main alias of this field
     */
    public String getAlias() {
        return aliases.get(0);
    }

    /**
     * Returns all the aliases of this field, the main one first
     */
    public List<String> getAliases() {
        return aliases;
    }

    public MessageKey getMessageKey() {
        return messageKey;
    }

    /**
     * Returns the user DTO property which holds whether this field is hidden, or null when the
     * field is not hidden as a whole
     */
    public Property<Boolean, ? super UserDTO> hideProperty() {
        return hideProperty;
    }

    /**
     * Returns whether operators have this field
     */
    public boolean isAllowedForOperator() {
        return allowedForOperator;
    }

    /**
     * Returns the user DTO property which holds this field, or null when it is not a simple text
     */
    public Property<String, ? super UserDTO> property() {
        return property;
    }

    /**
     * Returns whether this field can never be edited
     */
    public boolean readOnly() {
        return readOnly;
    }

}
