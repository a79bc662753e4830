/*
 * Runs e-mail sending as a background task. `scheduling` serializes a `MailProcessingContext` to
 * JSON and labels it with the recipient. `doExecute` later parses that JSON back and opens a
 * read-write transaction under the system session. Inside that transaction it resolves the
 * optional network and calls `process` within it. `process` looks up the configuration, obtains a
 * mail sender from the mail handler and registers the actual send as a transaction end listener
 * instead of sending at once.
 */
package org.alnovel.impl.utils.notifications;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Network;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Component;

@Component
public class MailProcessingBackgroundTask extends AbstractBackgroundTask {
    @Autowired
    private MailHandlerImplementor mailHandler;
    @Autowired
    private JacksonConfiguration jacksonConfiguration;

    /**
     * The JSON produced here is the payload that `doExecute` later receives as
     * `pendingTransferJson`. The caller's mapper must therefore write a form that the mapper from
     * `JacksonConfiguration` can read back.
     */
    public static BackgroundTaskScheduling scheduling(ObjectMapper objectMapper, MailProcessingContext context) throws JsonProcessingException {
        String json = objectMapper.writeValueAsString(context);
        return new BackgroundTaskScheduling(MailProcessingBackgroundTask.class, json, "Sending of e-mail to " + context.getToEmail());
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.SEND_EMAIL;
    }

    @Override
    protected long doExecute(String pendingTransferJson, ProfilingEntry profilingEntry) {
        try {
            MailProcessingContext context = jacksonConfiguration.getObjectMapper().readValue(pendingTransferJson, MailProcessingContext.class);
            // The transaction lambda always returns 1L, so that value becomes the result of
            // `doExecute` whenever the JSON parses.
            return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
                // A null network id means no network, and `runInNetwork` then receives null.
                Network network = context.getNetworkId() == null ? null : find(Network.class, context.getNetworkId());
                runInNetwork(network, () -> {
                    process(context);
                    return null;
                });
                return 1L;
            });
        } catch (JsonProcessingException e) {
            // Malformed payloads surface as `IllegalArgumentException`, keeping the Jackson error
            // as the cause.
            throw new IllegalArgumentException("Error parsing pending email from JSON", e);
        }
    }

    @Override
    protected boolean shouldGenerateErrorLog() {
        return false;
    }

    private void process(final MailProcessingContext context) {
        Configuration configuration = find(Configuration.class, context.getConfigurationId());
        JavaMailSender mailSender = mailHandler.getMailSender(configuration);
        // The sender is resolved now, while the configuration entity is loaded in this
        // transaction, but the send itself only happens when the transaction ends.
        InvocationContext.ensure().addTransactionEndListener(false, b -> mailHandler.sendNow(context, mailSender));
    }

}
