/*
 * Runs the shared flow that every SMS-triggered operation goes through around its own work.
 * execute has the subclass check the parameter count, builds one parameter processor over the SMS
 * parameters, checks the access password when the configuration asks for it and refuses sessions
 * with pending agreements, and only then calls doExecute. Any failure except RetryException goes
 * to handleError, which maps it to an SmsOperationException and registers a rollback listener that
 * later translates and sends the error reply, then rethrows it. getHelp builds a one-line syntax
 * reply from the operation name and the subclass's help components.
 */
package org.alnovel.impl.utils.sms;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.system.WithPasswordSmsOperationConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.AgreementLogServiceLocal;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.access.PasswordHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.access.UserSessionData;
import org.alnovel.impl.banking.AccountHandler;
import org.alnovel.impl.contentmanagement.DataTranslationHandler;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.users.UserLocatorHandler;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.RetryException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.access.CredentialUsage;
import org.alnovel.model.access.PasswordException;
import org.alnovel.model.access.PasswordStatusException;
import org.alnovel.model.access.passwords.PasswordStatus;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationExecution;
import org.alnovel.utils.HasMessageKey;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseSmsOperation implements SmsOperation {

    /**
     * Error kinds raised by the shared checks and by the error mapping; each carries the message
     * key used to translate the SMS reply.
     */
    protected enum BaseError implements HasMessageKey {
        INVALID_PARAMETER(MessagingKeys.Notifications.SMS_INVALID_PARAMETER),
        INVALID_PARAMETERS_COUNT(MessagingKeys.Notifications.SMS_INVALID_PARAMETERS_COUNT),
        EXPIRED_PASSWORD_ERROR(MessagingKeys.Notifications.SMS_EXPIRED_PASSOWRD_ERROR),
        PENDING_AGREEMENT_ERROR(MessagingKeys.Notifications.SMS_PENDING_AGREEMENT_ERROR),
        GENERAL_VALIDATION_ERROR(MessagingKeys.Notifications.SMS_GENERAL_VALIDATION_ERROR),
        VALIDATION_ERROR(MessagingKeys.Notifications.SMS_VALIDATION_ERROR);

        private MessageKey key;

        private BaseError(final MessageKey key) {
            this.key = key;
        }

        @Override
        public MessageKey getMessageKey() {
            return key;
        }
    }

    @Autowired
    protected PasswordHandler passwordHandler;
    @Autowired
    protected InvokerHandler invokerHandler;
    @Autowired
    protected UserLocatorHandler userLocatorHandler;
    @Autowired
    protected OutboundSmsHandler outboundSmsHandler;
    @Autowired
    protected TranslationHandler translationHandler;
    @Autowired
    protected DataTranslationHandler dataTranslationHandler;
    @Autowired
    protected ConfigurationHandler configurationHandler;
    @Autowired
    protected ConversionHandler conversionHandler;
    @Autowired
    protected AccountHandler accountHandler;
    @Autowired
    protected ProfileFieldHandler profileFieldHandler;
    @Autowired
    protected EntityManagerHandler entityManagerHandler;
    @Autowired
    protected AgreementLogServiceLocal agreementLogService;

    /**
     * The password is read through the same processor that doExecute later receives, so subclasses
     * read their own parameters after the password.
     */
    @Override
    public final void execute(final SmsOperationConfiguration config, final MobilePhone mobilePhone, final InboundSmsData sms) throws SmsOperationException {

        try {
            checkParametersCount(config, sms.getParameters());
            SmsParameterProcessor parameterProcessor = parameterProcessor(config, sms.getParameters());
            SessionData data = getSessionData();

            checkPassword(data, config, parameterProcessor);

            checkPendingAgreement(data);

            doExecute(config, mobilePhone, sms, parameterProcessor);
        } catch (final RetryException e) {
            throw e;
        } catch (final Exception e) {
            // Every other exception, including the IllegalStateException from checkPassword, ends
            // in handleError, which always throws.
            handleError(mobilePhone, sms.getPhoneNumber(), config, e);
        }
    }

    /**
     * Returns null when the subclass gives no help components. Otherwise the operation name comes
     * first, then each component with spaces turned into underscores and lowercased; e.g.
     * operation "deny" with ["Password", "Request number"] gives "deny password request_number"
     * inside the syntax message.
     */
    @Override
    public final String getHelp(final SmsOperationConfiguration config, final String operation) {

        List<String> components = getHelpComponents(config);
        if (components == null) {
            return null;
        }
        List<String> syntaxComponents = new ArrayList<String>(components.size() + 1);
        syntaxComponents.add(0, operation);
        for (String component : components) {
            syntaxComponents.add(component.replace(' ', '_').toLowerCase());
        }
        String msg = message(MessagingKeys.Notifications.SMS_HELP_RESPONSE_OPERATION_SYNTAX, StringUtils.join(syntaxComponents, " "));

        return msg;
    }

    /**
     * By default only registered users may run an operation; subclasses override this.
     */
    @Override
    public SmsOperationExecution getOperationExecution(SmsOperationConfiguration config) {
        return SmsOperationExecution.ONLY_BY_REGISTERED_USERS;
    }

    /**
     * Called before any parameter is read, so failing here skips the password and agreement
     * checks.
     */
    protected abstract void checkParametersCount(final SmsOperationConfiguration config, final List<String> parameters) throws SmsOperationException;

    protected abstract void doExecute(SmsOperationConfiguration config, MobilePhone mobilePhone, InboundSmsData sms, SmsParameterProcessor parameterProcessor) throws AlnovelException;

    protected String formatShort(final AccountOwner accountOwner) {
        return getFormatter().format(accountOwner);
    }

    /**
     * A new formatter is built on every call, wrapping the invocation context's formatter.
     */
    protected SmsOperationFormatterImpl getFormatter() {
        return new SmsOperationFormatterImpl(InvocationContext.getFormatter(null));
    }

    protected abstract List<String> getHelpComponents(SmsOperationConfiguration config);

    /**
     * Only a strictly longer alias replaces the current one, so on ties the first wins: ["ab",
     * "cd"] gives "ab", ["d", "deny", "denied"] gives "denied", and no aliases give "".
     */
    protected String getLongestAlias(SmsOperationConfiguration configuration) {
        String longestAlias = "";
        for (String alias : configuration.getAliases()) {
            if (longestAlias.length() < alias.length()) {
                longestAlias = alias;
            }
        }
        return longestAlias;
    }

    protected SessionData getSessionData() {
        return InvocationContext.getSessionData();
    }

    /**
     * Keeps an SmsOperationException as is, turns a parameter error into INVALID_PARAMETER with
     * its identifier and value, and a validation error into VALIDATION_ERROR with its first error
     * or GENERAL_VALIDATION_ERROR when that is blank; anything else becomes the unexpected-error
     * key.
     */
    protected void handleError(final MobilePhone mobilePhone, final String phoneNumber, final SmsOperationConfiguration config, final Exception e) throws SmsOperationException {
        SmsOperationException error;
        if (e instanceof SmsOperationException) {
            error = (SmsOperationException) e;
        } else if (e instanceof InboundSmsParameterException) {
            InboundSmsParameterException cause = (InboundSmsParameterException) e;
            error = new SmsOperationException(cause, BaseError.INVALID_PARAMETER.getMessageKey(), cause.getIdentifier(), cause.getValue());
        } else if (e instanceof ValidationException) {
            ValidationException cause = (ValidationException) e;
            String firstError = cause.getValidation().getFirstError();
            if (StringHelper.isBlank(firstError)) {
                error = new SmsOperationException(cause, BaseError.GENERAL_VALIDATION_ERROR.getMessageKey());
            } else {
                error = new SmsOperationException(cause, BaseError.VALIDATION_ERROR.getMessageKey(), firstError);
            }
        } else {
            error = new SmsOperationException(e, MessagingKeys.Notifications.SMS_UNEXPECTED_ERROR);
        }

        // The longest alias is appended as the last error parameter, after any parameters the
        // error already has.
        fill(error, config);

        // The message is translated and sent later, when the transaction is rolled back
        final Object[] errorParameters = error.getErrorParameters();
        final Object errorMessage = error.getError();
        // Turns each MessageKey parameter into its translated text in place in the errorParameters
        // array, then translates the error key with them, or uses toString when the error is not a
        // key.
        Callable<String> messageCallable = new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (ArrayUtils.isNotEmpty(errorParameters)) {
                    for (int i = 0; i < errorParameters.length; i++) {
                        Object object = errorParameters[i];
                        if (object instanceof MessageKey) {
                            // convert message keys into messages
                            errorParameters[i] = translationHandler.message((MessageKey) object);
                        }
                    }
                }
                return errorMessage instanceof MessageKey ? translationHandler.message((MessageKey) errorMessage, errorParameters) : errorMessage.toString();
            }
        };

        // Captured now, while the current session is active, so the listener can base the phone's
        // session on it after rollback.
        final SessionData data = getSessionData();
        InvocationContext.get().addRollbackListener(true, new Runnable() {
            @Override
            public void run() {
                SessionData errorData = getSessionData();
                MobilePhone foundPhone = null;
                if (mobilePhone != null) {
                    // The phone is looked up again by id inside the listener instead of reusing
                    // the passed instance.
                    foundPhone = entityManagerHandler.find(MobilePhone.class, mobilePhone.getId());
                    errorData = SessionDataFactory.direct(foundPhone).basedOn(data).build();
                }
                // Building the message under errorData makes the translation use that session.
                String message = invokerHandler.runAs(errorData, messageCallable);
                if (mobilePhone != null) {
                    sendEvenIfDisabled(foundPhone, message);
                } else {
                    sendToUnregistered(phoneNumber, message);
                }
            }
        });

        throw error;
    }

    /**
     * Messages are translated in plain format because they go out by SMS, and each "<br>" becomes
     * a newline.
     */
    protected String message(final MessageKey messageKey, final Object... args) {
        // Plain messages must be sent by SMS
        String message = translationHandler.message(MessageFormat.PLAIN, messageKey, args);
        // Replace <br> by actual breaks
        message = StringHelper.replace(message, "<br>", "\n");
        return message;
    }

    protected void sendEvenIfDisabled(final MobilePhone mobilePhone, final String text) {
        outboundSmsHandler.sendEvenIfDisabled(mobilePhone, text, OutboundSmsType.SMS_OPERATION_RESPONSE);
    }

    protected void sendResponse(final MobilePhone mobilePhone, final String text) {
        outboundSmsHandler.send(mobilePhone, text, OutboundSmsType.SMS_OPERATION_RESPONSE);
    }

    /**
     * The configuration for unregistered sends comes from the current session data.
     */
    protected void sendToUnregistered(final String phoneNumber, final String text) {
        outboundSmsHandler.sendToUnregistered(getSessionData().getConfiguration(), phoneNumber, text, OutboundSmsType.SMS_OPERATION_RESPONSE);
    }

    /**
     * Runs only for a WithPasswordSmsOperationConfiguration whose usePassword is true. A guest
     * session raises IllegalStateException, and no parameter left gives INVALID_PARAMETERS_COUNT;
     * the parameter label is the translated name of the channel's access password type.
     */
    private void checkPassword(final SessionData data, final SmsOperationConfiguration config, final SmsParameterProcessor parameterProcessor) {
        boolean usePassword = false;
        if (config instanceof WithPasswordSmsOperationConfiguration) {
            usePassword = ((WithPasswordSmsOperationConfiguration) config).isUsePassword();
        }
        if (usePassword) {
            if (!data.isLoggedIn()) {
                throw new IllegalStateException("Can't check password for guest. Operation: " + config.getAliases().get(0));
            }
            if (!parameterProcessor.hasNext()) {
                throw new SmsOperationException(BaseError.INVALID_PARAMETERS_COUNT.getMessageKey());
            }
            PasswordType type = config.getChannelConfiguration().getAccessPassword();
            String idx = dataTranslationHandler.getName(type);
            String password = parameterProcessor.nextString(idx);
            try {
                passwordHandler.accessor(CredentialUsage.ACCESS).check(password, null);
            } catch (final PasswordException e) {
                if (e instanceof PasswordStatusException) {
                    PasswordStatus status = ((PasswordStatusException) e).getPasswordStatus();
                    if (status == PasswordStatus.EXPIRED || status == PasswordStatus.RESET) {
                        throw new SmsOperationException(BaseError.EXPIRED_PASSWORD_ERROR.getMessageKey());
                    }
                }
                throw new SmsOperationException(e, BaseError.INVALID_PARAMETER.getMessageKey(), idx, "****");
            }
        }
    }

    /**
     * Applies only when the session data wraps a UserSessionData.
     */
    private void checkPendingAgreement(SessionData data) {
        data.ifWraps(UserSessionData.class, sessionData -> {
            if (sessionData.hasPendingAgreements()) {
                throw new SmsOperationException(BaseError.PENDING_AGREEMENT_ERROR.getMessageKey());
            }
        });
    }

    private void fill(final SmsOperationException e, final SmsOperationConfiguration config) {
        e.addParameter(getLongestAlias(config));
    }

    /**
     * A new processor is created for each execution, over that SMS's parameter list.
     */
    private SmsParameterProcessor parameterProcessor(final SmsOperationConfiguration config, final List<String> parameters) {
        return new SmsParameterProcessor(userLocatorHandler, config, parameters);
    }
}
