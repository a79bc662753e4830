/*
 * Builds, templates and sends HTML e-mails over SMTP, one sender per SMTP configuration. Mail for
 * a user becomes a MailProcessingContext by running the content producer and the e-mail template
 * under the recipient's session. It is then sent according to the mail context priority: inside
 * the current invocation, after commit on an executor, as a background task, or at once; stored
 * pending mails and background tasks come back through sendNow. JavaMailSender instances live in
 * the MAIL_SENDERS cache keyed by SMTP configuration id, which initialize must assign before any
 * sender lookup. A failed send is logged and raises a system alert in a separate transaction.
 */
package org.alnovel.impl.utils.notifications;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.sun.mail.smtp.SMTPTransport;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.mail.MessagingException;
import javax.mail.NoSuchProviderException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.event.ConnectionAdapter;
import javax.mail.event.ConnectionEvent;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.contentmanagement.EmailTemplate;
import org.alnovel.entities.messaging.MailContext;
import org.alnovel.entities.messaging.MailContextPriority;
import org.alnovel.entities.messaging.PendingMail;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.SmtpConfiguration;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.messaging.AlertServiceLocal;
import org.alnovel.impl.messaging.NotificationSettingsServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.users.UserVariablesFunction;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.tasks.BackgroundTaskHandler;
import org.alnovel.model.ValidationException;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.EmailSendingException;
import org.alnovel.model.messaging.alerts.SystemAlertType;
import org.alnovel.model.system.configurations.ConfigurationDTO;
import org.alnovel.model.system.configurations.SmtpSecurity;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.model.utils.ParameterVO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.MutableObject;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;

/**
 * Uses configurationHandler, translationHandler, getConfiguration, getSessionData, find, message
 * and getLogger unqualified without declaring them, so they come from the networked base handler.
 */
public class MailHandlerImpl extends BaseNetworkedHandlerImpl implements MailHandlerImplementor {

    /**
     * JavaMail property stored on each sender with the SMTPUTF8 probe result; doCreateMailSender
     * writes it and allowUtf8 reads it back, so a later connection can detect that the server's
     * support changed.
     */
    private static final String MAIL_ALLOW_UTF8 = "mail.mime.allowutf8";

    /**
     * Placeholder for the message body; fillMissingFields uses it as the whole template when none
     * is set and appends it when a template lacks it.
     */
    private static final String MESSAGE_VAR = "{message}";

    // Default timeout: 15 seconds
    private static final String TIMEOUT = "15000";

    // Delay before retrying, in a background task, a concurrent send that failed
    private static final TimeInterval DELAY = new TimeInterval(40, TimeField.MINUTES).freeze();

    /**
     * Encodes the personal name as UTF-8; when the encoding is reported unsupported this returns
     * null, and doSend passes that null straight to MimeMessageHelper.
     */
    private static InternetAddress addressOf(final String email, final String name) {
        try {
            return new InternetAddress(email, name, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            return null;
        }
    }

    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private BackgroundTaskHandler backgroundTaskHandler;
    @Autowired
    private ProfileFieldHandler profileFieldHandler;
    @Autowired
    private CacheHandler cacheHandler;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;
    @Autowired
    private RichTextHandler richTextHandler;
    @Autowired
    private AlertServiceLocal alertService;
    @Autowired
    private JacksonConfiguration jacksonConfiguration;

    /**
     * Senders keyed by the id of the configuration holding the SMTP settings; assigned in
     * initialize, so no getMailSender call may run before that, and entries are evicted through
     * cacheHandler.scheduleEvict from the transport listener.
     */
    private Cache<Long, JavaMailSender> cache;

    /**
     * Lazy injection defers resolving this service until first use; here it is used only to create
     * unsubscribe keys for non-preview mails.
     */
    @Autowired
    @Lazy
    private NotificationSettingsServiceLocal notificationSettingsService;

    /**
     * Delegates to doApplyTemplate, which first fills any missing configuration, address and
     * template, then renders as the recipient when one is set.
     */
    @Override
    public String applyTemplate(final ApplyMailTemplateParams params) {
        return doApplyTemplate(params);
    }

    /**
     * Takes the sender name and from-address from the given accessor and passes applyTemplate
     * true, so the message is wrapped in the e-mail template; the network comes from the current
     * session, not from the accessor.
     */
    @Override
    public MailProcessingContext createMailProcessingContext(final String toName, final String toEmail, final String subject, final String message,
            final ConfigurationAccessor accessor, final FileInfo... attachments) {
        return createMailProcessingContext(accessor.getEmailName(), accessor.getSmtpConfiguration().getFromAddress(), toName, toEmail, subject, true, message, null, null, accessor.getConfiguration(), getSessionData().getNetwork(), attachments);
    }

    @Override
    public JavaMailSender getMailSender() {
        return getMailSender(getConfiguration());
    }

    @Override
    public JavaMailSender getMailSender(final Configuration configuration) {
        final ConfigurationAccessor accessor = configurationHandler.getAccessor(configuration);
        return getMailSender(accessor);
    }

    /**
     * A null means no configuration holds SMTP settings; otherwise accessors sharing one SMTP
     * configuration share one sender, and doCreateMailSender runs only on a cache miss.
     */
    @Override
    public JavaMailSender getMailSender(final ConfigurationAccessor accessor) {
        final Configuration configuration = accessor.getConfigurationFor(ConfigurationDTO.SMTP_CONFIGURATION.getName());
        if (configuration == null) {
            return null;
        }
        return cache.get(configuration.getId(), () -> doCreateMailSender(accessor));
    }

    @Override
    public List<ParameterVO> getMailTemplateVariables() {
        // One parameter per MailTemplateVariable constant, each built with the translation handler
        // for its label.
        return Stream.of(MailTemplateVariable.values()).map(var -> var.toParameter(translationHandler)).collect(Collectors.toList());

    }

    @Override
    public MailProcessingContext preview(final BasicUser from, final BasicUser to, final MailContext context, final MailContentProducer producer, final FileInfo... attachments) {
        // Builds exactly what send would build but dispatches nothing; returns null when e-mails
        // are skipped or a required field is blank.
        return createMailProcessingContext(from, to, context, producer, attachments);
    }

    @Override
    public void send(final BasicUser from, final BasicUser to, final MailContext context, final MailContentProducer producer, final FileInfo... attachments) {
        // Null when e-mails are skipped or the from-address, subject or recipient address is
        // blank; then nothing is queued or sent.
        final MailProcessingContext mailProcessingContext = createMailProcessingContext(from, to, context, producer, attachments);
        if (mailProcessingContext == null) {
            return;
        }
        final MailContextPriority priority = context.getPriority();
        // Background sends resolve their sender later, so none is created here; otherwise the
        // recipient's access configuration picks the SMTP settings, or the current configuration
        // when there is no recipient.
        final JavaMailSender sender = priority == MailContextPriority.BACKGROUND ? null : to == null ? getMailSender() : getMailSender(configurationHandler.getAccessAccessor(to));
        switch (priority) {
            // The send runs as a before-end listener of the invocation; a failed send throws
            // EmailSendingException from inside it, failing the surrounding invocation.
            case SAME_TRANSACTION:
                InvocationContext.ensure().addBeforeEndListener(() -> {
                    final boolean success = doSend(mailProcessingContext, sender);
                    if (!success) {
                        throw new EmailSendingException();
                    }
                });
                break;
            // After commit the send is submitted to the executor so the caller does not wait; if
            // it fails, a background task is scheduled DELAY after now to retry it.
            case CONCURRENT:
                InvocationContext.ensure().addCommitListener(true, () -> invokerHandler.getExecutorService().submit(() -> {
                    final boolean success = doSend(mailProcessingContext, sender);
                    if (!success) {
                        createBackgroundTask(mailProcessingContext, true);
                    }
                }));
                break;
            // Queued as a background task with no start delay; the sender is resolved when the
            // task runs.
            case BACKGROUND:
                createBackgroundTask(mailProcessingContext);
                break;
            // Sent on the calling thread with the sender looked up above; a failure throws instead
            // of retrying.
            case IMMEDIATE:
                final boolean success = doSend(mailProcessingContext, sender);
                if (!success) {
                    throw new EmailSendingException();
                }
                break;
        }

    }

    /**
     * Sends a message in a background task.
     */
    @Override
    public void send(final String toName, final String toEmail, final String subject, final String message, final FileInfo... attachments) {
        // Uses the current configuration's sender name and address; a null context from blank
        // fields or skipped e-mails is ignored by createBackgroundTask.
        final ConfigurationAccessor accessor = getConfiguration();
        final MailProcessingContext mpc = createMailProcessingContext(accessor.getEmailName(), accessor.getSmtpConfiguration().getFromAddress(), toName, toEmail, subject, true, message, null, null, accessor.getConfiguration(), getSessionData().getNetwork(), attachments);
        createBackgroundTask(mpc);
    }

    @Override
    public boolean sendNow(final MailProcessingContext context, final JavaMailSender sender) {
        // After every send, successful or not, sleep pauses for the configured seconds, spacing
        // consecutive sends apart.
        final boolean success = doSend(context, sender);
        sleep();
        return success;
    }

    @Override
    public boolean sendNow(final PendingMail mail, final JavaMailSender sender) {
        final Configuration configuration = mail.getConfiguration();
        // The unsubscribe header needs the API URL whenever the stored mail has an unsubscribe key
        final String apiUrl = mail.getKeyForEmailUnsubscribe() == null ? null : configurationHandler.getAccessor(configuration).getApiUrl();
        // applyTemplate is false so the stored body is sent as is, and no attachments are passed.
        final MailProcessingContext context = createMailProcessingContext(mail.getFromName(), mail.getFromEmail(), mail.getToName(), mail.getToEmail(),
                mail.getSubject(), false, mail.getBody(), mail.getKeyForEmailUnsubscribe(), apiUrl, configuration, mail.getNetwork());
        // A null context counts as not sent, and since sendNow is not called there is no pause.
        return context != null && sendNow(context, sender);
    }

    /**
     * Create a background task to send the given mail processing context, without delay
     */
    protected final void createBackgroundTask(final MailProcessingContext context) {
        createBackgroundTask(context, false);
    }

    /**
     * Create a background task to send the given mail processing context, optionally delaying it
     */
    protected void createBackgroundTask(final MailProcessingContext context, final boolean delay) {
        // A null context schedules nothing.
        if (context != null) {
            // Attachment streams reporting nothing available are reopened before scheduling, so
            // content already read, for instance by a failed concurrent send, can be read again by
            // the task.
            CollectionHelper.orEmpty(context.getAttachments()).forEach(attachment -> {
                try {
                    if (attachment.getContent().available() == 0) {
                        attachment.getContent().reOpen();
                    }
                } catch (IOException e) {
                }
            });
            try {
                // The context is serialized with the shared ObjectMapper; delayed tasks start
                // DELAY after now, others get no start time, and a serialization failure becomes
                // IllegalStateException.
                backgroundTaskHandler.schedule(MailProcessingBackgroundTask.scheduling(jacksonConfiguration.getObjectMapper(), context).startAfter(delay ? DateHelper.add(new Date(), DELAY) : null));
            } catch (JsonProcessingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected MailProcessingContext createMailProcessingContext(final BasicUser from, final BasicUser to, final MailContext context, final MailContentProducer producer, final FileInfo... attachments) {
        // Checked before running the producer, so skipped e-mails never build content.
        if (this.alnovelProperties.isSkipEmails()) {
            return null;
        }
        // Runs as the recipient so their variables and content resolve; in preview mode the
        // current session is kept instead.
        return invokerHandler.runAs(UserVariablesFunction.isPreview() ? getSessionData() : SessionDataFactory.user(to), () -> {
            final Function<String, ?> variablesFunction = profileFieldHandler.getUserVariablesFunction(to);
            final MailContent mailContent = producer.mailContent();
            final String subject = StringHelper.replaceVariables(mailContent.getSubject(), variablesFunction);
            // For NEW_EMAIL_VALIDATION the mail goes to the pending new address, so a user
            // changing address receives the validation at the new one.
            final String toEmail = context == MailContext.NEW_EMAIL_VALIDATION ? to.getNewEmail() : to.getEmail();
            final ApplyMailTemplateParams mailTemplateParams = new ApplyMailTemplateParams();
            mailTemplateParams.setSubject(subject);
            mailTemplateParams.setMessage(mailContent.getBody());
            mailTemplateParams.setEmail(toEmail);
            mailTemplateParams.setTo(to);
            // A null mail context means no unsubscribe type, so the UNSUBSCRIBE variable renders
            // an empty string.
            mailTemplateParams.setUnsubscribeType(context == null ? null : context.unsubscribeType());
            // The template is applied here, and the inner call below gets applyTemplate false so
            // the body is not wrapped twice.
            final String message = doApplyTemplate(mailTemplateParams);
            final String toName = to.getName();
            final Network network = to.getNetwork();
            final ConfigurationAccessor accessor = configurationHandler.getAccessor(to);
            final String fromName = accessor.getEmailName();
            final String fromEmail = accessor.getSmtpConfiguration().getFromAddress();
            final Configuration configuration = accessor.getConfiguration();
            String keyForEmailUnsubscribe = null;
            String apiUrl = null;
            // Previews never create an unsubscribe key; otherwise the key and API URL let doSend
            // add the List-Unsubscribe headers.
            if (!UserVariablesFunction.isPreview() && mailTemplateParams.getUnsubscribeType() != null) {
                keyForEmailUnsubscribe = notificationSettingsService.keyForEmailUnsubscribe(to, mailTemplateParams.getUnsubscribeType());
                apiUrl = accessor.getApiUrl();
            }
            return createMailProcessingContext(fromName, fromEmail, toName, toEmail, subject, false, message, keyForEmailUnsubscribe, apiUrl, configuration, network, attachments);
        });
    }

    /**
     * Null until doCreateMailSender writes the property; the probe connection in
     * doCreateMailSender therefore sees null and never schedules an eviction.
     */
    private Boolean allowUtf8(final JavaMailSenderImpl sender) {
        final Properties javaMailProperties = sender.getJavaMailProperties();
        final String value = (String) javaMailProperties.get(MAIL_ALLOW_UTF8);
        return value == null ? null : Boolean.valueOf(value);
    }

    private MailProcessingContext createMailProcessingContext(final String fromName, final String fromEmail, final String toName, final String toEmail, final String subject, final boolean applyTemplate, final String messageStr, final String keyForEmailUnsubscribe, final String apiUrl, final Configuration configuration, final Network network, final FileInfo... attachments) {
        // Any blank required field returns null; every caller treats null as nothing to send.
        if (this.alnovelProperties.isSkipEmails() || StringHelper.isBlank(fromEmail) || StringHelper.isBlank(subject) || StringHelper.isBlank(toEmail)) {
            return null;
        }
        // empty holds whether attachments were given; only then is the list stored, so a context
        // without attachments keeps none.
        final boolean empty = CollectionHelper.isNotEmpty(attachments);
        final String message;
        // No recipient is set in these params, so doApplyTemplate renders under the current
        // session and SALUTATION uses the anonymous form.
        if (applyTemplate) {
            final ApplyMailTemplateParams mailTemplateParams = new ApplyMailTemplateParams();
            mailTemplateParams.setSubject(subject);
            mailTemplateParams.setMessage(messageStr);
            mailTemplateParams.setEmail(toEmail);
            message = doApplyTemplate(mailTemplateParams);
        } else {
            message = messageStr;
        }
        final MailProcessingContext context = new MailProcessingContext();
        context.setFromName(fromName);
        context.setFromEmail(fromEmail);
        context.setToName(toName);
        context.setToEmail(toEmail);
        context.setSubject(subject);
        context.setBody(message);
        // Configuration and network are stored as ids, and configuration must not be null here.
        context.setConfigurationId(configuration.getId());
        context.setNetworkId(SimpleEntity.id(network));
        context.setKeyForEmailUnsubscribe(keyForEmailUnsubscribe);
        context.setApiUrl(apiUrl);
        if (empty) {
            context.setAttachments(Arrays.asList(attachments));
        }
        return context;

    }

    private String doApplyTemplate(final ApplyMailTemplateParams p) {
        final BasicUser user = p.getTo();
        // fillMissingFields must run first so the configuration and template are non-null before
        // the rich text accessor processes the template, resolving placeholders through
        // variablesFunction.
        return invokerHandler.runAs(user != null ? SessionDataFactory.user(user) : getSessionData(), () -> {
            fillMissingFields(p);
            return richTextHandler.newContentAccessor(p.getConfiguration().getEmailTemplate())
                    .setUser(user)
                    .setVariablesFunction(variablesFunction(p))
                    .process(p.getTemplate());
        });
    }

    /**
     * A blank host throws ValidationException, which propagates out of getMailSender since nothing
     * is cached on failure.
     */
    private JavaMailSenderImpl doCreateMailSender(final ConfigurationAccessor accessor) throws MessagingException {
        final SmtpConfiguration smtp = accessor.getSmtpConfiguration();
        final String host = smtp.getHost();
        if (StringHelper.isBlank(host)) {
            throw new ValidationException(message(ContentManagementKeys.Emails.ERROR_SENDING));
        }
        // Shared with the connection listener; starts false and remains false when the probe
        // connection fails.
        final MutableObject<Boolean> allowutf8 = new MutableObject<Boolean>(false);
        // Hooks each new transport: on its first open it records whether the server advertises
        // SMTPUTF8 and compares that with the value stored on this sender, scheduling eviction of
        // this sender's cache entry in a system read-write transaction when they differ, so the
        // next lookup rebuilds it.
        final JavaMailSenderImpl mailSender = new JavaMailSenderImpl() {
            @Override
            protected Transport getTransport(final Session session) throws NoSuchProviderException {
                final Transport transport = super.getTransport(session);
                if (transport instanceof SMTPTransport) {
                    final Boolean currentlyAllowUtf8 = allowUtf8(this);
                    transport.addConnectionListener(new ConnectionAdapter() {
                        @Override
                        public void opened(final ConnectionEvent e) {
                            allowutf8.set(Boolean.valueOf(((SMTPTransport) transport).supportsExtension("SMTPUTF8")));
                            // With both unboxed, the XOR is true when exactly one is true, e.g.
                            // stored false but the server now supports SMTPUTF8; a null stored
                            // value skips the check.
                            if (currentlyAllowUtf8 != null && currentlyAllowUtf8 ^ allowutf8.get()) {
                                invokerHandler.runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
                                    cacheHandler.scheduleEvict(CacheType.MAIL_SENDERS, accessor.getConfigurationFor(ConfigurationDTO.SMTP_CONFIGURATION.getName()).getId());
                                    return null;
                                });
                            }
                            // The listener removes itself, so the check runs once per transport.
                            transport.removeConnectionListener(this);
                        }
                    });
                }
                return transport;
            }
        };
        final String user = smtp.getUser();
        mailSender.setHost(host);
        mailSender.setPort(smtp.getPort());
        mailSender.setDefaultEncoding("UTF-8");
        final Properties props = new Properties();
        props.setProperty("mail.smtp.connectiontimeout", TIMEOUT);
        props.setProperty("mail.smtp.timeout", TIMEOUT);
        props.setProperty("mail.smtp.writetimeout", TIMEOUT);
        // Authentication is enabled only with a non-blank user, and only then is the password set.
        if (StringHelper.isNotBlank(user)) {
            props.setProperty("mail.smtp.auth", "true");
            mailSender.setUsername(user);
            mailSender.setPassword(smtp.getPassword());
        }
        final SmtpSecurity security = smtp.getSecurity();
        // STARTTLS and SSL enable their matching property; any other value enables neither.
        if (security == SmtpSecurity.STARTTLS) {
            props.setProperty("mail.smtp.starttls.enable", "true");
        } else if (security == SmtpSecurity.SSL) {
            props.setProperty("mail.smtp.ssl.enable", "true");
        }
        // Server identity checking is enabled whatever the security mode.
        props.setProperty("mail.smtp.ssl.checkserveridentity", "true");
        mailSender.setJavaMailProperties(props);
        try {
            // Opens a connection so the listener can record SMTPUTF8 support; any failure, such as
            // an unreachable host or bad credentials, leaves the flag false and the sender is
            // still returned and cached.
            mailSender.testConnection();
        } catch (Exception e) {
            allowutf8.set(false);
        }
        // The properties are set again so the stored allowutf8 reflects the probe; later
        // connections compare against it.
        props.setProperty(MAIL_ALLOW_UTF8, allowutf8.get().toString());
        mailSender.setJavaMailProperties(props);
        return mailSender;
    }

    private boolean doSend(final MailProcessingContext context, final JavaMailSender sender) {
        final String subject = context.getSubject();
        final String fromEmail = context.getFromEmail();
        final String toEmail = context.getToEmail();
        // empty holds whether attachments exist and selects a multipart message below.
        final boolean empty = CollectionHelper.isNotEmpty(context.getAttachments());
        try {
            final MimeMessage mimeMessage = sender.createMimeMessage();
            // The headers are set on the raw MimeMessage before the helper wraps it; the pair
            // marks the link as a one-click unsubscribe by POST.
            final String unsubscribeListOneClick = getUnsubscribeListOneClick(context);
            if (StringHelper.isNotBlank(unsubscribeListOneClick)) {
                mimeMessage.setHeader("List-Unsubscribe", unsubscribeListOneClick);
                mimeMessage.setHeader("List-Unsubscribe-Post", "List-Unsubscribe=One-Click");
            }
            final MimeMessageHelper mimeMsgHelper = new MimeMessageHelper(mimeMessage, empty, "UTF-8");
            mimeMsgHelper.setFrom(addressOf(fromEmail, context.getFromName()));
            mimeMsgHelper.setTo(addressOf(toEmail, context.getToName()));
            mimeMsgHelper.setSubject(subject);
            String body = context.getBody();
            // A body without "<html" in any case is wrapped in a full document titled by the
            // subject, e.g. "Hi" becomes the doctype, a head with the subject as title, and a body
            // holding "Hi".
            if (!StringUtils.containsIgnoreCase(body, "<html")) {
                body = "<!DOCTYPE html><html><head><title>" + subject + "</title></head><body>" + body + "</body></html>";
            }
            mimeMsgHelper.setText(body, true);
            if (empty) {
                // Each attachment's stream is supplied by f::getContent; a failure throws and is
                // caught below, so the whole send fails.
                context.getAttachments().forEach(f -> {
                    try {
                        mimeMsgHelper.addAttachment(f.getName(), f::getContent, f.getContentType());
                    } catch (Exception e) {
                        throw new EmailSendingException("Couldn't attach file " + f.getName() + " to e-mail", e);
                    }
                });
            }
            sender.send(mimeMsgHelper.getMimeMessage());
            return true;
        } catch (final Exception e) {
            final StringBuilder message = new StringBuilder("Error sending e-mail");
            message.append(", from: ").append(fromEmail);
            message.append(", to: ").append(toEmail);
            message.append(", subject: ").append(subject);
            getLogger().error(message.toString(), e);
            invokerHandler.submitAsInParallelTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
                // Generate an alert for the error
                final Network network = context.getNetworkId() == null ? null : find(Network.class, context.getNetworkId());
                // Runs as system within the mail's network, or with a null network when the
                // context has no network id, so the alert is tied to that network.
                invokerHandler.runAs(SessionDataFactory.system(network), () -> {
                    alertService.create(SystemAlertType.EMAIL_SENDING_FAILED, toEmail, subject);
                    return null;
                });

            });
            return false;
        }
    }

    /**
     * Fill any gaps regarding the mail template parameters
     */
    private void fillMissingFields(final ApplyMailTemplateParams params) {
        final BasicUser to = params.getTo();

        // Maybe complete the template
        if (params.getConfiguration() == null) {
            // Without a configuration the current one is used, which the template lookup below
            // relies on.
            params.setConfiguration(getConfiguration());
        }
        // An address set by the caller wins over the recipient's.
        if (StringHelper.isBlank(params.getEmail()) && to != null) {
            params.setEmail(to.getEmail());
        }
        if (params.getTemplate() == null) {
            // A configuration without an e-mail template leaves the template null, which the blank
            // check below replaces.
            final EmailTemplate emailTemplate = params.getConfiguration().getEmailTemplate();
            params.setTemplate(emailTemplate == null ? null : emailTemplate.getContent());
        }

        // If no template is defined, simply use the message
        if (StringHelper.isBlank(params.getTemplate())) {
            // With no template the output is just the processed message.
            params.setTemplate(MESSAGE_VAR);
        } else {
            // Make sure the template contains the required place holder, appending it otherwise
            if (!params.getTemplate().contains(MESSAGE_VAR)) {
                getLogger().warn("E-mail template for configuration {} doesn't include the {} placeholder for the e-mail body. Appending the message on the end of the template.", params.getConfiguration().getConfiguration().getName(), MESSAGE_VAR);
                // E.g. the template "<p>Header</p>" becomes "<p>Header</p>{message}", putting the
                // body at the end.
                params.setTemplate(params.getTemplate() + MESSAGE_VAR);
            }
        }
    }

    /**
     * Will generate the value of the List-Unsubscribe header used for one-click email unsubscribe
     */
    private String getUnsubscribeListOneClick(MailProcessingContext context) {
        // No key means no unsubscribe headers; otherwise an API URL A and key K give
        // "<A/email-unsubscribe/K>".
        if (StringHelper.isBlank(context.getKeyForEmailUnsubscribe())) {
            return null;
        }
        return String.format("<%s/email-unsubscribe/%s>", context.getApiUrl(), context.getKeyForEmailUnsubscribe());
    }

    @PostConstruct
    private void initialize() {
        // Runs after injection; getMailSender depends on this cache being assigned.
        cache = cacheHandler.getCache(CacheType.MAIL_SENDERS);
    }

    private void sleep() {
        final int secs = alnovelProperties.getMailSleepSeconds();
        // Zero or negative disables the pause; e.g. 2 sleeps 2000 milliseconds.
        if (secs > 0) {
            try {
                Thread.sleep(secs * 1000);
            } catch (final InterruptedException e) {
                // Can ignore this one
            }
        }
    }

    private Function<String, Object> variablesFunction(final ApplyMailTemplateParams params) {
        // Values are read from params at lookup time, so fields filled by fillMissingFields are
        // seen; names that match no MailTemplateVariable give null.
        return variable -> {
            final MailTemplateVariable var = MailTemplateVariable.variable(variable);
            if (var == null) {
                return null;
            }
            switch (var) {
                case EMAIL:
                    return params.getEmail();
                case MESSAGE:
                    return params.getMessage();
                case SUBJECT:
                    return params.getSubject();
                case NO_REPLY:
                    // The no-reply text is built with the configuration's full URL.
                    return translationHandler.message(MessageFormat.HTML, ContentManagementKeys.Emails.NO_REPLY, params.getConfiguration().getFullUrl());
                case SENT_TO:
                    return translationHandler.message(MessageFormat.HTML, ContentManagementKeys.Emails.SENT_TO, params.getEmail());
                // Without an unsubscribe type this returns an empty string, so the placeholder
                // disappears from the mail.
                case UNSUBSCRIBE:
                    if (params.getUnsubscribeType() != null) {
                        final String url = linkGeneratorHandler.emailUnsubscribe(params.getUnsubscribeType(), params.getTo());
                        return translationHandler.message(MessageFormat.HTML, ContentManagementKeys.Emails.UNSUBSCRIBE, url);
                    } else {
                        return "";
                    }
                case SALUTATION:
                    // Uses the anonymous salutation when there is no recipient, otherwise the user
                    // form with the recipient as argument, then passes the text through
                    // replacePeriod.
                    return StringHelper.replacePeriod(translationHandler.message(MessageFormat.HTML, params.getTo() == null ? ContentManagementKeys.Emails.SALUTATION_ANONYMOUS : ContentManagementKeys.Emails.SALUTATION_USER, params.getTo()));
            }
            // Reached only for constants not handled by the switch, which resolve to null.
            return null;
        };
    }

}
