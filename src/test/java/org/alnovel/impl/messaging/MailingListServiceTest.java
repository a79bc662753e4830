/*
 * Checks two things about mailing lists. A mailing sent by e-mail to a group in a new network
 * reaches the one user registered in that group. A mailing with no recipients, or an e-mail one
 * without a subject, is refused with validation errors. The mailing helper builds a mailing of a
 * given type, the network helper creates a network as the global system, and inNetwork runs work
 * as that network's system in a read-write transaction. Names and bodies carry System.nanoTime(),
 * so rows left in the shared database by earlier runs never match these tests' queries.
 */
package org.alnovel.impl.messaging;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.entities.system.Network;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.model.ValidationException;
import org.alnovel.model.messaging.mailinglists.MailingListType;
import org.alnovel.model.messaging.mailinglists.SendMailingListDTO;
import org.alnovel.model.system.networks.NetworkDTO;
import org.alnovel.model.users.groups.AdminGroupDTO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionCallback;

/**
 * Mailing lists: an e-mail mailing sent in a network to the users of a group, one needs recipients, and an e-mail one a subject.
 */
@ExtendWith(ManagedStart.class)
class MailingListServiceTest {

    @Test
    void emailSentToTheUsersOfAGroup() {
        // The network is created in its own system call first, because inNetwork has to load the
        // saved network before it can open a session in it.
        final Long networkId = network();
        final SendMailingListDTO dto = mailing(MailingListType.EMAIL);
        dto.setSubject("News");
        // The group, the user and the mailing are all saved inside the new network, and the
        // callback hands back the user id for the query after the transaction.
        final Long userId = inNetwork(networkId, status -> {
            final AdminGroupDTO group = new AdminGroupDTO();
            group.setName("Admins " + System.nanoTime());
            group.setEnabled(true);
            group.setInitialUserStatus(UserStatus.ACTIVE);
            final Long groupId = bean(GroupServiceLocal.class).save(group);
            // Base 36 writes nanoTime with digits and lowercase letters, which keeps the username
            // short and unique; for example, 35 becomes "z".
            final String username = "ml" + Long.toString(System.nanoTime(), 36);
            final UserRegistrationDTO registration = new UserRegistrationDTO();
            registration.setGroup(new GroupVO(groupId));
            registration.setName("User " + username);
            registration.setUsername(username);
            registration.setEmail(username + "@mail.com");
            // No activation e-mail is sent when the user is registered.
            registration.setSkipActivationEmail(true);
            final Long id = bean(UserServiceLocal.class).register(registration).getUser().getId();

            dto.setToGroups(Set.of(new BasicGroupVO(groupId)));
            // send returns how many users got the mailing, and that is 1 because the group was
            // just created and holds only this user.
            assertEquals(1, bean(MailingListServiceLocal.class).send(dto));
            return id;
        });
        // The body is unique to this run, so the join matches only this mailing's rows; its one
        // row must hold the new user, the new network and the type stored by its name.
        assertEquals(List.of(Map.of("user_id", userId, "network_id", networkId, "type", "EMAIL")), bean(JdbcTemplate.class).queryForList(
                "select m.user_id, l.network_id, l.type from mailings m join mailing_lists l on l.id = m.mailing_list_id where l.body = ?", dto.getBody()));
    }

    @Test
    void mailingNeedsRecipientsAndEmailASubject() {
        asSystem(status -> {
            final MailingListServiceLocal service = bean(MailingListServiceLocal.class);
            // An SMS mailing needs no subject, so sending it without groups gives no property
            // errors and exactly one general error, for the missing recipients.
            final ValidationException sms = assertThrows(ValidationException.class, () -> service.send(mailing(MailingListType.SMS)));
            assertEquals(Set.of(), sms.getValidation().getPropertyErrors().keySet());
            assertEquals(1, sms.getValidation().getGeneralErrors().size());

            final ValidationException email = assertThrows(ValidationException.class, () -> service.send(mailing(MailingListType.EMAIL)));
            // The same mailing sent as e-mail adds only a "subject" property error, and its
            // general errors must equal the SMS ones.
            assertEquals(List.of("subject"), List.copyOf(email.getValidation().getPropertyErrors().keySet()));
            assertEquals(sms.getValidation().getGeneralErrors(), email.getValidation().getGeneralErrors());
            return null;
        });
    }

    private SendMailingListDTO mailing(final MailingListType type) {
        final SendMailingListDTO dto = new SendMailingListDTO();
        dto.setType(type);
        // Only the type and a unique body are set, so callers still have to add the recipients
        // and, for e-mail, the subject.
        dto.setBody("News " + System.nanoTime());
        return dto;
    }

    private Long network() {
        final String name = "n" + System.nanoTime();
        // asSystem returns what the callback returns, here the id of the saved network.
        return asSystem(status -> {
            final NetworkDTO dto = new NetworkDTO();
            dto.setName("Network " + name);
            dto.setInternalName(name);
            dto.setEnabled(true);
            return bean(NetworkServiceLocal.class).save(dto);
        });
    }

    /**
     * Runs the callback as the system of the network
     */
    private <T> T inNetwork(final Long networkId, final TransactionCallback<T> callback) {
        // The network entity is fetched in a system call of its own, then used to build a system
        // session bound to that network, in which the callback runs read-write.
        final Network network = asSystem(status -> bean(NetworkServiceLocal.class).find(networkId));
        return bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.system(network), TransactionLevel.READ_WRITE, callback);
    }
}
