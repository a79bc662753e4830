/*
 * Manages password type definitions: looking them up by name, listing them, building a new type
 * with defaults, preparing form data, validating and normalising submitted DTOs, and reacting to
 * saves and removals. On save, resolveValidator checks the DTO with rules that depend on password
 * mode, input method and invalid action. onBeforeSave then clears properties the chosen mode or
 * input method does not use, and onAfterSave passes a newly created type to the product service.
 * Removing a type evicts the matching product accessor cache entries. The bcrypt strength bounds
 * come from one pair of helpers, so the form data and the validator report the same range.
 */
package org.alnovel.impl.access;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.access.QPasswordType;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.users.QProduct;
import org.alnovel.entities.users.QUserManagementProduct;
import org.alnovel.entities.utils.IntegerRange;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.system.ChannelConfigurationServiceLocal;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.users.ProductsAccessorCacheKey;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.PropertyValidation;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.impl.utils.validation.validations.GeneralValidations;
import org.alnovel.impl.utils.validation.validations.RangeOptionalType;
import org.alnovel.model.Availability;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.passwordtypes.InvalidPasswordAction;
import org.alnovel.model.access.passwordtypes.PasswordInputMethod;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.access.passwordtypes.PasswordTypeDTO;
import org.alnovel.model.access.passwordtypes.PasswordTypeData;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.utils.IntegerRangeDTO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.ObjectHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation class for {@link PasswordTypeService}
 */
@Service
public class PasswordTypeServiceImpl extends CRUDServiceImpl<PasswordType, QPasswordType, PasswordTypeDTO, PasswordTypeData, Void> implements PasswordTypeServiceLocal {

    /**
     * The script service supplies the PASSWORD_HANDLING scripts offered in the form and checked by
     * validation.
     */
    @Autowired
    private CustomScriptServiceLocal   customScriptService;
    /**
     * Used only to tell whether an existing type is used for access, which freezes its possible
     * characters.
     */
    @Autowired
    private ChannelConfigurationServiceLocal channelConfigurationService;
    @Autowired
    private ProductServiceLocal        productService;
    @Autowired
    private CacheHandler               cacheHandler;
    /**
     * Supplies the configured maximum bcrypt strength that maxBCryptStrength caps.
     */
    @Autowired
    private AlnovelProperties           alnovelProperties;

    /**
     * Registers the entity class, its query root (used as $ throughout) and the DTO class with the
     * generic CRUD base.
     */
    public PasswordTypeServiceImpl() {
        super(PasswordType.class, QPasswordType.passwordType, PasswordTypeDTO.class);
    }

    /**
     * Matches on the exact name and requires a unique result, so the declared FrameworkException
     * is how a failed lookup reaches the caller.
     */
    @Override
    public PasswordType getByName(final String name) throws FrameworkException {
        return from($).where($.name.eq(name)).requiredUniqueResult($);
    }

    /**
     * Projects each type to a PasswordTypeVO, sorted alphabetically by name.
     */
    @Override
    public List<PasswordTypeVO> list() {
        return from().orderBy($.name.asc()).list(PasswordTypeVO.class, $);
    }

    /**
     * Same ordering as list(), but returns the entities themselves.
     */
    @Override
    public List<PasswordType> listAll() {
        return from().orderBy($.name.asc()).list($);
    }

    /**
     * Defaults describe a manual, text-box password with bcrypt strength 10 and all four character
     * sets optional. Its length is exactly 4 (range 4 to 4, inside the validator's 3 to 50). After
     * 3 wrong attempts it is blocked for 15 minutes, and it expires after one year. The Void
     * parameter is ignored.
     */
    @Override
    public PasswordType newEntity(final Void param) {
        final PasswordType type = new PasswordType();
        type.setPasswordMode(PasswordMode.MANUAL);
        type.setInputMethod(PasswordInputMethod.TEXT_BOX);
        type.setBcryptStrength(10);
        type.setLowerCaseLetters(Availability.OPTIONAL);
        type.setUpperCaseLetters(Availability.OPTIONAL);
        type.setNumbers(Availability.OPTIONAL);
        type.setSpecialCharacters(Availability.OPTIONAL);
        type.setLength(new IntegerRange(4, 4));
        type.setInvalidAttempts(3);
        type.setInvalidAction(InvalidPasswordAction.TEMPORARILY_BLOCK);
        type.setBlockTime(new TimeInterval(15, TimeField.MINUTES));
        type.setExpiresAfter(new TimeInterval(1, TimeField.YEARS));
        return type;
    }

    @Override
    protected PasswordTypeData getData(final PasswordType type) {
        final PasswordTypeData data = new PasswordTypeData();
        data.setDto(toDTO(type));
        // Without a network in the session the type is global, so the SCRIPT mode is left out of
        // the selectable modes.
        if (getSessionData().getNetwork() == null) {
            // Global password types can't be scripted
            data.setModes(Arrays.asList(PasswordMode.MANUAL, PasswordMode.GENERATED, PasswordMode.OTP));
        } else {
            data.setModes(Arrays.asList(PasswordMode.values()));
            // The script list is only loaded when it can be shown: for a new type, or for one
            // already in SCRIPT mode.
            if (type.isTransient() || type.getPasswordMode() == PasswordMode.SCRIPT) {
                data.setScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.PASSWORD_HANDLING)));
            }
        }

        // Sent to the form so its bounds match the between check in resolveValidator, 4 up to the
        // capped maximum.
        data.setMinBCryptStrength(minBCryptStrength());
        data.setMaxBCryptStrength(maxBCryptStrength());

        return data;
    }

    @Override
    protected void onAfterRemove(final PasswordType type) {
        // Cached product accessors are keyed by network and getter, so only the entries for this
        // type's network whose getters read product or user management password actions are
        // evicted.
        final Long networkId = SimpleEntity.id(type.getNetwork());
        final List<String> getterNames = PropertyHelper.getGetterNames(QProduct.product.passwordActions, QUserManagementProduct.userManagementProduct.userPasswordActions);
        // The intersection cast makes the lambda Serializable, since the scheduled eviction
        // predicate must be serializable.
        cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, (SerializablePredicate<ProductsAccessorCacheKey> & Serializable) o -> o.matchesNetworkAndMethod(networkId, getterNames));

    }

    @Override
    protected void onAfterSave(final PasswordType type, final PasswordType previous, final Object param) {
        // A null previous means the type was just created, and only then are the products updated.
        if (previous == null) {
            // New passwords must be added to all products
            productService.updateProductPasswordActions(type);
        }
    }

    @Override
    protected Object onBeforeSave(final PasswordType type, final PasswordType previous) {
        // The order of steps matters: SCRIPT mode forces TEXT_BOX input first, so the bcrypt check
        // below keeps the strength and the virtual keyboard block clears the keyboard data.
        final PasswordMode passwordMode = type.getPasswordMode();
        if (passwordMode == PasswordMode.SCRIPT) {
            // Clear properties that the chosen mode does not allow
            type.setInputMethod(PasswordInputMethod.TEXT_BOX);
            type.setLength(null);
            type.setAvoidObvious(false);
            type.setAvoidRepeatedValue(false);
            type.setLowerCaseLetters(null);
            type.setUpperCaseLetters(null);
            type.setNumbers(null);
            type.setSpecialCharacters(null);
            type.setExpiresAfter(null);
            type.setInvalidAction(null);
            type.setBlockTime(null);
        } else if (passwordMode == PasswordMode.OTP) {
            // OTP keeps its length and character rules but drops the invalid action.
            type.setInvalidAction(null);
        }

        // This runs after the mode branch, so for generated modes upper case and special
        // characters end up DISABLED, whatever the DTO sent.
        if (passwordMode.isGeneratedPassword()) {
            // Some character sets are automatically disabled
            type.setUpperCaseLetters(Availability.DISABLED);
            type.setSpecialCharacters(Availability.DISABLED);
        }

        if (type.getInputMethod() != PasswordInputMethod.TEXT_BOX) {
            // only text box input allows bcrypt password
            type.setBcryptStrength(null);
        }

        if (type.getInputMethod() != PasswordInputMethod.VIRTUAL_KEYBOARD) {
            // Clean virtual keyboard data
            type.setNumberOfRows(null);
            type.setNumberOfButtons(null);
            type.setCharactersPerButton(null);
            type.setPossibleCharacters(null);
        }

        // No value needs to be handed on from this step.
        return null;
    }

    @Override
    protected void preProcessCurrentCopy(final PasswordTypeDTO dto, final PasswordType type) {
        // Called only for its side effect of loading the OTP send mediums collection; the size
        // itself is discarded.
        type.getOtpSendMediums().size();
    }

    /**
     * Ties password types to a network through their network property, so access is scoped by
     * network.
     */
    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.network(), true);
    }

    @Override
    protected Validator resolveValidator(final PasswordTypeDTO dto) {
        final Validator validator = new Validator();
        // The stored entity is needed only to compare possible characters with the DTO; it stays
        // null for new types.
        final PasswordType type = dto.isTransient() ? null : find(dto.getId());
        // Script-mode types are validated only on their script, which must be present and of type
        // PASSWORD_HANDLING; every other rule below is skipped.
        if (dto.getPasswordMode() == PasswordMode.SCRIPT) {
            validator.property(PasswordTypeDTO.SCRIPT, AccessKeys.PasswordTypes.SCRIPT).required()
            .entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                @Override
                protected boolean isValid(final Object dto, final Object entity, final CustomScript value) {
                    return value.getType() == ScriptType.PASSWORD_HANDLING;
                }
            });
        } else {
            // Virtual keyboard types skip bcrypt strength and the four character set settings,
            // matching onBeforeSave, which clears bcrypt strength for any input method other than
            // TEXT_BOX.
            if (dto.getInputMethod() != PasswordInputMethod.VIRTUAL_KEYBOARD) {
                validator.property(PasswordTypeDTO.BCRYPT_STRENGTH, AccessKeys.PasswordTypes.BCRYPT_STRENGTH).required().between(minBCryptStrength(), maxBCryptStrength());
                validator.property(PasswordTypeDTO.LOWER_CASE_LETTERS, AccessKeys.PasswordTypes.LOWER_CASE_LETTERS).required();
                validator.property(PasswordTypeDTO.UPPER_CASE_LETTERS, AccessKeys.PasswordTypes.UPPER_CASE_LETTERS).required();
                validator.property(PasswordTypeDTO.NUMBERS, AccessKeys.PasswordTypes.NUMBERS).required();
                validator.property(PasswordTypeDTO.SPECIAL_CHARACTERS, AccessKeys.PasswordTypes.SPECIAL_CHARACTERS).required();
            }
            validator.property(PasswordTypeDTO.INVALID_ATTEMPTS, AccessKeys.PasswordTypes.INVALID_ATTEMPTS).required().between(0, 99);
            validator.property(PasswordTypeDTO.INVALID_ACTION, AccessKeys.PasswordTypes.INVALID_ACTION).required();
            // Block time is required only for TEMPORARILY_BLOCK, within 0 seconds to 999 days.
            if (dto.getInvalidAction() == InvalidPasswordAction.TEMPORARILY_BLOCK) {
                validator.property(PasswordTypeDTO.BLOCK_TIME, AccessKeys.PasswordTypes.BLOCK_TIME).required().minInterval(0, TimeField.SECONDS).maxInterval(999, TimeField.DAYS);
            }
            validator.property(PasswordTypeDTO.INPUT_METHOD, AccessKeys.PasswordTypes.INPUT_METHOD).required();
            final int min = 3;
            final int max = 50;
            // Both ends of the length range are required and each must lie in 3 to 50; for
            // example, min 2 fails while 4 to 4 passes.
            validator.property(PasswordTypeDTO.LENGTH, AccessKeys.PasswordTypes.LENGTH).range(RangeOptionalType.BOTH_REQUIRED).nested(IntegerRangeDTO.MIN, GeneralKeys.Ui.RANGE_MIN).between(min, max).nested(IntegerRangeDTO.MAX, GeneralKeys.Ui.RANGE_MAX).between(min, max);
            validator.property(PasswordTypeDTO.EXPIRES_AFTER, AccessKeys.PasswordTypes.EXPIRES_AFTER).required().timeInterval();
            if (dto.getInputMethod() == PasswordInputMethod.VIRTUAL_KEYBOARD) {
                validator.property(PasswordTypeDTO.CHARACTERS_PER_BUTTON, AccessKeys.PasswordTypes.CHARACTERS_PER_BUTTON).required().between(1, 8);
                validator.property(PasswordTypeDTO.NUMBER_OF_BUTTONS, AccessKeys.PasswordTypes.NUMBER_OF_BUTTONS).required().between(1, 30);

                final org.alnovel.impl.utils.validation.Property numberOfRowsProperty = validator.property(PasswordTypeDTO.NUMBER_OF_ROWS, AccessKeys.PasswordTypes.NUMBER_OF_ROWS);
                numberOfRowsProperty.required().between(1, 30);

                final Integer numberOfButtons = dto.getNumberOfButtons();
                if (numberOfButtons != null) {
                    final int buttons = numberOfButtons;
                    // Ten buttons fit on a row, so 25 buttons gives ceil(25 / 10f) = ceil(2.5) = 3
                    // rows at least.
                    numberOfRowsProperty.greaterEquals((int) Math.ceil(numberOfButtons / 10f));

                    // A missing characters per button count is treated as 1 for this check.
                    final int charsPerButton = ObjectHelper.defaultValue(dto.getCharactersPerButton(), 1);
                    // In OTP mode the keyboard must cover every possible character: for example,
                    // 10 buttons with 1 character each cover 10, so a 12-character set is
                    // rejected.
                    if (dto.getPossibleCharacters() != null && buttons * charsPerButton < dto.getPossibleCharacters().length() && dto.getPasswordMode() == PasswordMode.OTP) {
                        validator.general(GeneralValidations.invalid(AccessKeys.PasswordTypes.ERROR_VK_LESS_BUTTONS_OTP));
                    }
                }

                final org.alnovel.impl.utils.validation.Property possibleCharsProperty = validator.property(PasswordTypeDTO.POSSIBLE_CHARACTERS, AccessKeys.PasswordTypes.POSSIBLE_CHARACTERS);
                // The possible characters are required, must have no character twice, and must be
                // at least 4 long.
                possibleCharsProperty.required().add(noRepeatedChars()).minLength(4);

                // Once an existing type is used for access, its possible characters cannot be
                // changed; the error carries the current value.
                if (type != null && channelConfigurationService.isUsedForAccess(type) && !Objects.equals(type.getPossibleCharacters(), dto.getPossibleCharacters())) {
                    possibleCharsProperty.invalid(new ValidationError(AccessKeys.PasswordTypes.ERROR_POSSIBLE_CHARACTERS_IN_USE_FOR_ACCESS, type.getPossibleCharacters()));
                }
            } else if (dto.getInputMethod() == PasswordInputMethod.TEXT_BOX) {
                // Counts the character sets not marked DISABLED. A null setting counts as enabled
                // here, so the error is raised only when all four are explicitly DISABLED.
                int enabledCount = 0;
                if (dto.getLowerCaseLetters() != Availability.DISABLED) {
                    enabledCount++;
                }
                if (dto.getUpperCaseLetters() != Availability.DISABLED) {
                    enabledCount++;
                }
                if (dto.getNumbers() != Availability.DISABLED) {
                    enabledCount++;
                }
                if (dto.getSpecialCharacters() != Availability.DISABLED) {
                    enabledCount++;
                }
                if (enabledCount == 0) {
                    validator.general(GeneralValidations.invalid(new ValidationError(AccessKeys.PasswordTypes.ERROR_NO_CHARSET_SELECTED)));
                }
            }
            // OTP passwords need at least a send medium to be set.
            if (dto.getPasswordMode() == PasswordMode.OTP) {
                final org.alnovel.impl.utils.validation.Property property = validator.property(PasswordTypeDTO.OTP_SEND_MEDIUMS, AccessKeys.PasswordTypes.OTP_SEND_MEDIUMS);
                property.required();
            }
            // Adds a one-minute minimum to the expiry interval already required above.
            validator.property(PasswordTypeDTO.EXPIRES_AFTER, AccessKeys.PasswordTypes.EXPIRES_AFTER).minInterval(1, TimeField.MINUTES).timeInterval();
        }
        return validator;
    }

    private int maxBCryptStrength() {
        // The configured maximum is capped at 31, the highest bcrypt cost; for example, a
        // configured 40 becomes 31.
        return Math.min(alnovelProperties.getMaxBCryptStrength(), 31);
    }

    private int minBCryptStrength() {
        return 4;
    }

    /**
     * A string repeats a character when indexOf finds that character at an earlier position. For
     * "abca", at i = 3, indexOf("a") returns 0, so the check fails. A null value passes, leaving
     * the required rule to report it.
     */
    private PropertyValidation noRepeatedChars() {
        return (d, e, value) -> {
            if (value != null) {
                final String s = value.toString();
                final char[] cs = s.toCharArray();
                for (int i = 0; i < cs.length; i++) {
                    final char c = cs[i];
                    final int indexOf = s.indexOf(Character.toString(c));
                    if (indexOf >= 0 && indexOf != i) {
                        return new ValidationError(GeneralKeys.Errors.REPEATED_CHARACTERS);
                    }
                }
            }
            return null;
        };
    }

}
