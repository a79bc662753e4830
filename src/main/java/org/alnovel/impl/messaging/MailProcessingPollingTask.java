/*
 * Drains pending e-mails in batches. For each polled id it resolves a mail sender from the mail's
 * configuration and defers the actual send until the current transaction ends, then deletes the
 * pending row.
 */
package org.alnovel.impl.messaging;

import java.util.Collection;

import org.alnovel.entities.messaging.PendingMail;
import org.alnovel.entities.messaging.QPendingMail;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.utils.notifications.MailHandlerImplementor;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.tasks.EntityBatchPollingTask;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.stereotype.Component;

/**
 * A task that processes the pending e-mails
 */
@Component
public class MailProcessingPollingTask extends EntityBatchPollingTask<PendingMail> {

    @Autowired
    private MailHandlerImplementor mailHandler;

    public MailProcessingPollingTask() {
        super(PendingMail.class);
    }

    @Override
    public String getName() {
        return "E-mail processing";
    }

    @Override
    public int getSleepSeconds() {
        // The task sleeps an hour between runs.
        return 3600;
    }

    @Override
    protected void finish(final PendingMail entity, final Throwable error) throws Throwable {
        // The error argument is not consulted, so the pending mail is removed whether or not its
        // processing failed.
        remove(entity);
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        final QPendingMail pe = QPendingMail.pendingMail;
        // No filter is applied, so any pending mail qualifies, and at most BATCH_SIZE ids come
        // back per call.
        return ((DBQuery) from(pe).limit(BATCH_SIZE)).list(pe.id);
    }

    @Override
    protected void process(final PendingMail entity) throws Throwable {
        final JavaMailSender mailSender = mailHandler.getMailSender(entity.getConfiguration());
        final InvocationContext invocationContext = InvocationContext.ensure();
        // The send runs in a transaction-end listener, after the surrounding transaction finishes,
        // not inside process itself.
        invocationContext.addTransactionEndListener(false, () -> mailHandler.sendNow(entity, mailSender));
    }

    @Override
    protected boolean shouldGenerateErrorLog(final Long networkId, final Throwable error) {
        // This task never produces an error log entry, for any network or error.
        return false;
    }
}
