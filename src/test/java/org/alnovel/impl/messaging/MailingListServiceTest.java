package org.alnovel.impl.messaging;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Set;

import org.alnovel.model.ValidationException;
import org.alnovel.model.messaging.mailinglists.MailingListType;
import org.alnovel.model.messaging.mailinglists.SendMailingListDTO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Mailing lists: a mailing needs recipients, and an e-mail mailing a subject, which an SMS mailing does without.
 */
@ExtendWith(ManagedStart.class)
class MailingListServiceTest {

    @Test
    void mailingNeedsRecipientsAndEmailASubject() {
        asSystem(status -> {
            final MailingListServiceLocal service = bean(MailingListServiceLocal.class);
            final ValidationException sms = assertThrows(ValidationException.class, () -> service.send(mailing(MailingListType.SMS)));
            assertEquals(Set.of(), sms.getValidation().getPropertyErrors().keySet());
            assertEquals(1, sms.getValidation().getGeneralErrors().size());

            final ValidationException email = assertThrows(ValidationException.class, () -> service.send(mailing(MailingListType.EMAIL)));
            assertEquals(List.of("subject"), List.copyOf(email.getValidation().getPropertyErrors().keySet()));
            assertEquals(sms.getValidation().getGeneralErrors(), email.getValidation().getGeneralErrors());
            return null;
        });
    }

    private SendMailingListDTO mailing(final MailingListType type) {
        final SendMailingListDTO dto = new SendMailingListDTO();
        dto.setType(type);
        dto.setBody("News " + System.nanoTime());
        return dto;
    }
}
