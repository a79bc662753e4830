/*
 * Checks that an agreement saved under a system session bound to a newly created network is stored
 * against that network. It then checks that the agreement's content is served at version 1, both
 * by default and when asked by number, while version 2 is not found. The network is created first
 * through asSystem, because the agreement's session is built from it with
 * SessionDataFactory.system(network). The reads run in their own READ_ONLY transaction after the
 * READ_WRITE one that saved has returned.
 */
package org.alnovel.impl.access;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.alnovel.entities.system.Network;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.access.agreements.AgreementContentVO;
import org.alnovel.model.access.agreements.AgreementDTO;
import org.alnovel.model.access.agreements.AgreementVO;
import org.alnovel.model.system.networks.NetworkDTO;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Agreements: an agreement is saved in its network, its content served at the current version, the first.
 */
@ExtendWith(ManagedStart.class)
class AgreementTest {

    @Test
    void savesAgreementInNetwork() {
        // The nanoTime suffix keeps this run's network and agreement internal names apart from
        // earlier runs, as both reuse it.
        final String internalName = "ag" + System.nanoTime();
        final Network network = asSystem(status -> {
            final NetworkDTO dto = new NetworkDTO();
            dto.setName("Network " + internalName);
            dto.setInternalName(internalName);
            dto.setEnabled(true);
            // save returns the new network's id, and find turns it back into the Network entity
            // that the later sessions are built from.
            return bean(NetworkServiceLocal.class).find(bean(NetworkServiceLocal.class).save(dto));
        });
        final AgreementServiceLocal service = bean(AgreementServiceLocal.class);
        final Long id = bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.system(network), TransactionLevel.READ_WRITE, status -> {
            // Starts from the DTO that getDataForNew fills in, so any defaults it sets are kept
            // and only name, internal name and content are set here.
            final AgreementDTO dto = service.getDataForNew(null).getDto();
            dto.setName("Terms " + internalName);
            dto.setInternalName(internalName);
            dto.setContent("The terms");
            return service.save(dto);
        });
        // Reads the column straight through JDBC, so the check sees the stored row rather than
        // what the service reports; a list holding one id also shows exactly one row matched.
        assertEquals(List.of(network.getId()), bean(JdbcTemplate.class).queryForList("select network_id from agreements where id = ?", Long.class, id));

        bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.system(network), TransactionLevel.READ_ONLY, status -> {
            assertEquals(1, service.load(id).getCurrentVersion());
            // A null version asks for the current one; the result reports both the version served
            // and the last one, here both 1 after the first save.
            final AgreementContentVO content = service.getContent(new AgreementVO(id), null, null);
            assertEquals(List.of("The terms", 1, 1), List.of(content.getContent(), content.getContentVersion(), content.getLastVersion()));
            // The current version, asked by number, is served too; a later one doesn't exist
            assertEquals("The terms", service.getContent(new AgreementVO(id), 1, null).getContent());
            // Version 2 was never created, so asking for it must fail with EntityNotFoundException
            // rather than fall back to the current version.
            assertThrows(EntityNotFoundException.class, () -> service.getContent(new AgreementVO(id), 2, null));
            return null;
        });
    }
}
