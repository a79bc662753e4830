/*
 * Receives inbound SMS HTTP requests, runs the matching SMS operation for the sender, logs the
 * message and answers both the HTTP caller and, by outbound SMS, the sender. handleInboundSms
 * drives a fixed sequence of separate transactions under a system session built from the request.
 * The steps are: resolve the enabled SMS channel configuration and its request handler, check the
 * caller's address against the channel whitelist, parse phone number and message, execute the
 * operation, persist the log and send a reply, then build the HTTP response. Execution runs in its
 * own read-write transaction that is marked rollback-only on failure, while the InboundSms log is
 * persisted afterwards in another transaction, so a failed operation is still logged. Operation
 * beans are chosen by configuration nature, and the operation itself runs under a session for the
 * sender's phone or for a guest.
 */
package org.alnovel.impl.utils.sms;

import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.messaging.InboundSms;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomSmsOperationConfiguration;
import org.alnovel.entities.system.QSmsOperationConfiguration;
import org.alnovel.entities.system.RegisterSmsOperationConfiguration;
import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.system.WithPasswordSmsOperationConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.entities.users.QMobilePhone;
import org.alnovel.impl.BaseGlobalHandlerImpl;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.access.UrgentSituation;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.InternetAddressListHandler;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.RetryException;
import org.alnovel.model.access.InaccessibleChannelException;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.messaging.sms.InboundSmsStatus;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationExecution;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.ResponseInfo;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.CallableRunnable;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;
import org.springframework.transaction.TransactionStatus;

/**
 * Handles inbound SMS requests
 */
@Component
public class InboundSmsHandlerImpl extends BaseGlobalHandlerImpl implements InboundSmsHandler {

    /**
     * Carries the outcome of the execution transaction to the later log-and-reply and response
     * steps: the sender's phone (null for guests), the not yet persisted InboundSms log, the
     * parsed operation data (null when no operation matched or the phone was refused) and whether
     * an ERROR status should trigger a reply SMS.
     */
    private class ExecuteSmsResult {
        private MobilePhone mobilePhone;
        private InboundSms inboundSms;
        private InboundSmsData smsData;
        /**
         * False when the operation raised SmsOperationException or InaccessibleChannelException;
         * read only for the ERROR status in saveInboundSmsLogAndReply.
         */
        private boolean sendErrorResponse;

        public ExecuteSmsResult(MobilePhone mobilePhone, InboundSms inboundSms, InboundSmsData smsData, final boolean sendErrorResponse) {
            this.mobilePhone = mobilePhone;
            this.inboundSms = inboundSms;
            this.smsData = smsData;
            this.sendErrorResponse = sendErrorResponse;
        }

        public InboundSms getInboundSms() {
            return inboundSms;
        }

        public MobilePhone getMobilePhone() {
            return mobilePhone;
        }

        public InboundSmsData getSmsData() {
            return smsData;
        }

        public boolean isSendErrorResponse() {
            return sendErrorResponse;
        }
    }

    @Autowired
    private BeanHandler beanHandler;
    @Autowired
    private OutboundSmsHandler outboundSmsHandler;
    @Autowired
    private EntityManagerHandler entityManagerHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private ChannelServiceLocal channelService;
    @Autowired
    private InternetAddressListHandler internetAddressListHandler;
    @Autowired
    protected ConfigurationHandler configurationHandler;

    /**
     * Maps the configuration's nature to an operation class and returns the bean of that class
     * from beanHandler. A null configuration, or a nature outside the eleven cases, which leaves
     * operationClass null, is rejected with IllegalArgumentException, so a new nature needs its
     * own case here.
     */
    @Override
    public SmsOperation getSmsOperation(final SmsOperationConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("Null sms operation configuration");
        }
        Class operationClass = null;
        switch (configuration.getNature()) {
            case ACCOUNT_INFORMATION:
                operationClass = AccountInformationSmsOperation.class;
                break;
            case CUSTOM:
                operationClass = CustomSmsOperation.class;
                break;
            case HELP:
                operationClass = HelpSmsOperation.class;
                break;
            case PAYMENT:
                operationClass = PaymentSmsOperation.class;
                break;
            case REGISTER:
                operationClass = RegisterSmsOperation.class;
                break;
            case TEXT:
                operationClass = TextSmsOperation.class;
                break;
            case ACCEPT_PAYMENT_REQUEST:
                operationClass = AcceptPaymentRequestSmsOperation.class;
                break;
            case SEND_PAYMENT_REQUEST:
                operationClass = SendPaymentRequestSmsOperation.class;
                break;
            case DENY_PAYMENT_REQUEST:
                operationClass = DenyPaymentRequestSmsOperation.class;
                break;
            case PERFORM_EXTERNAL_PAYMENT:
                operationClass = PerformExternalPaymentSmsOperation.class;
                break;
            case REDEEM_VOUCHER:
                operationClass = RedeemVoucherSmsOperation.class;
                break;
        }
        if (operationClass == null) {
            throw new IllegalArgumentException("Unknown sms operation configuration nature:" + configuration.getNature());
        }
        // The cast holds only while every class chosen above implements SmsOperation.
        return (SmsOperation) beanHandler.getBean(operationClass);
    }

    /**
     * Failures become responses rather than exceptions: 500 when the channel lookup throws, 406
     * when the SMS channel is unavailable, 401 for a host outside the whitelist, and handler-built
     * responses for missing parameters or execution errors. Each step opens its own transaction,
     * so a rollback of the execution step does not undo the later logging.
     */
    @Override
    public ResponseInfo handleInboundSms(RequestData data) {
        // Get the channel and handler
        final Pair<SmsChannelConfiguration, InboundSmsRequestHandler> pair;
        try {
            pair = resolveSmsConfigurationAndHandler(data);
        } catch (Exception e) {
            getLogger().error("Error while getting the channel configuration for inbound SMS on {}", data.getBaseUrl(), e);
            // Return 500 Internal Server Error
            final ResponseInfo responseInfo = new ResponseInfo();
            responseInfo.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
            return responseInfo;
        }
        // Null means the configuration is not mobile-unique or the SMS channel configuration is
        // missing or disabled, as decided in resolveSmsConfigurationAndHandler.
        if (pair == null) {
            getLogger().warn("Received an Inbound SMS request, but the SMS channel is disabled on {}", data.getBaseUrl());
            // Return 406 Not Acceptable
            final ResponseInfo responseInfo = new ResponseInfo();
            responseInfo.setStatus(HttpStatus.NOT_ACCEPTABLE.value());
            return responseInfo;
        }
        final SmsChannelConfiguration channelConfiguration = pair.getFirst();
        final InboundSmsRequestHandler handler = pair.getSecond();

        // Check the request's IP
        final String remoteAddress = data.getRemoteAddress();
        // The whitelist check only reads, so it runs in a read-only transaction under the system
        // session.
        boolean accepted = invokerHandler.runAsInTransaction(sessionData(data), TransactionLevel.READ_ONLY,
                status -> internetAddressListHandler.isWhitelisted(channelConfiguration.getWhitelist(), remoteAddress));
        if (!accepted) {
            getLogger().warn("Received an Inbound SMS request from {}, a host which is not in the white list on {}", remoteAddress,
                    data.getBaseUrl());
            // Return HTTP Unauthorized
            final ResponseInfo responseInfo = new ResponseInfo();
            responseInfo.setStatus(HttpStatus.UNAUTHORIZED.value());
            return responseInfo;
        }

        // Records that a null smsData came from an exception already logged at error level, so the
        // info message below is not also written for the same request.
        boolean resolveFailed = false;
        // Get the sms data needed to execute operations and send a response
        InboundSmsBasicData smsData;
        try {
            smsData = resolveSmsData(data, channelConfiguration, handler);
        } catch (Exception e) {
            getLogger().error("Error while resolving data for an inbound SMS on {}", data.getBaseUrl(), e);
            // Return information response
            resolveFailed = true;
            smsData = null;
        }
        // Execution needs both a non-blank phone number and a non-blank message; otherwise the
        // handler's missing-parameters response is returned, and a resolution exception ends here
        // too because smsData was set to null.
        if (smsData == null || StringHelper.isBlank(smsData.getPhoneNumber()) || StringHelper.isBlank(smsData.getMessage())) {
            // This request is invalid: doesn't contains at least the number and the message
            if (!resolveFailed) {
                getLogger().info("Received an inbound sms request on {} which didn't pass in the number and / or message", data.getBaseUrl());
            }
            return generateResponseForMissingParameters(data, channelConfiguration, handler);
        }

        // Perform any operation based on the passed in data
        final ExecuteSmsResult executeSmsResult;
        try {
            // An exception escaping the execution transaction, such as a RetryException rethrown
            // by doExecuteSms, returns before the logging step, so no InboundSms is persisted and
            // no reply SMS is sent.
            executeSmsResult = executeSms(channelConfiguration, data, smsData);
        } catch (Exception e) {
            getLogger().error("Error while executing an inbound SMS operation: " + smsData, e);
            // Return information response
            return generateResponseForOperationExecutionError(data, channelConfiguration, handler, e);
        }
        // Only the phone's id crosses into the next transaction; saveInboundSmsLogAndReply reloads
        // the entity there.
        final Long mobilePhoneId = SimpleEntity.id(executeSmsResult.getMobilePhone());
        final InboundSms inboundSms = executeSmsResult.getInboundSms();
        final InboundSmsData smsDataUsed = executeSmsResult.getSmsData();

        // Persist the inbound sms log and send any response to the inbound sms sender
        saveInboundSmsLogAndReply(data, mobilePhoneId, executeSmsResult);

        // Generate a response to be sent to the sms request
        try {
            // Runs after the log is saved, so a failure here leaves the log and any reply SMS in
            // place and only swaps the HTTP response for the handler's error response.
            return generateResponseForOperationExecution(data, channelConfiguration, handler, smsDataUsed, inboundSms);
        } catch (Exception e) {
            getLogger().error("Error while generating the response for an inbound SMS operation: " + smsDataUsed, e);
            return generateResponseForOperationExecutionError(data, channelConfiguration, handler, e);
        }
    }

    /**
     * Executes the SMS operation based on the configuration and inbound data
     */
    private ExecuteSmsResult doExecuteSms(final SmsChannelConfiguration configuration, final InboundSmsBasicData data,
            final RequestData requestData, TransactionStatus status) {

        // Runs inside the read-write transaction opened by executeSms, so this is the system
        // session built from the request, not the sender's.
        final SessionData sessionData = InvocationContext.getSessionData();
        final ConfigurationAccessor cfg = sessionData.getConfiguration();

        final String number = data.getPhoneNumber();
        // Get the user who owns the number
        final QMobilePhone mobilePhone = QMobilePhone.mobilePhone;
        // Matches the normalized number only against phones of active users; a number with no such
        // owner leaves phone null and the sender is treated as a guest.
        final MobilePhone phone = entityManagerHandler.from(mobilePhone).where(mobilePhone.normalizedNumber.eq(number), mobilePhone.user().status.eq(UserStatus.ACTIVE)).singleResult(mobilePhone);

        // Create the inbound sms log
        final InboundSms sms = new InboundSms();
        sms.setDate(new Date());
        sms.setNetwork(sessionData.getNetwork());
        sms.setConfigurationId(cfg.getConfiguration().getId());
        sms.setPhoneNumber(data.getPhoneNumber());
        // The user is linked to the log only when the phone is enabled for SMS; a phone that is
        // not enabled still gets a DISABLED_PHONE status below, but its log carries no user.
        sms.setUser(phone != null && phone.isEnabledForSms() ? phone.getUser() : null);
        // Starts with the masked message, which is kept when no operation matches or the phone is
        // refused; it is replaced below once the operation's logging rule is known.
        sms.setMessage(data.getMaskedMessage());

        // Defaults to true, so a generic failure still replies; only the two expected exception
        // types below turn it off.
        boolean sendErrorResponse = true;
        InboundSmsData smsData = null;

        // Guests always proceed; a known phone proceeds only when it is enabled for SMS and its
        // user's configuration is mobile-unique, otherwise the log gets DISABLED_PHONE and nothing
        // is executed.
        if (phone == null || (phone.isEnabledForSms() && configurationHandler.getAccessor(phone.getUser()).isMobileUnique())) {
            // Get the SMS operation configuration and parse its parameters
            final Pair<SmsOperationConfiguration, InboundSmsData> pair = getOperationConfiguration(data, configuration);
            final SmsOperationConfiguration operationConfiguration = pair.getFirst();
            smsData = pair.getSecond();
            // No alias matched, or the message had no parts.
            if (operationConfiguration == null) {
                sms.setStatus(InboundSmsStatus.INVALID_OPERATION);
            } else {
                sms.setOperationNature(operationConfiguration.getNature());
                sms.setOperationConfigurationId(operationConfiguration.getId());
                sms.setOperationAlias(smsData.getOperationAlias());
                // Operations that may carry a password store the masked form instead, so the
                // password does not end up in the log.
                if (isLogPlainMessage(operationConfiguration)) {
                    sms.setMessage(data.getMessage());
                } else {
                    sms.setMessage(smsData.getMaskedMessage());
                }

                // Get the executor operation
                final SmsOperation operation = getSmsOperation(operationConfiguration);

                // Check if the operation can be executed by the sender
                final SmsOperationExecution operationExecution = operation.getOperationExecution(operationConfiguration);
                // ALL runs for anyone, ONLY_BY_GUESTS refuses known phones as INVALID_OPERATION
                // and ONLY_BY_REGISTERED_USERS refuses guests as UNREGISTERED_PHONE; an unexpected
                // value aborts the transaction with IllegalArgumentException.
                boolean canExecute = true;
                switch (operationExecution) {
                    case ALL:
                        break;
                    case ONLY_BY_GUESTS:
                        if (phone != null) {
                            sms.setStatus(InboundSmsStatus.INVALID_OPERATION);
                            canExecute = false;
                        }
                        break;
                    case ONLY_BY_REGISTERED_USERS:
                        if (phone == null) {
                            sms.setStatus(InboundSmsStatus.UNREGISTERED_PHONE);
                            canExecute = false;
                        }
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown operation execution: " + operationExecution);
                }
                if (canExecute) {
                    // The operation runs under a session for the sender rather than the system
                    // session: a guest session for unknown numbers, or a direct session for the
                    // phone on the SMS channel that honors a pending-agreement urgent situation.
                    final SessionData operationSessionData;
                    if (phone == null) {
                        operationSessionData = SessionDataFactory.guest(requestData, BuiltInChannel.SMS.getInternalName());
                    } else {
                        operationSessionData = SessionDataFactory.direct(phone).channel(BuiltInChannel.SMS).honorUrgentSituation(UrgentSituation.PENDING_AGREEMENT).build();
                    }
                    try {
                        // checkConsistency sits inside the try, so whatever it throws is mapped to
                        // a status just like an operation failure.
                        operationSessionData.checkConsistency();
                        invokerHandler.runAs(operationSessionData, new CallableRunnable() {
                            @Override
                            public void run() {
                                // pair.getSecond() is the same InboundSmsData as smsData.
                                operation.execute(operationConfiguration, phone, pair.getSecond());
                            }
                        });
                        // Reached only when the operation returns without throwing.
                        sms.setStatus(InboundSmsStatus.SUCCESS);
                    } catch (SmsOperationException e) {
                        getLogger().error("Error while executing inbound SMS operation " + smsData, e);
                        sms.setStatus(InboundSmsStatus.ERROR);
                        // Rolling back undoes the operation's changes in this transaction; the log
                        // survives because it is persisted afterwards in a separate one.
                        status.setRollbackOnly();
                        // The failure is one the operation reported itself, so the generic error
                        // SMS is suppressed.
                        sendErrorResponse = false;
                    } catch (final InaccessibleChannelException e) {
                        sms.setStatus(InboundSmsStatus.INACCESSIBLE_CHANNEL);
                        status.setRollbackOnly();
                        sendErrorResponse = false;
                    } catch (RetryException e) {
                        // Rethrown unchanged so it leaves the transaction instead of being
                        // recorded as an ERROR status.
                        throw e;
                    } catch (Exception e) {
                        getLogger().error("Error while executing inbound SMS operation " + smsData, e);
                        sms.setStatus(InboundSmsStatus.ERROR);
                        // Unlike the two cases above, sendErrorResponse stays true, so the sender
                        // receives the unexpected-error SMS.
                        status.setRollbackOnly();
                    }
                }
            }
        } else {
            sms.setStatus(InboundSmsStatus.DISABLED_PHONE);
        }

        // phone is returned even when it is not enabled for SMS, because saveInboundSmsLogAndReply
        // needs it to send the disabled-phone notice.
        return new ExecuteSmsResult(phone, sms, smsData, sendErrorResponse);
    }

    /**
     * Executes the SMS operation based on the configuration and inbound data
     */
    private ExecuteSmsResult executeSms(final SmsChannelConfiguration configuration, final RequestData requestData, final InboundSmsBasicData data) {
        // The transaction status is handed to doExecuteSms so it can mark the transaction
        // rollback-only when the operation fails.
        return invokerHandler.runAsInTransaction(sessionData(requestData), TransactionLevel.READ_WRITE, status -> doExecuteSms(configuration, data, requestData, status));
    }

    /**
     * Used when the number or message is missing; the handler builds the reply with the
     * configuration of the request's system session.
     */
    private ResponseInfo generateResponseForMissingParameters(final RequestData requestData, final SmsChannelConfiguration configuration, final InboundSmsRequestHandler handler) {
        return invokerHandler.runAsInTransaction(sessionData(requestData), TransactionLevel.READ_WRITE, status -> {
            final ConfigurationAccessor cfg = getSessionData().getConfiguration();
            return handler.generateResponseForMissingParameters(cfg, configuration, requestData.getRequestInfo());
        });

    }

    /**
     * The handler builds the normal response from the parsed data and the log whose status the
     * execution step set; smsData is null when no operation matched or the phone was refused.
     */
    private ResponseInfo generateResponseForOperationExecution(final RequestData requestData, final SmsChannelConfiguration configuration, final InboundSmsRequestHandler handler, final InboundSmsData smsData, final InboundSms sms) {
        SessionData sessionData = sessionData(requestData);
        return invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_ONLY, status -> {
            final ConfigurationAccessor cfg = sessionData.getConfiguration();
            return handler.generateResponse(cfg, configuration, requestData.getRequestInfo(), smsData, sms);
        });
    }

    /**
     * Serves both execution failures and failures while building the normal response; the handler
     * turns the exception into the reply.
     */
    private ResponseInfo generateResponseForOperationExecutionError(final RequestData requestData, final SmsChannelConfiguration configuration, final InboundSmsRequestHandler handler, final Exception e) {
        SessionData sessionData = sessionData(requestData);
        return invokerHandler.runAsInTransaction(sessionData, TransactionLevel.READ_ONLY, status -> {
            final ConfigurationAccessor cfg = getSessionData().getConfiguration();
            return handler.generateResponseForError(cfg, configuration, requestData.getRequestInfo(), e);
        });
    }

    /**
     * A channel configuration with a script is served by the script-based handler bean, any other
     * by the default InboundSmsRequestHandlerImpl bean.
     */
    private InboundSmsRequestHandler getInboundSmsRequestHandler(final SmsChannelConfiguration configuration) {
        if (configuration.getScript() == null) {
            return (InboundSmsRequestHandler) beanHandler.getBean(InboundSmsRequestHandlerImpl.class);
        } else {
            return (InboundSmsRequestHandler) beanHandler.getBean(ScriptInboundSmsRequestHandlerImpl.class);
        }
    }

    /**
     * Tries the first one, two and three message words as an alias, shortest first. For parts pay,
     * 10, alice it queries pay, then pay 10, then pay 10 alice; if pay matches, the alias is pay
     * and the parameters are 10 and alice. The first match wins, so a one-word alias is found
     * before a longer alias starting with the same word. Empty parts or no match give a pair of
     * nulls.
     */
    private Pair<SmsOperationConfiguration, InboundSmsData> getOperationConfiguration(final InboundSmsBasicData data, final SmsChannelConfiguration configuration) {
        if (CollectionHelper.isEmpty(data.getMessageParts())) {
            return Pair.create(null, null);
        }
        SmsOperationConfiguration operationConfiguration = null;
        InboundSmsData smsData = null;
        final String[] parts = data.getMessageParts().toArray(new String[data.getMessageParts().size()]);
        // i <= 3 caps aliases at three words, and parts.length >= i stops early for short
        // messages: a two-word message tries only one and two words.
        for (int i = 1; i <= 3 && parts.length >= i; i++) {
            final String alias = StringUtils.join(ArrayUtils.subarray(parts, 0, i), " ");

            final QSmsOperationConfiguration smsOperationConfiguration = QSmsOperationConfiguration.smsOperationConfiguration;
            // Only enabled operations of this channel configuration are matched; the query uses
            // the lowercased alias while the stored alias keeps the sender's casing.
            operationConfiguration = rawEntityManagerHandler.from(smsOperationConfiguration).where(smsOperationConfiguration.channelConfiguration().eq(configuration), smsOperationConfiguration.enabled.isTrue(), smsOperationConfiguration.aliases.contains(alias.toLowerCase())).singleResult(smsOperationConfiguration);
            if (operationConfiguration != null) {
                smsData = new InboundSmsData();
                smsData.setPhoneNumber(data.getPhoneNumber());
                smsData.setMessage(data.getMessage());
                smsData.setOperationAlias(alias);
                // Parameters are all parts after the alias words, and the list is empty when the
                // alias used up the whole message.
                smsData.setParameters(Arrays.asList(ArrayUtils.subarray(parts, i, parts.length)));
                break;
            }
        }

        return Pair.create(operationConfiguration, smsData);
    }

    /**
     * Checks if the given SMS operation can log the original inbound message.
     * It should be false if the operation configuration requires a password.
     */
    @SuppressWarnings("deprecation")
    private boolean isLogPlainMessage(SmsOperationConfiguration configuration) {
        // The checks run in this order: password-capable configurations are masked when
        // usePassword is on, custom ones follow their logPlainSms flag, register ones are masked
        // when RegisterSmsOperation.isManualAccessPassword is true, and any other type logs the
        // plain text.
        if (configuration instanceof WithPasswordSmsOperationConfiguration) {
            return !((WithPasswordSmsOperationConfiguration) configuration).isUsePassword();
        } else if (configuration instanceof CustomSmsOperationConfiguration) {
            return ((CustomSmsOperationConfiguration) configuration).isLogPlainSms();
        } else if (configuration instanceof RegisterSmsOperationConfiguration) {
            return !RegisterSmsOperation.isManualAccessPassword((RegisterSmsOperationConfiguration) configuration, configurationHandler, channelService);
        }
        return true;
    }

    /**
     * Resolves the reply texts sent by saveInboundSmsLogAndReply through translationHandler.
     */
    private String message(MessageKey key, Object... args) {
        return translationHandler.message(key, args);
    }

    /**
     * Returns null, which handleInboundSms maps to 406, when the configuration is not
     * mobile-unique or has no enabled SMS channel configuration; otherwise pairs that
     * configuration with the handler chosen by getInboundSmsRequestHandler.
     */
    private Pair<SmsChannelConfiguration, InboundSmsRequestHandler> resolveSmsConfigurationAndHandler(RequestData requestData) {
        return invokerHandler.runAsInTransaction(sessionData(requestData), TransactionLevel.READ_WRITE, status -> {
            ConfigurationAccessor cfg = InvocationContext.getSessionData().getConfiguration();
            if (!cfg.isMobileUnique()) {
                return null;
            }
            final SmsChannelConfiguration smsChannelConfiguration = (SmsChannelConfiguration) cfg.getChannelConfiguration(channelService.getSms());

            if (smsChannelConfiguration == null || !smsChannelConfiguration.isEnabled()) {
                return null;
            }
            return Pair.create(smsChannelConfiguration, getInboundSmsRequestHandler(smsChannelConfiguration));
        });
    }

    /**
     * The handler parses the raw request into phone number and message in a read-only transaction;
     * a null result is treated by the caller as missing parameters.
     */
    private InboundSmsBasicData resolveSmsData(RequestData requestData, SmsChannelConfiguration configuration, InboundSmsRequestHandler handler) {
        return invokerHandler.runAsInTransaction(sessionData(requestData), TransactionLevel.READ_ONLY, status -> {
            ConfigurationAccessor cfg = getSessionData().getConfiguration();
            return handler.resolveSmsData(cfg, configuration, requestData.getRequestInfo());
        });
    }

    /**
     * Persists the log and sends at most one reply SMS chosen by its status: SUCCESS and
     * INACCESSIBLE_CHANNEL send nothing, and ERROR sends only when sendErrorResponse is true.
     * Known phones are reloaded by id and receive status-specific texts, while guests receive the
     * unregistered-phone text through the configuration named in the request.
     */
    private void saveInboundSmsLogAndReply(RequestData requestData, Long phoneId, ExecuteSmsResult executeSmsResult) {
        final InboundSms inboundSms = executeSmsResult.getInboundSms();
        invokerHandler.runAsInTransaction(sessionData(requestData), TransactionLevel.READ_WRITE, status -> {
            entityManagerHandler.persist(inboundSms);

            // A null id means a guest sender; for a known phone cfg stays null, and only the guest
            // branches below pass cfg.
            final MobilePhone phone = phoneId == null ? null : rawEntityManagerHandler.find(MobilePhone.class, phoneId);
            final String phoneNumber = inboundSms.getPhoneNumber();
            ConfigurationAccessor cfg = null;
            if (phone == null) {
                Configuration coreCfg = rawEntityManagerHandler.find(Configuration.class, requestData.getConfigurationId());
                cfg = configurationHandler.getAccessor(coreCfg);
            }
            switch (inboundSms.getStatus()) {
                // doExecuteSms sets DISABLED_PHONE only for a found phone, so this branch serves
                // registered senders, and sendEvenIfDisabled is used because the phone may not be
                // enabled for SMS.
                case DISABLED_PHONE:
                    outboundSmsHandler.sendEvenIfDisabled(phone, message(MessagingKeys.Notifications.SMS_PHONE_DISABLED), OutboundSmsType.SMS_OPERATION_RESPONSE);
                    break;
                // Set only when no phone was found, so cfg has been loaded above.
                case UNREGISTERED_PHONE:
                    outboundSmsHandler.sendToUnregistered(cfg, phoneNumber, message(MessagingKeys.Notifications.SMS_TO_UNREGISTERED_PHONE), OutboundSmsType.SMS_OPERATION_RESPONSE);
                    break;
                // Covers both an unmatched alias and an ONLY_BY_GUESTS operation sent by a known
                // phone; guests get the unregistered-phone text instead of the invalid-operation
                // one.
                case INVALID_OPERATION:
                    if (phone == null) {
                        outboundSmsHandler.sendToUnregistered(cfg, phoneNumber, message(MessagingKeys.Notifications.SMS_TO_UNREGISTERED_PHONE), OutboundSmsType.SMS_OPERATION_RESPONSE);
                    } else {
                        outboundSmsHandler.sendEvenIfDisabled(phone, message(MessagingKeys.Notifications.SMS_INVALID_OPERATION), OutboundSmsType.SMS_OPERATION_RESPONSE);
                    }
                    break;
                case ERROR:
                    if (executeSmsResult.isSendErrorResponse()) {
                        if (phone == null) {
                            outboundSmsHandler.sendToUnregistered(cfg, phoneNumber, message(MessagingKeys.Notifications.SMS_TO_UNREGISTERED_PHONE), OutboundSmsType.SMS_OPERATION_RESPONSE);
                        } else {
                            outboundSmsHandler.sendEvenIfDisabled(phone, message(MessagingKeys.Notifications.SMS_UNEXPECTED_ERROR), OutboundSmsType.SMS_OPERATION_RESPONSE);
                        }
                    }
                    break;
            }
            // The lambda has to return a value for runAsInTransaction; the caller ignores it.
            return null;
        });
    }

    /**
     * Every phase calls this again, so each transaction runs under its own system session built
     * from the request on the SMS channel.
     */
    private SessionData sessionData(RequestData requestData) {
        return SessionDataFactory.system(requestData, BuiltInChannel.SMS.getInternalName());
    }
}
