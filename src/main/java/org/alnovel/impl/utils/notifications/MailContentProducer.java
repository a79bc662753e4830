package org.alnovel.impl.utils.notifications;

import java.util.Arrays;

import org.alnovel.entities.messaging.IncomingMessage;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MessageKey;

/**
 * Produces the content of an e-mail. The content is produced only when the e-mail is built, under
 * the session of the recipient, so translated texts are in the recipient's language.
 */
@FunctionalInterface
public interface MailContentProducer {

    /**
     * Produces the content from translation messages: the subject and the body each have a message
     * key and its arguments
     */
    public static class MailContentBuilder implements MailContentProducer {

        private final TranslationHandler translationHandler;
        private MessageKey subjectKey;
        private Object[] subjectArguments;
        private MessageKey bodyKey;
        private Object[] bodyArguments;
        private IncomingMessage replyTo;

        private MailContentBuilder(final TranslationHandler translationHandler) {
            this.translationHandler = translationHandler;
        }

        /**
         * Sets the message of the body, whose line breaks become HTML breaks
         */
        public MailContentBuilder body(final MessageKey key, final Object... arguments) {
            this.bodyKey = key;
            this.bodyArguments = arguments;
            return this;
        }

        @Override
        public MailContent mailContent() {
            final String subject = subjectKey == null ? null : translationHandler.message(MessageFormat.PLAIN, subjectKey, subjectArguments);
            Object[] arguments = bodyArguments;
            if (replyTo != null) {
                // The link to reply the message comes after the given arguments
                final String replyLink = InvocationContext.bean(LinkGeneratorHandler.class).replyMessage(replyTo);
                arguments = arguments == null ? new Object[] { replyLink } : Arrays.copyOf(arguments, arguments.length + 1);
                arguments[arguments.length - 1] = replyLink;
            }
            final String body = bodyKey == null ? null : translationHandler.message(MessageFormat.NEW_LINE_TO_BR, bodyKey, arguments);
            return new MailContent(subject, body);
        }

        /**
         * Sets the message which the e-mail forwards: the link to reply it is given to the body
         * message as its last argument
         */
        public MailContentBuilder replyTo(final IncomingMessage message) {
            this.replyTo = message;
            return this;
        }

        /**
         * Sets the message of the subject
         */
        public MailContentBuilder subject(final MessageKey key, final Object... arguments) {
            this.subjectKey = key;
            this.subjectArguments = arguments;
            return this;
        }
    }

    /**
     * Returns a builder of the content from translation messages
     */
    static MailContentBuilder builder(final TranslationHandler translationHandler) {
        return new MailContentBuilder(translationHandler);
    }

    /**
     * Produces the content
     */
    MailContent mailContent();
}
