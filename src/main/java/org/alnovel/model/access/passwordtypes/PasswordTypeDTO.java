/*
 * Carries the full configuration of a password type as a plain mutable bean: one field per
 * setting, a getter and setter per field, and a static descriptor constant per field. The
 * descriptors pair this class with a field's exact name and value type, so other code can refer to
 * a setting without calling its getter. Each setter stores its argument as given and each getter
 * returns what was stored. Any checks between settings must therefore happen outside this class.
 */
package org.alnovel.model.access.passwordtypes;

import java.util.Set;

import org.alnovel.model.Availability;
import org.alnovel.model.ConfigurationEntityDTO;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.model.utils.SendMedium;
import org.alnovel.model.utils.TimeIntervalDTO;

/**
 * Data transfer object for a password type.
 */
public class PasswordTypeDTO extends ConfigurationEntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each descriptor's name string must match a field of this class character for character, and
     * its value type must match the field's type. The string is the only link to the field, so
     * renaming a field means editing its string here too. Boolean descriptors use the wrapper
     * Boolean.class even though their fields are primitive boolean.
     */
    public static final Property<Boolean, PasswordTypeDTO> ALLOW_REUSE_OTP = new Property<>(PasswordTypeDTO.class, "allowReuseOTP", Boolean.class);
    public static final Property<Boolean, PasswordTypeDTO> AVOID_OBVIOUS = new Property<>(PasswordTypeDTO.class, "avoidObvious", Boolean.class);
    public static final Property<Boolean, PasswordTypeDTO> AVOID_REPEATED_VALUE = new Property<>(PasswordTypeDTO.class, "avoidRepeatedValue", Boolean.class);
    public static final Property<Integer, PasswordTypeDTO> BCRYPT_STRENGTH = new Property<>(PasswordTypeDTO.class, "bcryptStrength", Integer.class);
    public static final Property<TimeIntervalDTO, PasswordTypeDTO> BLOCK_TIME = new Property<>(PasswordTypeDTO.class, "blockTime", TimeIntervalDTO.class);
    public static final Property<Integer, PasswordTypeDTO> CHARACTERS_PER_BUTTON = new Property<>(PasswordTypeDTO.class, "charactersPerButton", Integer.class);
    public static final Property<String, PasswordTypeDTO> DESCRIPTION = new Property<>(PasswordTypeDTO.class, "description", String.class);
    public static final Property<String, PasswordTypeDTO> DESCRIPTION_ON_REGISTRATION = new Property<>(PasswordTypeDTO.class, "descriptionOnRegistration", String.class);
    public static final Property<TimeIntervalDTO, PasswordTypeDTO> EXPIRES_AFTER = new Property<>(PasswordTypeDTO.class, "expiresAfter", TimeIntervalDTO.class);
    public static final Property<PasswordInputMethod, PasswordTypeDTO> INPUT_METHOD = new Property<>(PasswordTypeDTO.class, "inputMethod", PasswordInputMethod.class);
    public static final Property<InvalidPasswordAction, PasswordTypeDTO> INVALID_ACTION = new Property<>(PasswordTypeDTO.class, "invalidAction", InvalidPasswordAction.class);
    public static final Property<Integer, PasswordTypeDTO> INVALID_ATTEMPTS = new Property<>(PasswordTypeDTO.class, "invalidAttempts", Integer.class);
    public static final Property<IntegerRangeDTO, PasswordTypeDTO> LENGTH = new Property<>(PasswordTypeDTO.class, "length", IntegerRangeDTO.class);
    public static final Property<Availability, PasswordTypeDTO> LOWER_CASE_LETTERS = new Property<>(PasswordTypeDTO.class, "lowerCaseLetters", Availability.class);
    public static final Property<Integer, PasswordTypeDTO> NUMBER_OF_BUTTONS = new Property<>(PasswordTypeDTO.class, "numberOfButtons", Integer.class);
    public static final Property<Integer, PasswordTypeDTO> NUMBER_OF_ROWS = new Property<>(PasswordTypeDTO.class, "numberOfRows", Integer.class);
    public static final Property<Availability, PasswordTypeDTO> NUMBERS = new Property<>(PasswordTypeDTO.class, "numbers", Availability.class);
    /**
     * The send mediums use SetProperty rather than Property, and give the element type SendMedium
     * rather than the Set type.
     */
    public static final SetProperty<SendMedium, PasswordTypeDTO> OTP_SEND_MEDIUMS = new SetProperty<>(PasswordTypeDTO.class, "otpSendMediums", SendMedium.class);
    public static final Property<PasswordMode, PasswordTypeDTO> PASSWORD_MODE = new Property<>(PasswordTypeDTO.class, "passwordMode", PasswordMode.class);
    public static final Property<String, PasswordTypeDTO> POSSIBLE_CHARACTERS = new Property<>(PasswordTypeDTO.class, "possibleCharacters", String.class);
    public static final Property<Boolean, PasswordTypeDTO> REQUIRES_ADMIN_AUTHORIZATION = new Property<>(PasswordTypeDTO.class, "requiresAdminAuthorization", Boolean.class);
    public static final Property<CustomScriptVO, PasswordTypeDTO> SCRIPT = new Property<>(PasswordTypeDTO.class, "script", CustomScriptVO.class);
    public static final Property<String, PasswordTypeDTO> SCRIPT_PARAMETERS = new Property<>(PasswordTypeDTO.class, "scriptParameters", String.class);
    public static final Property<Availability, PasswordTypeDTO> SPECIAL_CHARACTERS = new Property<>(PasswordTypeDTO.class, "specialCharacters", Availability.class);
    public static final Property<Availability, PasswordTypeDTO> UPPER_CASE_LETTERS = new Property<>(PasswordTypeDTO.class, "upperCaseLetters", Availability.class);

    /**
     * The four flags are primitives, so each starts as false in a new instance and can never hold
     * null.
     */
    private boolean allowReuseOTP;
    private boolean avoidObvious;
    private boolean avoidRepeatedValue;
    /**
     * The Integer settings start as null and stay null until set, which a reader must tell apart
     * from zero. Unboxing one into an int while it is null throws NullPointerException.
     */
    private Integer bcryptStrength;
    private TimeIntervalDTO blockTime;
    private Integer charactersPerButton;
    private String description;
    private String descriptionOnRegistration;
    private TimeIntervalDTO expiresAfter;
    private PasswordInputMethod inputMethod;
    private InvalidPasswordAction invalidAction;
    private Integer invalidAttempts;
    /**
     * The IntegerRangeDTO instance passed to setLength is the one getLength returns; this class
     * reads neither of its bounds.
     */
    private IntegerRangeDTO length;
    private Availability lowerCaseLetters;
    private Integer numberOfButtons;
    private Integer numberOfRows;
    private Availability numbers;
    /**
     * The set given to setOtpSendMediums is kept as the same reference, not copied. Later changes
     * made through the caller's reference show up here, and the getter hands out that same set.
     */
    private Set<SendMedium> otpSendMediums;
    private PasswordMode passwordMode;
    private String possibleCharacters;
    private boolean requiresAdminAuthorization;
    /**
     * scriptParameters is a free String stored beside the script reference; this class neither
     * parses it nor requires a script when it is present.
     */
    private CustomScriptVO script;
    private String scriptParameters;
    private Availability specialCharacters;
    private Availability upperCaseLetters;

    /**
     * Getters return the stored value with no defaulting or copying, so a null from an
     * object-typed getter means the setting was never set or was set to null.
     */
    public Integer getBcryptStrength() {
        return bcryptStrength;
    }

    public TimeIntervalDTO getBlockTime() {
        return blockTime;
    }

    public Integer getCharactersPerButton() {
        return charactersPerButton;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionOnRegistration() {
        return descriptionOnRegistration;
    }

    public TimeIntervalDTO getExpiresAfter() {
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

    public IntegerRangeDTO getLength() {
        return length;
    }

    public Availability getLowerCaseLetters() {
        return lowerCaseLetters;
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
        return otpSendMediums;
    }

    public PasswordMode getPasswordMode() {
        return passwordMode;
    }

    public String getPossibleCharacters() {
        return possibleCharacters;
    }

    public CustomScriptVO getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    public Availability getSpecialCharacters() {
        return specialCharacters;
    }

    public Availability getUpperCaseLetters() {
        return upperCaseLetters;
    }

    /**
     * Flags use isX getters and setters that take a primitive boolean, so null cannot reach these
     * fields.
     */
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

    /**
     * Setters do plain assignment with no validation, so ranges, combinations and nulls are all
     * accepted as given.
     */
    public void setAllowReuseOTP(final boolean allowReuseOTP) {
        this.allowReuseOTP = allowReuseOTP;
    }

    public void setAvoidObvious(final boolean avoidObvious) {
        this.avoidObvious = avoidObvious;
    }

    public void setAvoidRepeatedValue(final boolean avoidRepeatedValue) {
        this.avoidRepeatedValue = avoidRepeatedValue;
    }

    public void setBcryptStrength(final Integer bcryptStrength) {
        this.bcryptStrength = bcryptStrength;
    }

    public void setBlockTime(final TimeIntervalDTO blockTime) {
        this.blockTime = blockTime;
    }

    public void setCharactersPerButton(final Integer charactersPerButton) {
        this.charactersPerButton = charactersPerButton;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public void setDescriptionOnRegistration(final String descriptionOnRegistration) {
        this.descriptionOnRegistration = descriptionOnRegistration;
    }

    public void setExpiresAfter(final TimeIntervalDTO expiresAfter) {
        this.expiresAfter = expiresAfter;
    }

    /**
     * The input method is stored independently of charactersPerButton, numberOfButtons and
     * numberOfRows; any of them can be set whatever the method is.
     */
    public void setInputMethod(final PasswordInputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    public void setInvalidAction(final InvalidPasswordAction invalidAction) {
        this.invalidAction = invalidAction;
    }

    public void setInvalidAttempts(final Integer invalidAttempts) {
        this.invalidAttempts = invalidAttempts;
    }

    public void setLength(final IntegerRangeDTO length) {
        this.length = length;
    }

    public void setLowerCaseLetters(final Availability lowerCaseLetters) {
        this.lowerCaseLetters = lowerCaseLetters;
    }

    public void setNumberOfButtons(final Integer numberOfButtons) {
        this.numberOfButtons = numberOfButtons;
    }

    public void setNumberOfRows(final Integer numberOfRows) {
        this.numberOfRows = numberOfRows;
    }

    public void setNumbers(final Availability numbers) {
        this.numbers = numbers;
    }

    /**
     * Passing null stores null and passing an empty set stores an empty set, and the two stay
     * distinguishable to readers.
     */
    public void setOtpSendMediums(final Set<SendMedium> otpSendMediums) {
        this.otpSendMediums = otpSendMediums;
    }

    public void setPasswordMode(final PasswordMode passwordMode) {
        this.passwordMode = passwordMode;
    }

    /**
     * possibleCharacters is one String; this class does not split it, remove duplicates or compare
     * it with the Availability settings.
     */
    public void setPossibleCharacters(final String possibleCharacters) {
        this.possibleCharacters = possibleCharacters;
    }

    public void setRequiresAdminAuthorization(final boolean requiresAdminAuthorization) {
        this.requiresAdminAuthorization = requiresAdminAuthorization;
    }

    public void setScript(final CustomScriptVO script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    public void setSpecialCharacters(final Availability specialCharacters) {
        this.specialCharacters = specialCharacters;
    }

    public void setUpperCaseLetters(final Availability upperCaseLetters) {
        this.upperCaseLetters = upperCaseLetters;
    }

}
