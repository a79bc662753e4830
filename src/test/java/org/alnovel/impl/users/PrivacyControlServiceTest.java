/*
 * Saves an enabled privacy control with a unique internal name and checks that the service's list
 * holds it under the saved name. The list may hold other controls, so the entry is picked by the
 * id that save returned.
 */
package org.alnovel.impl.users;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.alnovel.model.users.privacycontrols.PrivacyControlDTO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Privacy controls: the list names each control.
 */
@ExtendWith(ManagedStart.class)
class PrivacyControlServiceTest {

    @Test
    void listNamesEachControl() {
        final PrivacyControlServiceLocal service = bean(PrivacyControlServiceLocal.class);
        final String internalName = "pc" + System.nanoTime();
        final Long id = asSystem(status -> {
            final PrivacyControlDTO dto = new PrivacyControlDTO();
            dto.setName("Hide phones " + internalName);
            dto.setInternalName(internalName);
            dto.setEnabled(true);
            return service.save(dto);
        });

        // get on the Optional throws if the saved id is missing from the list, which fails the
        // test.
        assertEquals("Hide phones " + internalName, asSystem(status -> service.list().stream()
                .filter(c -> id.equals(c.getId())).findFirst().get().getName()));
    }
}
