/*
 * Registers a new user from an SMS sent by a guest. The words expected depend on the group
 * configuration: a username unless the group generates usernames, an access password when the SMS
 * channel's password mode is MANUAL, and then the full name. The same two settings drive the
 * parameter count check, the help text and the parsing in createNewRegisterUserParam, so these
 * must stay in step. After userService.registerBySms the user is reloaded and an SMS reply reports
 * the result, including the generated password in GENERATED mode, and whether the account is
 * active or still pending activation.
 */
package org.alnovel.impl.utils.sms;

import java.util.ArrayList;
import java.util.List;

import org.alnovel.entities.system.RegisterSmsOperationConfiguration;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.RegisterUserBySmsParams;
import org.alnovel.impl.users.RegisterUserBySmsResult;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.model.access.passwordtypes.PasswordMode;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationExecution;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;

public class RegisterSmsOperation extends BaseSmsOperation {

    @Autowired
    private UserServiceLocal userService;
    @Autowired
    private ChannelServiceLocal channelService;

    /**
     * Reads the password mode of the SMS channel's access password from the configuration of the
     * operation's group; only MANUAL returns true, so any other mode needs no password word in the
     * SMS.
     */
    static boolean isManualAccessPassword(final RegisterSmsOperationConfiguration cfg, final ConfigurationHandler configurationHandler, final ChannelServiceLocal channelService) {
        final ConfigurationAccessor accessor = configurationHandler.getAccessor(cfg.getGroup());
        final PasswordMode mode = accessor.getChannelConfiguration(channelService.getSms()).getAccessPassword().getPasswordMode();
        return mode == PasswordMode.MANUAL;
    }

    @Override
    public SmsOperationExecution getOperationExecution(final SmsOperationConfiguration smsOperationConfiguration) {
        // Marks this operation as one that only guests may execute.
        return SmsOperationExecution.ONLY_BY_GUESTS;
    }

    @Override
    protected void checkParametersCount(final SmsOperationConfiguration configuration, final List<String> parameters) throws SmsOperationException {
        int minParameters;
        // With a manual password at least two words are required, otherwise one; whether the
        // username is generated does not change this minimum.
        if (isManualAccessPassword((RegisterSmsOperationConfiguration) configuration)) {
            minParameters = 2;
        } else {
            minParameters = 1;
        }
        if (CollectionHelper.size(parameters) < minParameters) {
            // minParameters and the fixed value 99 are passed as arguments of the error message.
            throw new SmsOperationException(BaseError.INVALID_PARAMETERS_COUNT.getMessageKey(), minParameters, 99);
        }
    }

    @Override
    protected void doExecute(final SmsOperationConfiguration configuration, final MobilePhone phone, final InboundSmsData smsData, final SmsParameterProcessor processor) throws SmsOperationException {

        // The configuration must be a RegisterSmsOperationConfiguration; any other type fails here
        // with a ClassCastException.
        final RegisterSmsOperationConfiguration cfg = (RegisterSmsOperationConfiguration) configuration;

        // The phone number is taken from the inbound SMS data, not from the phone argument.
        final RegisterUserBySmsParams params = createNewRegisterUserParam(cfg, processor, smsData.getPhoneNumber());
        final RegisterUserBySmsResult result = userService.registerBySms(params);
        // The reply is sent only after registerBySms returns; any exception it throws propagates
        // and no reply is sent here.
        notifyRegistration(cfg, result);
    }

    @Override
    protected List<String> getHelpComponents(final SmsOperationConfiguration configuration) {
        final List<String> components = new ArrayList<String>();
        // Help components follow the same order in which createNewRegisterUserParam reads the
        // words: username, credentials, full name.
        if (!isGeneratedUserName((RegisterSmsOperationConfiguration) configuration)) {
            components.add(message(MessagingKeys.Notifications.SMS_REGISTER_PARAMETER_USERNAME));
        }
        if (isManualAccessPassword(configuration)) {
            components.add(message(MessagingKeys.Notifications.SMS_REGISTER_PARAMETER_CREDENTIALS));
        }
        components.add(message(MessagingKeys.Notifications.SMS_REGISTER_PARAMETER_FULL_NAME));
        return components;
    }

    /**
     * Mounts the new register user param from the sms received
     */
    private RegisterUserBySmsParams createNewRegisterUserParam(final RegisterSmsOperationConfiguration cfg, final SmsParameterProcessor processor, final String phoneNumber) {
        // Each nextString consumes one word, so the username must be read before the password,
        // matching the help order.
        String username = null;
        if (!isGeneratedUserName(cfg)) {
            username = processor.nextString(MessagingKeys.Notifications.SMS_REGISTER_PARAMETER_USERNAME);
        }
        String accessPassword = null;
        if (isManualAccessPassword(cfg)) {
            accessPassword = processor.nextString(MessagingKeys.Notifications.SMS_REGISTER_PARAMETER_CREDENTIALS);
        }
        final String transactionPassword = null;
        String fullName;
        // With no words left, the full name falls back to the username; for example "john secret"
        // under a manual password gives the name "john", and with a generated username the name
        // stays null.
        if (processor.hasNext()) {
            fullName = processor.remaining(MessagingKeys.Notifications.SMS_REGISTER_PARAMETER_FULL_NAME, " ");
        } else {
            fullName = username;
        }

        final RegisterUserBySmsParams params = new RegisterUserBySmsParams();
        params.setGroup(cfg.getGroup());
        params.setName(fullName);
        params.setUsername(username);
        params.setPassword(accessPassword);
        params.setPhoneNumber(phoneNumber);
        return params;
    }

    /**
     * Calculates if the username is generated
     */
    private boolean isGeneratedUserName(final RegisterSmsOperationConfiguration cfg) {
        // Username generation is a per-group setting, read through the accessor of the configured
        // group.
        final ConfigurationAccessor accessor = configurationHandler.getAccessor(cfg.getGroup());
        return accessor.isGeneratedUsername();
    }

    private boolean isManualAccessPassword(final SmsOperationConfiguration configuration) {
        return isManualAccessPassword((RegisterSmsOperationConfiguration) configuration, configurationHandler, channelService);
    }

    /**
     * Notify the sms response
     */
    private void notifyRegistration(final RegisterSmsOperationConfiguration cfg, final RegisterUserBySmsResult result) {
        final ConfigurationAccessor accessor = configurationHandler.getAccessor(cfg.getGroup());
        final PasswordMode passwordMode = accessor.getChannelConfiguration(channelService.getSms()).getAccessPassword().getPasswordMode();
        // Only GENERATED mode puts the password into the reply; MANUAL and every other mode get
        // the plain OK message.
        final boolean generatedPassword = passwordMode == PasswordMode.GENERATED;

        // The user is reloaded by the id in the result, so the status and phones read below come
        // from the stored user.
        final User user = userService.find(result.getResult().getUser().getId());
        String statusMessage;
        if (generatedPassword) {
            statusMessage = message(MessagingKeys.Notifications.SMS_REGISTER_RESPONSE_OK_GENERATED_PASS, result.getGeneratedPassword());
        } else {
            statusMessage = message(MessagingKeys.Notifications.SMS_REGISTER_RESPONSE_OK);
        }

        // ACTIVE selects the activated text, and every other status selects the pending-activation
        // text.
        final String activated = message(user.getStatus() == UserStatus.ACTIVE ? //
                MessagingKeys.Notifications.SMS_REGISTER_RESPONSE_ACTIVATED : MessagingKeys.Notifications.SMS_REGISTER_RESPONSE_PENDING_ACTIVATE);

        // The reply goes to the first phone of the reloaded user.
        final MobilePhone phone = (MobilePhone) CollectionHelper.first(user.getPhones());
        sendResponse(phone, message(MessagingKeys.Notifications.SMS_REGISTER_RESPONSE, statusMessage, activated));
    }
}
