/*
 * Answers an inbound SMS help command. doExecute joins any remaining parameters into an optional
 * alias and looks for an enabled operation with that alias on the SMS channel configuration of the
 * current request. If it finds one, it replies with that operation's help. With no alias, no
 * match, or a match that is itself a help operation, it replies with this operation's own help,
 * which falls back to a list of the other enabled operations. Database lookups go through the raw
 * entity manager query helper, and the reply is sent with sendResponse.
 */
package org.alnovel.impl.utils.sms;

import static org.alnovel.utils.StringHelper.isBlank;
import static org.alnovel.utils.StringHelper.isNotBlank;

import java.util.List;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.system.QConfiguration;
import org.alnovel.entities.system.QSmsOperationConfiguration;
import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.entities.users.MobilePhone;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.messaging.MessagingKeys.Notifications;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;
import org.springframework.beans.factory.annotation.Autowired;

public class HelpSmsOperation extends BaseSmsOperation {

    @Autowired
    private InboundSmsHandler inboundSmsHandler;

    @Autowired
    private ChannelServiceLocal channelService;

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    @Override
    protected void checkParametersCount(final SmsOperationConfiguration cfg, final List<String> operationComponents) throws SmsOperationException {
        // Any number of parameters is accepted: the operation alias is optional
    }

    @Override
    protected void doExecute(final SmsOperationConfiguration cfg, final MobilePhone mobilePhone, final InboundSmsData data, final SmsParameterProcessor smsParams) throws SmsOperationException {
        final Channel channel = channelService.getSms();
        // The channel configuration comes from the configuration of the current request, not from
        // cfg.
        final SmsChannelConfiguration channelCfg = (SmsChannelConfiguration) getRequestDataConfiguration().getChannelConfiguration(channel);
        String response;
        // All remaining words are joined with single spaces, so a multi-word alias such as two
        // words can still match one stored alias.
        final String alias = (smsParams.hasNext()) ? smsParams.remaining(Notifications.SMS_HELP_PARAMETER_OPERATION_ALIAS, " ") : null;
        final SmsOperationConfiguration operationCfg = getAliasOperationConfiguration(alias, channelCfg);
        // Checking the nature stops "help help" from asking a help operation for its own help
        // components, which would throw.
        if (operationCfg == null || operationCfg.getNature() == SmsOperationConfigurationNature.HELP) {
            response = getHelpForHelpOperation(cfg);
        } else {
            response = getHelpForOperation(operationCfg, alias);
        }
        sendResponse(mobilePhone, response);
    }

    /**
     * Calling this on the help operation always throws.
     */
    @Override
    protected List<String> getHelpComponents(final SmsOperationConfiguration cfg) {
        throw new UnsupportedOperationException("The help message for the help operation itlself is resolved in the getHelpForHelpOperation(...) method");
    }

    private SmsOperationConfiguration getAliasOperationConfiguration(final String alias, final SmsChannelConfiguration channelCfg) {
        // A null alias means the user sent the bare command, so no lookup runs.
        if (alias == null) {
            return null;
        }
        QSmsOperationConfiguration table = QSmsOperationConfiguration.smsOperationConfiguration;
        // The alias is lowercased before the contains test, so it can only match stored aliases
        // written in lowercase. The result is null when no enabled operation on this channel has
        // it.
        return rawEntityManagerHandler.from(table)
                .where(table.channelConfiguration().eq(channelCfg), table.enabled.isTrue(), table.aliases.contains(alias.toLowerCase()))
                .singleResult(table);
    }

    private String getAvailableOperationsResponse(final SmsOperationConfiguration cfg, final SmsChannelConfiguration channelCfg) {
        QSmsOperationConfiguration table = QSmsOperationConfiguration.smsOperationConfiguration;

        // The id condition leaves out the help operation itself, and disabled operations are
        // filtered out as well.
        final List<SmsOperationConfiguration> operations = rawEntityManagerHandler.from(table)
                .where(table.channelConfiguration().eq(channelCfg), table.id.ne(cfg.getId()), table.enabled.isTrue())
                .list(table);
        final StringBuilder response = new StringBuilder();
        for (final SmsOperationConfiguration operation : operations) {
            if (response.length() > 0) {
                response.append(", ");
            }
            response.append(getLongestAlias(operation));
        }
        // An empty list yields null, which getHelpForHelpOperation treats as blank.
        return response.length() == 0 ? null : response.toString();
    }

    private String getHelpForHelpOperation(final SmsOperationConfiguration cfg) {
        // Check if there is any custom help message
        final String helpMessage = cfg.getHelpMessage();
        if (isNotBlank(helpMessage)) {
            return helpMessage;
        }
        // No help message... return the other operations (or "no operations"
        // message)
        final String availableOperationsResponse = getAvailableOperationsResponse(cfg, cfg.getChannelConfiguration());
        if (isBlank(availableOperationsResponse)) {
            return message(Notifications.SMS_HELP_RESPONSE_NOT_AVAILABLE_OPERATIONS);
        } else {
            // Example: with longest alias "help" and other operations listed as "balance, pay",
            // the template receives "help balance, pay".
            return message(Notifications.SMS_HELP_RESPONSE_OPERATION_SYNTAX, getLongestAlias(cfg) + " " + availableOperationsResponse);
        }
    }

    private String getHelpForOperation(final SmsOperationConfiguration cfg, final String alias) {
        // Check if there is any custom help message
        final String helpMessage = cfg.getHelpMessage();
        if (isNotBlank(helpMessage)) {
            return helpMessage;
        }
        // Check if the operation has help
        final String help = inboundSmsHandler.getSmsOperation(cfg).getHelp(cfg, alias);
        if (isNotBlank(help)) {
            return help;
        }
        // Return the default "help not available" response
        return message(Notifications.SMS_HELP_RESPONSE_HELP_NOT_AVAILABLE, alias);
    }

    private ConfigurationAccessor getRequestDataConfiguration() {
        final QConfiguration qCfg = QConfiguration.configuration;
        // Loads the Configuration entity whose id is stored in the session's request data, then
        // wraps it in an accessor through the inherited configurationHandler.
        return configurationHandler.getAccessor(rawEntityManagerHandler.from(qCfg).where(qCfg.id.eq(getSessionData().getRequestData().getConfigurationId())).singleResult(qCfg));
    }

}
