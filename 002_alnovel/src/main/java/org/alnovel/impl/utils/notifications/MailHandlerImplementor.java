package org.alnovel.impl.utils.notifications;

import org.springframework.mail.javamail.JavaMailSender;

public interface MailHandlerImplementor extends MailHandler {

    /**
     * Sends a mail processing context immediately
     * @param context The context to be sent
     * @return <code>true</code> if the message was sent; <code>false</code> if an error occurred
     */
    boolean sendNow(MailProcessingContext context, JavaMailSender sender);

}
