/*
 * A JPA entity, stored in the password_types table and cached, that holds the settings of one kind
 * of password: its mode, input method, allowed character classes, length range, expiry, lockout,
 * OTP send mediums and optional script. Most members are plain accessors over the mapped columns.
 * canBeUsedForAccess, isOnlyNumeric and getButtonsPerRow derive answers from several of these
 * fields together. Deleting a type through the entity manager cascades the removal to the
 * passwords, password actions and pins that point back to it.
 */
package org.alnovel.entities.access;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Cacheable;
import javax.persistence.CascadeType;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.MyProductPasswordAction;
import org.alnovel.entities.users.UserProductPasswordAction;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.model.Availability;
import org.alnovel.model.access.passwordtypes.InvalidPasswordAction;
import org.alnovel.model.access.passwordtypes.PasswordInputMethod;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.TimeField;

/**
 * Represents a password type.
 */
@Entity
@Table(name = "password_types")
@Cacheable
public class PasswordType extends ConfigurationEntity implements DefinesNetwork, UsesScript {
    static final long serialVersionUID = 2483552075751658598L;

    /**
     * Indicates whether this password type can be used in access
     */
    public boolean canBeUsedForAccess() {
        // The mode is checked first, so an OTP type is rejected whatever its input method and
        // keyboard settings.
        if (getPasswordMode() == PasswordMode.OTP) {
            // OTP passwords can't be used for access
            return false;
        }
        // For a virtual keyboard, the buttons must offer enough slots for every possible
        // character. For example, 10 buttons with 2 characters each give 20 slots, so a
        // 26-character set fails and a 20-character set passes.
        if (getInputMethod() == PasswordInputMethod.VIRTUAL_KEYBOARD) {
            // Ensure there are slots to use all characters
            if (getNumberOfButtons() == null || getCharactersPerButton() == null || getPossibleCharacters() == null) {
                return false;
            }
            // length() counts UTF-16 chars, so the comparison counts characters, not distinct
            // symbols.
            return getPossibleCharacters().length() <= getNumberOfButtons() * getCharactersPerButton();
        }
        // Any non-OTP mode with another input method needs no sizing check.
        return true;
    }

    @Column(name = "bcrypt_strength")
    private Integer bcryptStrength;

    /**
     * Both block-time columns are nullable, so a type may be stored without a lockout duration.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "block_time_amount", nullable = true)),
            @AttributeOverride(name = "field", column = @Column(name = "block_time_field", nullable = true)) })
    private TimeInterval blockTime;

    @Column(name = "characters_per_button")
    private Integer charactersPerButton;

    @Lob
    @Column(name = "description_on_registration")
    private String descriptionOnRegistration;

    /**
     * A new instance expires after one year unless setExpiresAfter replaces the interval.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "amount", column = @Column(name = "expires_after_amount")),
            @AttributeOverride(name = "field", column = @Column(name = "expires_after_field")) })
    private TimeInterval expiresAfter = new TimeInterval(1, TimeField.YEARS);

    /**
     * This is a not-null column and carries the same ReadOnlyFromDTO setting as passwordMode.
     */
    @Enumerated(value = EnumType.STRING)
    @Column(name = "input_method", nullable = false)
    @ReadOnlyFromDTO(onInsert = false)
    private PasswordInputMethod inputMethod;

    /**
     * invalidAttempts and invalidAction are both nullable and are only stored and returned here.
     */
    @Column(name = "invalid_attempts")
    private Integer invalidAttempts;

    @Enumerated(value = EnumType.STRING)
    @Column(name = "invalid_action")
    private InvalidPasswordAction invalidAction;

    /**
     * The Availability fields are stored by constant name, so renaming an Availability constant
     * would leave existing rows unreadable.
     */
    @Enumerated(value = EnumType.STRING)
    @Column(name = "lower_case_letters")
    private Availability lowerCaseLetters;

    /**
     * This lazy, optional link is what getNetwork and setNetwork expose for the DefinesNetwork
     * interface.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "network_id", nullable = true)
    private Network network;

    /**
     * numberOfButtons is used both by the capacity check in canBeUsedForAccess and by the row
     * layout in getButtonsPerRow.
     */
    @Column(name = "number_of_buttons")
    private Integer numberOfButtons;

    @Column(name = "number_of_rows")
    private Integer numberOfRows;

    /**
     * Returns whether the password allows only numeric characters
     */
    public boolean isOnlyNumeric() {
        // A null class counts as not DISABLED. Lower, upper and special must all be exactly
        // DISABLED, while numbers may be anything but DISABLED, including null. For example, all
        // three letter and special classes DISABLED with numbers null returns true, but a null
        // lowerCaseLetters returns false.
        return getLowerCaseLetters() == Availability.DISABLED && getUpperCaseLetters() == Availability.DISABLED
                && getSpecialCharacters() == Availability.DISABLED && getNumbers() != Availability.DISABLED;
    }

    @Enumerated(value = EnumType.STRING)
    @Column(name = "numbers")
    private Availability numbers;

    /**
     * Only the length of this string is checked, against the keyboard capacity in
     * canBeUsedForAccess.
     */
    @Column(name = "possible_characters")
    private String possibleCharacters;

    @Column(name = "allow_reuse_otp")
    private boolean allowReuseOTP;

    /**
     * The mediums live in their own table with a unique (password_type_id, otp_send_medium) pair,
     * so each medium is stored at most once per type, just as the in-memory HashSet holds it once.
     */
    @Column(name = "otp_send_medium")
    @ElementCollection
    @CollectionTable(name = "password_types_otp_send_mediums", joinColumns = @JoinColumn(name = "password_type_id"), uniqueConstraints = { @UniqueConstraint(columnNames = { "password_type_id", "otp_send_medium" }) })
    @Enumerated(value = EnumType.STRING)
    private Set<SendMedium> otpSendMediums = new HashSet<SendMedium>();

    /**
     * A not-null column; the OTP value here makes canBeUsedForAccess return false.
     */
    @Column(name = "password_mode", nullable = false)
    @Enumerated(value = EnumType.STRING)
    @ReadOnlyFromDTO(onInsert = false)
    private PasswordMode passwordMode;

    @Enumerated(value = EnumType.STRING)
    @Column(name = "special_characters")
    private Availability specialCharacters;

    /**
     * These primitive flags default to false on new instances, which matches their not-null
     * columns.
     */
    @Column(name = "avoid_obvious", nullable = false)
    private boolean avoidObvious;

    @Column(name = "avoid_repeated_value", nullable = false)
    private boolean avoidRepeatedValue;

    @Column(name = "requires_admin_authorization", nullable = false)
    private boolean requiresAdminAuthorization;

    /**
     * Both min and max are nullable, so either bound of the length range may be absent.
     */
    @Embedded
    @AttributeOverrides({ @AttributeOverride(name = "min", column = @Column(name = "min_length", nullable = true)),
            @AttributeOverride(name = "max", column = @Column(name = "max_length", nullable = true)) })
    private IntegerRange length;

    @Lob
    @Column(name = "script_parameters")
    private String scriptParameters;

    /**
     * The lazy script link and scriptParameters back the UsesScript contract together with
     * getScriptUsedInType.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "script_id")
    private CustomScript script;

    @Enumerated(value = EnumType.STRING)
    @Column(name = "upper_case_letters")
    private Availability upperCaseLetters;

    /**
     * With REMOVE cascade, removing this type also removes every Password whose type field refers
     * to it.
     */
    @OneToMany(mappedBy = "type", cascade = CascadeType.REMOVE)
    private Set<Password> passwords = new HashSet<Password>();

    @OneToMany(mappedBy = "passwordType", cascade = CascadeType.REMOVE)
    private Set<MyProductPasswordAction> passwordActions = new HashSet<MyProductPasswordAction>();

    @OneToMany(mappedBy = "passwordType", cascade = CascadeType.REMOVE)
    private Set<UserProductPasswordAction> userPasswordActions = new HashSet<UserProductPasswordAction>();

    /**
     * Pins, like the two action sets above, are mapped by their passwordType field and removed
     * along with this type.
     */
    @OneToMany(mappedBy = "passwordType", cascade = CascadeType.REMOVE)
    private Set<Pin> pin;

    public Integer getBcryptStrength() {
        return bcryptStrength;
    }

    public TimeInterval getBlockTime() {
        return blockTime;
    }

    public Integer getButtonsPerRow() {
        // The layout is unknown when either count is missing, so null is returned instead of a
        // guess.
        if (numberOfButtons == null || numberOfRows == null) {
            return null;
        }
        // The division is done in floating point and rounded up, so a partial last row still
        // counts as a row. For example, 10 buttons over 3 rows gives 3.33, which becomes 4.
        return (int) Math.ceil((double) numberOfButtons / numberOfRows);
    }

    public Integer getCharactersPerButton() {
        return charactersPerButton;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.PASSWORD_TYPE;
    }

    public String getDescriptionOnRegistration() {
        return descriptionOnRegistration;
    }

    public TimeInterval getExpiresAfter() {
        return expiresAfter;
    }

    public PasswordInputMethod getInputMethod() {
        return inputMethod;
    }

    public InvalidPasswordAction getInvalidAction() {
        return invalidAction;
    }

    public Integer getInvalidAttempts() {
        return invalidAttempts;
    }

    public IntegerRange getLength() {
        return length;
    }

    public Availability getLowerCaseLetters() {
        return lowerCaseLetters;
    }

    @Override
    public Network getNetwork() {
        return network;
    }

    public Integer getNumberOfButtons() {
        return numberOfButtons;
    }

    public Integer getNumberOfRows() {
        return numberOfRows;
    }

    public Availability getNumbers() {
        return numbers;
    }

    public Set<SendMedium> getOtpSendMediums() {
        // This returns the mapped set itself, so adding to or removing from it changes the
        // entity's collection directly.
        return otpSendMediums;
    }

    public PasswordMode getPasswordMode() {
        return passwordMode;
    }

    public String getPossibleCharacters() {
        return possibleCharacters;
    }

    public CustomScript getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public CustomScriptUsedInType getScriptUsedInType() {
        // A fixed constant that ties scripts used here to password types.
        return CustomScriptUsedInType.PASSWORD_TYPE;
    }

    public Availability getSpecialCharacters() {
        return specialCharacters;
    }

    public Availability getUpperCaseLetters() {
        return upperCaseLetters;
    }

    public boolean isAllowReuseOTP() {
        return allowReuseOTP;
    }

    public boolean isAvoidObvious() {
        return avoidObvious;
    }

    public boolean isAvoidRepeatedValue() {
        return avoidRepeatedValue;
    }

    public boolean isRequiresAdminAuthorization() {
        return requiresAdminAuthorization;
    }

    public void setAllowReuseOTP(boolean allowReuseOTP) {
        this.allowReuseOTP = allowReuseOTP;
    }

    public void setAvoidObvious(boolean avoidObvious) {
        this.avoidObvious = avoidObvious;
    }

    public void setAvoidRepeatedValue(boolean avoidRepeatedValue) {
        this.avoidRepeatedValue = avoidRepeatedValue;
    }

    public void setBcryptStrength(Integer bcryptStrength) {
        this.bcryptStrength = bcryptStrength;
    }

    public void setBlockTime(TimeInterval blockTime) {
        this.blockTime = blockTime;
    }

    public void setCharactersPerButton(Integer charactersPerButton) {
        this.charactersPerButton = charactersPerButton;
    }

    public void setDescriptionOnRegistration(String descriptionOnRegistration) {
        this.descriptionOnRegistration = descriptionOnRegistration;
    }

    public void setExpiresAfter(TimeInterval expiresAfter) {
        // This replaces the one-year default, and null is accepted without a check.
        this.expiresAfter = expiresAfter;
    }

    public void setInputMethod(PasswordInputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    public void setInvalidAction(InvalidPasswordAction invalidAction) {
        this.invalidAction = invalidAction;
    }

    public void setInvalidAttempts(Integer invalidAttempts) {
        this.invalidAttempts = invalidAttempts;
    }

    public void setLength(IntegerRange length) {
        this.length = length;
    }

    public void setLowerCaseLetters(Availability lowerCaseLetters) {
        this.lowerCaseLetters = lowerCaseLetters;
    }

    @Override
    public void setNetwork(Network network) {
        this.network = network;
    }

    public void setNumberOfButtons(Integer numberOfButtons) {
        this.numberOfButtons = numberOfButtons;
    }

    public void setNumberOfRows(Integer numberOfRows) {
        this.numberOfRows = numberOfRows;
    }

    public void setNumbers(Availability numbers) {
        this.numbers = numbers;
    }

    public void setOtpSendMediums(Set<SendMedium> otpSendMediums) {
        // This replaces the set reference rather than copying its elements into the existing set.
        this.otpSendMediums = otpSendMediums;
    }

    public void setPasswordMode(PasswordMode passwordMode) {
        this.passwordMode = passwordMode;
    }

    public void setPossibleCharacters(String possibleCharacters) {
        this.possibleCharacters = possibleCharacters;
    }

    public void setRequiresAdminAuthorization(boolean requiresAdminAuthorization) {
        this.requiresAdminAuthorization = requiresAdminAuthorization;
    }

    public void setScript(CustomScript script) {
        this.script = script;
    }

    public void setScriptParameters(String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    public void setSpecialCharacters(Availability specialCharacters) {
        this.specialCharacters = specialCharacters;
    }

    public void setUpperCaseLetters(Availability upperCaseLetters) {
        this.upperCaseLetters = upperCaseLetters;
    }
}
