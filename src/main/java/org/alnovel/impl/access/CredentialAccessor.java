package org.alnovel.impl.access;

import java.util.List;

import org.alnovel.entities.system.ICredentials;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.Property;
import org.alnovel.model.access.CredentialType;
import org.alnovel.model.access.devices.CreateDeviceConfirmationParams;
import org.alnovel.model.access.passwords.CredentialInputDTO;
import org.alnovel.model.messaging.sms.SmsSendingException;
import org.alnovel.model.utils.SendMedium;

/**
 * Gives access to the credentials a user must supply for one credential usage, and checks them.
 */
public interface CredentialAccessor extends ICredentials {

    /**
     * Adds the validation that the credential is supplied, under the given parent property, or as
     * a general validation when the parent is null.
     */
    void addRequiredValidation(Validator validator, Property<?, ?> parent);

    /**
     * Adds the validation that the credential is supplied, under the given parent property, or as
     * a general validation when the parent is null.
     */
    void addRequiredValidation(Validator validator, PropertyAccess parent);

    /**
     * Returns whether any allowed credential which is not active yet can be activated.
     */
    boolean canActivateCredentials();

    /**
     * Returns whether any allowed credential can currently be used.
     */
    boolean canBeUsed();

    /**
     * Checks the given credential value, when any credential is required.
     */
    void check(String value, CreateDeviceConfirmationParams params);

    List<CredentialType> getActiveCredentials();

    CredentialInputDTO getCredentialInput();

    List<SendMedium> getOtpSendMediums();

    boolean hasExpired();

    List<String> requestNewOTP(SendMedium sendMedium, List<Long> mobilePhonesToSend) throws SmsSendingException;

}
