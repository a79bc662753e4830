/*
 * Describes how password type changes are shown in the entity log: which entity and log type the
 * handler serves, which DTO properties are recorded and under which display keys, and how a logged
 * entity is loaded for viewing. The base handler calls these hooks. resolveLogDescriptor supplies
 * the property list, and getEntityToViewLog puts the lookup behind a permission check.
 */
package org.alnovel.impl.access;

import org.alnovel.entities.access.PasswordType;
import org.alnovel.impl.EntityLogDescriptor;
import org.alnovel.impl.system.BaseEntityLogHandlerImpl;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.passwordtypes.PasswordTypeDTO;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.entitylogs.EntityLogType;
import org.springframework.stereotype.Component;

/**
 * @see EntityLogHandler
 */
@Component
public class PasswordTypeEntityLogHandlerImpl extends BaseEntityLogHandlerImpl<PasswordType, PasswordTypeDTO> {

    /**
     * Binds this handler to the PasswordType entity, pairing it with the PASSWORD_TYPE log type
     * returned by getType.
     */
    @Override
    public Class<PasswordType> getEntityClass() {
        return PasswordType.class;
    }

    /**
     * Identifies which entity log entries this handler describes.
     */
    @Override
    public EntityLogType getType() {
        return EntityLogType.PASSWORD_TYPE;
    }

    /**
     * Every property call pairs a PasswordTypeDTO property with the message key used as its label.
     * The type argument is never read, so every password type gets the same list regardless of its
     * mode or input method. Label keys need not match property names; for example,
     * AVOID_REPEATED_VALUE is labelled with NOT_ALLOW_REPEATED_PASSWORDS. A new DTO field needs
     * its own property line to be described here.
     */
    @Override
    public EntityLogDescriptor<PasswordTypeDTO> resolveLogDescriptor(final PasswordType type) {

        return new EntityLogDescriptor<>(PasswordTypeDTO.class)
                .property(PasswordTypeDTO.NAME, GeneralKeys.Ui.NAME)
                .property(PasswordTypeDTO.INTERNAL_NAME, GeneralKeys.Ui.INTERNAL_NAME)
                .property(PasswordTypeDTO.DESCRIPTION, GeneralKeys.Ui.DESCRIPTION)
                .property(PasswordTypeDTO.ALLOW_REUSE_OTP, AccessKeys.PasswordTypes.ALLOW_REUSE_OTP)
                .property(PasswordTypeDTO.AVOID_OBVIOUS, AccessKeys.PasswordTypes.AVOID_OBVIOUS)
                .property(PasswordTypeDTO.AVOID_REPEATED_VALUE, AccessKeys.PasswordTypes.NOT_ALLOW_REPEATED_PASSWORDS)
                .property(PasswordTypeDTO.BCRYPT_STRENGTH, AccessKeys.PasswordTypes.BCRYPT_STRENGTH)
                .property(PasswordTypeDTO.BLOCK_TIME, AccessKeys.PasswordTypes.BLOCK_TIME)
                .property(PasswordTypeDTO.CHARACTERS_PER_BUTTON, AccessKeys.PasswordTypes.CHARACTERS_PER_BUTTON)
                .property(PasswordTypeDTO.DESCRIPTION_ON_REGISTRATION, AccessKeys.PasswordTypes.DESCRIPTION_ON_REGISTRATION)
                .property(PasswordTypeDTO.EXPIRES_AFTER, AccessKeys.PasswordTypes.EXPIRES_AFTER)
                .property(PasswordTypeDTO.INPUT_METHOD, AccessKeys.PasswordTypes.INPUT_METHOD)
                .property(PasswordTypeDTO.INVALID_ACTION, AccessKeys.PasswordTypes.INVALID_ACTION)
                .property(PasswordTypeDTO.INVALID_ATTEMPTS, AccessKeys.PasswordTypes.INVALID_ATTEMPTS)
                .property(PasswordTypeDTO.LENGTH, AccessKeys.PasswordTypes.LENGTH)
                .property(PasswordTypeDTO.LOWER_CASE_LETTERS, AccessKeys.PasswordTypes.LOWER_CASE_LETTERS)
                .property(PasswordTypeDTO.NUMBER_OF_BUTTONS, AccessKeys.PasswordTypes.NUMBER_OF_BUTTONS)
                .property(PasswordTypeDTO.NUMBER_OF_ROWS, AccessKeys.PasswordTypes.NUMBER_OF_ROWS)
                .property(PasswordTypeDTO.NUMBERS, AccessKeys.PasswordTypes.NUMBERS)
                .property(PasswordTypeDTO.OTP_SEND_MEDIUMS, AccessKeys.PasswordTypes.OTP_SEND_MEDIUMS)
                .property(PasswordTypeDTO.PASSWORD_MODE, AccessKeys.PasswordTypes.PASSWORD_MODE)
                .property(PasswordTypeDTO.POSSIBLE_CHARACTERS, AccessKeys.PasswordTypes.POSSIBLE_CHARACTERS)
                .property(PasswordTypeDTO.REQUIRES_ADMIN_AUTHORIZATION, AccessKeys.PasswordTypes.REQUIRES_ADMIN_AUTHORIZATION)
                .property(PasswordTypeDTO.SCRIPT, AccessKeys.PasswordTypes.SCRIPT)
                .property(PasswordTypeDTO.SCRIPT_PARAMETERS, AccessKeys.PasswordTypes.SCRIPT_PARAMETERS)
                .property(PasswordTypeDTO.SPECIAL_CHARACTERS, AccessKeys.PasswordTypes.SPECIAL_CHARACTERS)
                .property(PasswordTypeDTO.UPPER_CASE_LETTERS, AccessKeys.PasswordTypes.UPPER_CASE_LETTERS);
    }

    /**
     * Users lacking USER_CONFIGURATION_VIEW get null instead of the entity, and for them no find
     * is made at all.
     */
    @Override
    protected PasswordType getEntityToViewLog(final long id) {
        return hasPermission(Permission.USER_CONFIGURATION_VIEW) ? find(PasswordType.class, id) : null;
    }
}
