/*
 * Background task that e-mails the verified address of an unfinished custom wizard registration
 * when no user has that e-mail yet. scheduling creates the task with the execution key as its
 * context, and doExecute later finds the execution by that key as the system inside a read-write
 * transaction, running process in the execution's network. process checks for an existing user
 * and, when none matches, registers a transaction end listener that builds the subject and HTML
 * body and sends the mail. It returns 1 when a mail was queued this way and 0 otherwise.
 */
package org.alnovel.impl.utils.notifications;

import com.fasterxml.jackson.core.JsonProcessingException;

import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.users.QUser;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.CustomWizardExecutionStorage;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.impl.system.ProfilingEntry;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.tasks.AbstractBackgroundTask;
import org.alnovel.impl.utils.tasks.BackgroundTaskScheduling;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A background task that sends an e-mail to the verified address of an incomplete custom wizard registration,
 * when no user with that e-mail exists yet
 */
@Component
public class IncompleteWizardRegistrationNotifyingBackgroundTask extends AbstractBackgroundTask {

    @Autowired
    private MailHandlerImplementor mailHandler;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;
    @Autowired
    private CustomWizardServiceLocal customWizardService;

    public static BackgroundTaskScheduling scheduling(final CustomWizardExecution execution) throws JsonProcessingException {
        // The storage cast only supplies the verified e-mail for the task description; the
        // execution key is what doExecute receives as context.
        final CustomWizardExecutionStorage storage = (CustomWizardExecutionStorage) execution.getStorage();
        return new BackgroundTaskScheduling(IncompleteWizardRegistrationNotifyingBackgroundTask.class,
                execution.getKey(), "Notifying on incomplete registration to " + storage.getVerifiedEmail());
    }

    @Override
    public MessageKey getMessageKey() {
        return SystemKeys.BackgroundTasks.NOTIFY_INCOMPLETE_REGISTRATIONS;
    }

    @Override
    protected long doExecute(final String context, final ProfilingEntry profilingEntry) {
        return invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
            final CustomWizardExecution execution = customWizardService.findExecution(context);
            // Both the user query and the mail building run in the network of the found execution.
            return runInEntityNetwork(execution, () -> process(execution));
        });
    }

    @Override
    protected boolean shouldGenerateErrorLog() {
        return false;
    }

    @SuppressWarnings("rawtypes")
    private long process(final CustomWizardExecution execution) {
        final QUser user = QUser.user;
        final CustomWizardExecutionStorage storage = customWizardService.storage(execution);
        final String verifiedEmail = storage.getVerifiedEmail();
        // A null verified e-mail, or any existing user whose e-mail equals it, yields 0 and no
        // mail.
        if (verifiedEmail != null && from(user).where(user.email.eq(verifiedEmail)).hasEmptyResults()) {
            // The mail is built and sent in a listener run when the transaction ends, not during
            // this query; the committed flag it receives is not inspected.
            InvocationContext.ensure().addTransactionEndListener(true, (Boolean committed) -> {
                // The application name comes from the execution's network configuration and fills
                // both subject and body.
                final String applicationName = configurationHandler.getAccessor(execution.getNetwork()).getApplicationName();
                final String subject = translationHandler.message(SystemKeys.Wizards.INCOMPLETE_REGISTRATION_NOTIFICATION_SUBJECT,
                        applicationName);
                final String body = translationHandler.message(MessageFormat.HTML,
                        SystemKeys.Wizards.INCOMPLETE_REGISTRATION_NOTIFICATION_BODY,
                        applicationName,
                        linkGeneratorHandler.customWizardExecution(execution, storage));
                mailHandler.send(execution.getPrincipal(), verifiedEmail, subject, body);
            });
            // 1 is returned as soon as the listener is registered, before any mail has been sent.
            return 1;
        }
        return 0;
    }
}
