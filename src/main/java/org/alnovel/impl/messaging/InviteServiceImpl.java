/*
 * Builds and sends e-mail invitations to outside users, and resolves the tokens those invitations
 * carry. getSendData prepares the form with a preview body linking to the application root, the
 * subject and the recipient limit. send validates the addresses, then for each distinct address
 * persists a new random token and mails a body whose link points at that token. inviteToken later
 * looks a token string up against those stored records. Subject and body texts come from message
 * keys filled in with the configured application and e-mail names.
 */
package org.alnovel.impl.messaging;

import java.util.Date;
import java.util.HashSet;

import org.alnovel.entities.users.InviteToken;
import org.alnovel.entities.users.QInviteToken;
import org.alnovel.impl.BaseServiceImpl;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.users.BasicUserServiceLocal;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.notifications.MailHandler;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.EmailValidation;
import org.alnovel.model.contentmanagement.ContentManagementKeys;
import org.alnovel.model.messaging.MessagingKeys;
import org.alnovel.model.messaging.invite.SendInviteMessageDTO;
import org.alnovel.model.messaging.invite.SendInviteMessageData;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.utils.FileInfo;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageFormat;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class InviteServiceImpl extends BaseServiceImpl implements InviteServiceLocal {

    @Autowired
    private MailHandler mailHandler;
    @Autowired
    private BasicUserServiceLocal basicUserService;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;

    public SendInviteMessageData getSendData() {
        SendInviteMessageData data = new SendInviteMessageData();
        SendInviteMessageDTO dto = new SendInviteMessageDTO();
        data.setBody(getBody(null));
        data.setSubject(getSubject());
        data.setMaxRecipients(getMaxRecipients());
        data.setDto(dto);
        // Preset from whether the current user is a broker; send still checks both the session and
        // this flag.
        dto.setAssignBroker(isBroker());
        return data;
    }

    @Override
    public InviteToken inviteToken(final String token) {
        // Null or blank input returns null without querying; other input is trimmed before the
        // exact match.
        if (StringHelper.isBlank(token)) {
            return null;
        }
        final QInviteToken qinviteToken = QInviteToken.inviteToken;
        return from(qinviteToken).where(qinviteToken.token.eq(token.trim())).singleResult(qinviteToken);
    }

    public void send(final SendInviteMessageDTO dto) {
        validate(dto);

        final SessionData sessionData = getSessionData();

        // Generate the invite tokens and send messages
        new HashSet<String>(dto.getToEmails()).forEach(email -> {
            InviteToken token = new InviteToken();
            token.setBy(sessionData.getLoggedBasicUser());
            token.setEmail(email);
            // A broker is recorded only when the sender is a broker and also asked for it.
            if (sessionData.isBroker() && dto.isAssignBroker()) {
                token.setBroker(sessionData.getLoggedUser());
            }
            // These 32 random alphanumeric characters are the value that inviteToken later
            // matches.
            token.setToken(StringHelper.randomAlphanumeric(32));
            token.setDate(new Date());
            persist(token);

            // The token is persisted before mailing so the link in the body refers to a stored
            // token.
            mailHandler.send(null, email, getSubject(), getBody(token), new FileInfo[0]);
        });

    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register(QInviteToken.inviteToken.network());
    }

    private String getBody(final InviteToken token) {
        SessionData sessionData = getSessionData();
        ConfigurationAccessor config = sessionData.getConfiguration();
        String applicationName = config.getApplicationName();
        String emailName = config.getEmailName();
        // Without a token, as in the form preview, the link points at the root rather than an
        // invite.
        String link = token == null ? linkGeneratorHandler.root(null) : linkGeneratorHandler.invite(token);
        String body;
        // Admins get a body without a sender name; members get one whose first argument is their
        // own name.
        if (sessionData.isAdmin()) {
            body = message(MessageFormat.HTML, ContentManagementKeys.Emails.INVITE_EXTERNAL_USER_BODY_ADMIN, applicationName, link, emailName);
        } else {
            body = message(MessageFormat.HTML, ContentManagementKeys.Emails.INVITE_EXTERNAL_USER_BODY_MEMBER, sessionData.getLoggedUser().getName(),
                    applicationName, link, emailName);
        }
        return body;
    }

    private int getMaxRecipients() {
        // The limit comes from the current session's product and is shared by the form and the
        // validation rule.
        return getSessionData().getProducts().product().getMaxInvitationRecipients();
    }

    private String getSubject() {
        String applicationName = getConfiguration().getApplicationName();
        return message(ContentManagementKeys.Emails.INVITE_EXTERNAL_USER_SUBJECT, applicationName);
    }

    private void validate(final SendInviteMessageDTO dto) {
        final SessionData sessionData = getSessionData();
        final Validator validator = new Validator();
        final Property recipientsProperty = validator
                .property(SendInviteMessageDTO.TO_EMAILS, MessagingKeys.Messages.TO_EMAILS)
                .required()
                .maxElements(getMaxRecipients());
        // orEmpty avoids iterating a null collection; the required rule is what reports it as
        // missing.
        CollectionHelper.orEmpty(dto.getToEmails()).forEach(email -> {
            final UserRegistrationDTO user = new UserRegistrationDTO();
            user.setEmail(email);
            // One rule per address: an invalid format is reported first, and only a well-formed
            // address is checked against existing users in the session's network.
            recipientsProperty.add((val, object, context) -> {
                if (!EmailValidation.isValid(email)) {
                    return new ValidationError(MessagingKeys.Invite.ERROR_EMAIL_INVALID, email);
                } else if (basicUserService.uniqueEmailQuery(sessionData.getNetwork(), user).hasResults()) {
                    return new ValidationError(MessagingKeys.Invite.ERROR_EMAIL_USED, email);
                }
                return null;
            });
        });

        // send continues to create tokens only if this returns normally.
        validate(validator, dto, "sendInviteMessageDTO");
    }

}
