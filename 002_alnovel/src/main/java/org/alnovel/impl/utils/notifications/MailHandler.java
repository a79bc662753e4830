package org.alnovel.impl.utils.notifications;

import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.users.BasicUser;
import org.springframework.mail.javamail.JavaMailSender;

public interface MailHandler {

	String applyTemplate(ApplyMailTemplateParams params);

	/**
	 * Returns a JavaMailSender populated with the current configurations
	 */
	JavaMailSender getMailSender();

	/**
	 * Unlike the no-argument overload, this one builds the sender from the given configuration
	 * instead of the current one.
	 */
	JavaMailSender getMailSender(Configuration cfg);

	/**
	 * Sends the email with the given parameters to the specified user
	 */
	void send(BasicUser fromUser, BasicUser to, MailContext context, MailContentProducer contentProducer);

	/**
	 * Sends the email with the given parameters from the user to the target
	 */
	void send(String from, String to, String subject, String body);

}
