/*
 * Exercises the message service from the system side. It sends one message to a group and another
 * to the system itself, then counts the stored rows and checks their conversations and categories.
 * It checks that a category records the admin products linked to it through each relationship. It
 * also checks which properties fail validation when a message lacks what its destination needs.
 * Each setup step runs in its own asSystem call, and results are checked through JDBC or by
 * finding the entities again. The message helper builds the DTOs, with a body derived from the
 * subject.
 */
package org.alnovel.impl.messaging;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.alnovel.entities.messaging.MessageCategory;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.Product;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.model.ValidationException;
import org.alnovel.model.messaging.messagecategories.MessageCategoryDTO;
import org.alnovel.model.messaging.messagecategories.MessageCategoryVO;
import org.alnovel.model.messaging.messages.MessageDestination;
import org.alnovel.model.messaging.messages.SendMessageDTO;
import org.alnovel.model.users.groups.AdminGroupDTO;
import org.alnovel.model.users.groups.BasicGroupVO;
import org.alnovel.model.users.products.AdminProductDTO;
import org.alnovel.model.users.users.UserStatus;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Messages: the system sends to a group and to its own inbox, and a message missing what its destination needs is refused.
 */
@ExtendWith(ManagedStart.class)
class MessageServiceTest {

    @Test
    void systemSendsToGroupAndToItsInbox() {
        final String subject = "Notice " + System.nanoTime();
        // The two message ids come back in send order, the group message first, so they can be
        // matched with the rows ordered by id.
        final List<Long> ids = asSystem(status -> {
            // A group of its own, which no user joins
            final AdminGroupDTO group = new AdminGroupDTO();
            group.setName("Admins " + System.nanoTime());
            group.setEnabled(true);
            group.setInitialUserStatus(UserStatus.ACTIVE);
            final Long groupId = bean(GroupServiceLocal.class).save(group);
            final MessageServiceLocal service = bean(MessageServiceLocal.class);
            final SendMessageDTO toGroup = message(subject, MessageDestination.GROUP);
            // The group has no users, so the group message adds no copies; only the sent message
            // is stored.
            toGroup.setToGroups(Set.of(new BasicGroupVO(groupId)));
            final MessageCategoryDTO category = new MessageCategoryDTO();
            category.setName("Category " + System.nanoTime());
            final SendMessageDTO toSystem = message(subject, MessageDestination.SYSTEM);
            // A message to the system needs a category, as the last test shows, so a new category
            // is saved and set first.
            toSystem.setCategory(new MessageCategoryVO(bean(MessageCategoryServiceLocal.class).save(category)));
            // send returns the id of the new message, which the assertions below compare with
            // conversation_id.
            return List.of(service.send(toGroup), service.send(toSystem));
        });

        // Each new message starts its own conversation; the one to the system also lands in the system's inbox
        final List<Map<String, Object>> rows = bean(JdbcTemplate.class).queryForList(
                "select id, conversation_id, category_id from messages where subject = ? order by id", subject);
        // Three rows are expected: the group message (row 0), then the system message and its
        // inbox copy (rows 1 and 2).
        assertEquals(3, rows.size(), rows::toString);
        // The group message's conversation is the message itself.
        assertEquals(ids.get(0), rows.get(0).get("conversation_id"));
        assertEquals(ids.get(1), rows.get(1).get("conversation_id"));
        // The inbox copy joins the conversation of the system message, so both rows carry the
        // second returned id.
        assertEquals(ids.get(1), rows.get(2).get("conversation_id"));
        // The inbox copy keeps the category of the message it copies.
        assertEquals(rows.get(1).get("category_id"), rows.get(2).get("category_id"));
    }

    @Test
    void categoryReadsBackTheProductsThatManageAndSendIt() {
        final List<Long> ids = asSystem(status -> {
            final AdminGroupDTO group = new AdminGroupDTO();
            group.setName("Admins " + System.nanoTime());
            group.setEnabled(true);
            group.setInitialUserStatus(UserStatus.ACTIVE);
            final Long groupId = bean(GroupServiceLocal.class).save(group);
            final MessageCategoryDTO category = new MessageCategoryDTO();
            category.setName("Category " + System.nanoTime());
            // The new admin group's admin product and the new category are returned as two ids,
            // the product at index 0 and the category at index 1.
            return List.of(bean(GroupServiceLocal.class).<AdminGroup> find(groupId).getAdminProduct().getId(), bean(MessageCategoryServiceLocal.class).save(category));
        });
        // The links are made in a separate system call, so the reading below finds the category
        // again, in a call of its own.
        asSystem(status -> {
            // The new admin product manages and sends with the category, but does not view it
            final ProductServiceLocal products = bean(ProductServiceLocal.class);
            final Product product = products.find(ids.get(0));
            final MessageCategory category = bean(MessageCategoryServiceLocal.class).find(ids.get(1));
            products.createRelationship(product, AdminProductDTO.MANAGE_MESSAGES_SENT_TO_SYS_WITH_CAT, category);
            products.createRelationship(product, AdminProductDTO.SEND_MESSAGES_FROM_SYS_WITH_CAT, category);
            return null;
        });
        final List<Boolean> read = asSystem(status -> {
            final MessageCategory category = bean(MessageCategoryServiceLocal.class).find(ids.get(1));
            // The three product collections are mapped in order (manage, send, view), each to
            // whether it holds the admin product, compared by id.
            return Stream.of(category.getAdminProductsManage(), category.getAdminProductsSend(), category.getAdminProductsView())
                    .map(products -> products.stream().anyMatch(product -> ids.get(0).equals(product.getId()))).toList();
        });
        assertEquals(List.of(true, true, false), read);
    }

    @Test
    void messageMissingWhatItsDestinationNeedsIsRefused() {
        asSystem(status -> {
            final MessageServiceLocal service = bean(MessageServiceLocal.class);
            // A group message with a subject but no groups fails only on "toGroups".
            final ValidationException toGroup = assertThrows(ValidationException.class, () -> service.send(message("Hi", MessageDestination.GROUP)));
            assertEquals(Set.of("toGroups"), toGroup.getValidation().getPropertyErrors().keySet());
            // With a null subject the body becomes "Body of null", which is not empty, so only
            // "subject" and the missing "category" fail.
            final ValidationException toSystem = assertThrows(ValidationException.class, () -> service.send(message(null, MessageDestination.SYSTEM)));
            assertEquals(Set.of("subject", "category"), toSystem.getValidation().getPropertyErrors().keySet());
            return null;
        });
    }

    private SendMessageDTO message(final String subject, final MessageDestination destination) {
        final SendMessageDTO dto = new SendMessageDTO();
        dto.setSubject(subject);
        // The body comes from the subject, so every message built here has a body, even when the
        // subject is null.
        dto.setBody("Body of " + subject);
        dto.setDestination(destination);
        return dto;
    }
}
