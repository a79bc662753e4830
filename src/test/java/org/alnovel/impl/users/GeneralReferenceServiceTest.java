/*
 * Saves one general reference from one new admin to another, then searches the references owned by
 * the receiver and checks the single entry. The save and the search both go through the same
 * service bean inside asSystem. The search result is paged, and only its page items are compared.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import org.alnovel.model.users.references.GeneralReferenceDTO;
import org.alnovel.model.users.references.GeneralReferenceEntryVO;
import org.alnovel.model.users.references.GeneralReferenceQuery;
import org.alnovel.model.users.references.ReferenceLevel;
import org.alnovel.model.users.references.ReferenceType;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * General references: the search of a user's references lists each one with its level, comments and date.
 */
@ExtendWith(ManagedStart.class)
class GeneralReferenceServiceTest {

    @Test
    void searchListsLevelCommentsAndDate() {
        final Long from = registerAdmin();
        final Long to = registerAdmin();
        final GeneralReferenceServiceLocal service = bean(GeneralReferenceServiceLocal.class);
        // The lambda returns the saved id, which the test does not keep; only the stored reference
        // is checked.
        asSystem(status -> {
            final GeneralReferenceDTO dto = new GeneralReferenceDTO();
            dto.setFrom(new UserVO(from));
            dto.setTo(new UserVO(to));
            dto.setLevel(ReferenceLevel.GOOD);
            dto.setComments("Prompt and kind");
            return service.save(dto);
        });

        final GeneralReferenceQuery query = new GeneralReferenceQuery();
        // The query owner is the receiver, so the entry is seen from the receiving side.
        query.setOwner(new UserLocatorVO(to));
        final List<GeneralReferenceEntryVO> entries = asSystem(status -> service.search(query).getPageItems());
        assertEquals(1, entries.size());
        final GeneralReferenceEntryVO entry = entries.get(0);
        // One list comparison checks all four values at once: seen by the receiver, the reference
        // is RECEIVED and its related user is the sender.
        assertEquals(List.of(ReferenceLevel.GOOD, "Prompt and kind", ReferenceType.RECEIVED, from),
                List.of(entry.getLevel(), entry.getComments(), entry.getReferenceType(), entry.getRelatedUser().getId()));
        // The DTO sets no date, so only the presence of one on the entry is checked.
        assertNotNull(entry.getDate());
    }
}
