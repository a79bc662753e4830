/*
 * Processes unprocessed Mailing rows in batches, sending each one by e-mail or SMS according to
 * its list's type. Each result is recorded as sent and failed counts on the mailing. finish stamps
 * processedAt, which drops the row from later nextIds queries and marks it done for
 * MailingListServiceImpl.
 */
package org.alnovel.impl.messaging;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.messaging.Mailing;
import org.alnovel.entities.messaging.MailingList;
import org.alnovel.entities.messaging.OutboundSms;
import org.alnovel.entities.messaging.QMailing;
import org.alnovel.entities.users.User;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.notifications.MailContent;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.sms.OutboundSmsHandler;
import org.alnovel.impl.utils.tasks.EntityBatchPollingTask;
import org.alnovel.model.messaging.sms.OutboundSmsStatus;
import org.alnovel.model.messaging.sms.OutboundSmsType;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * A task that processes the pending mailings, by e-mail or SMS
 */
@Component
public class MailingProcessingPollingTask extends EntityBatchPollingTask<Mailing> {

    @Autowired
    private RichTextHandler richTextHandler;
    @Autowired
    private OutboundSmsHandler smsHandler;
    @Autowired
    private MailHandler mailHandler;

    public MailingProcessingPollingTask() {
        super(Mailing.class);
    }

    @Override
    public String getName() {
        return "Mailing processing";
    }

    @Override
    protected void finish(final Mailing mailing, final Throwable error) throws Throwable {
        // The timestamp is set whatever the error, so a failed mailing is not polled again.
        mailing.setProcessedAt(Calendar.getInstance().getTime());
    }

    @Override
    protected Collection<Long> nextIds() throws Throwable {
        final QMailing m = QMailing.mailing;
        // Only mailings without a processedAt are picked, at most BATCH_SIZE per call.
        return from(m).where(m.processedAt.isNull()).limit(BATCH_SIZE).list(m.id);
    }

    @Override
    protected void process(final Mailing mailing) throws Throwable {
        switch (mailing.getMailingList().getType()) {
            case EMAIL:
                mailingByEmail(mailing);
                break;
            case SMS:
                mailingBySms(mailing);
                break;
            default:
                // A list type other than EMAIL or SMS makes process throw.
                throw new IllegalArgumentException("Unknown mailing list type: " + mailing.getMailingList().getType());
        }
    }

    /**
     * Send mailing list by e-mail.
     */
    private void mailingByEmail(final Mailing mailing) {
        final User user = mailing.getUser();
        final MailingList mailingList = mailing.getMailingList();

        final String subject = mailingList.getSubject();
        final String body = mailingList.getBody();

        try {
            // The mail content comes from a supplier, with tags in the body replaced by URLs built
            // from the recipient's configuration accessor.
            mailHandler.send(null, user, MailContext.MAILING_LIST, () ->
                    new MailContent(subject, richTextHandler.replaceTagsByUrls(body, configurationHandler.getAccessor(user))));
            mailing.setTotalSent(1);
        } catch (final Throwable t) {
            // Any Throwable from the send is recorded as one failed delivery instead of
            // propagating out of process.
            mailing.setTotalFailed(1);
        }

    }

    /**
     * Send mailing list by SMS.
     */
    private void mailingBySms(final Mailing mailing) {
        final MailingList mailingList = mailing.getMailingList();
        final String body = mailingList.getBody();
        final User user = mailing.getUser();
        int failed = 0;
        int sent = 0;

        final List<OutboundSms> outboundSms = smsHandler.send(user, body, OutboundSmsType.MAILING);
        if (CollectionHelper.isNotEmpty(outboundSms)) {
            // Each returned SMS is counted by its status. For example, 3 messages with 2 SUCCESS
            // give sent 2 and failed 1.
            for (final OutboundSms sms : outboundSms) {
                if (sms.getStatus() == OutboundSmsStatus.SUCCESS) {
                    sent++;
                } else {
                    failed++;
                }
            }

            mailing.setTotalSent(sent);
            mailing.setTotalFailed(failed);
        } else {
            // A null or empty result from the SMS handler counts as a single failure.
            mailing.setTotalFailed(1);
        }
    }

}
