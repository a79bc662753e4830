package org.alnovel.impl.utils.notifications;

import java.util.List;

import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.ParameterVO;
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
	 * Returns a JavaMailSender for the given configuration accessor
	 */
	JavaMailSender getMailSender(ConfigurationAccessor accessor);

	/**
	 * Returns the variables which the e-mail template can use
	 */
	List<ParameterVO> getMailTemplateVariables();

	/**
	 * Sends the email with the given parameters to the specified user
	 */
	void send(BasicUser fromUser, BasicUser to, MailContext context, MailContentProducer contentProducer, FileInfo... attachments);

	/**
	 * Sends the email with the given parameters from the user to the target
	 */
	void send(String from, String to, String subject, String body, FileInfo... attachments);

}
