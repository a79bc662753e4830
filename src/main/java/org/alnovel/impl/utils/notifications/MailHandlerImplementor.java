package org.alnovel.impl.utils.notifications;

import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.messaging.PendingMail;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.utils.FileInfo;
import org.springframework.mail.javamail.JavaMailSender;

/**
 * The {@link MailHandler} operations used internally to build, preview and send the e-mails
 */
public interface MailHandlerImplementor extends MailHandler {

    /**
     * Builds the context to send an e-mail with the given content to the given address, without applying the template
     */
    MailProcessingContext createMailProcessingContext(String toName, String toEmail, String subject, String message, ConfigurationAccessor accessor,
            FileInfo... attachments);

    /**
     * Builds the e-mail which would be sent to the given user, without sending it
     */
    MailProcessingContext preview(BasicUser from, BasicUser to, MailContext context, MailContentProducer producer, FileInfo... attachments);

    /**
     * Sends a mail processing context immediately
     * @param context The context to be sent
     * @return <code>true</code> if the message was sent; <code>false</code> if an error occurred
     */
    boolean sendNow(MailProcessingContext context, JavaMailSender sender);

    /**
     * Sends a pending mail immediately, as stored, without applying the template again
     * @return <code>true</code> if the message was sent; <code>false</code> if it was skipped or an error occurred
     */
    boolean sendNow(PendingMail mail, JavaMailSender sender);

}
