/*
 * Exercises the access client services through the ManagedStart context. Each test builds its own
 * access client type with a unique name and a limit of one client per user, so tests never share
 * limits. The activation test chains its steps in order: enable the type in the global
 * administrators' product, register a user, create the client, get its activation code, activate
 * it as that user, and find it by the returned token.
 */
package org.alnovel.impl.access;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.alnovel.testing.ManagedStart.registerAdmin;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.alnovel.entities.users.BasicUser;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.impl.utils.persistence.EntityManagerHandler;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.access.InvalidAccessClientException;
import org.alnovel.model.access.clients.AccessClientActionParams;
import org.alnovel.model.access.clients.AccessClientDTO;
import org.alnovel.model.access.clients.AccessClientDataParams;
import org.alnovel.model.access.clients.AccessClientLocatorVO;
import org.alnovel.model.access.principaltypes.AccessClientPrincipalTypeDTO;
import org.alnovel.model.access.principaltypes.MemberAccessClientPermission;
import org.alnovel.model.access.principaltypes.PrincipalTypeNature;
import org.alnovel.model.access.principaltypes.PrincipalTypeVO;
import org.alnovel.model.users.products.AdminProductDTO;
import org.alnovel.model.users.users.UserLocatorVO;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Access clients: a client of a user is created unassigned and logged, up to the type's maximum; an activated client is
 * found by its token; unknown tokens are refused.
 */
@ExtendWith(ManagedStart.class)
class AccessClientTest {

    /**
     * Looked up when JUnit constructs each test instance, so the ManagedStart context must already
     * be running by then.
     */
    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void createsUnassignedClientsUpToTheMaximum() {
        final Long typeId = newType();
        final Long userId = registerAdmin();

        final Long id = asSystem(status -> save(typeId, userId, "First"));
        // The client and its log row must both record UNASSIGNED; the first query also checks that
        // the client belongs to the user.
        assertEquals(List.of("UNASSIGNED"), jdbc.queryForList("select status from access_clients where id = ? and user_id = ?", String.class, id, userId));
        assertEquals(List.of("UNASSIGNED"), jdbc.queryForList("select status from access_client_logs where access_client_id = ?", String.class, id));

        // The type allows one client per user, so a second one for the same user is refused.
        assertThrows(MaxItemsException.class, () -> asSystem(status -> save(typeId, userId, "Second")));
    }

    @Test
    void activatedClientIsFoundByItsToken() {
        final Long typeId = newType();
        // The type is enabled in the product of the global administrators
        asSystem(status -> {
            final ProductServiceLocal products = bean(ProductServiceLocal.class);
            // The product of the group whose admin group type is GLOBAL.
            final Long productId = jdbc.queryForObject("select admin_product_id from groups where admin_group_type = 'GLOBAL'", Long.class);
            final AdminProductDTO dto = (AdminProductDTO) products.getData(productId).getDto();
            // Only the entry for the new type is enabled; entries for other types keep their
            // settings.
            dto.getMyAccessClients().stream().filter(c -> typeId.equals(c.getAccessClientType().getId())).forEach(c -> c.setEnable(true));
            return products.save(dto);
        });
        final Long userId = registerAdmin();
        final Long id = asSystem(status -> save(typeId, userId, "Client"));
        // The activation code is read in its own system transaction before activation.
        final String code = asSystem(status -> {
            final AccessClientActionParams params = new AccessClientActionParams();
            params.setAccessClient(new AccessClientLocatorVO(id));
            return bean(AccessClientServiceImpl.class).getActivationCode(params);
        });
        // Session data built directly for the user, so the next step runs as that user.
        final SessionData user = asSystem(status -> SessionDataFactory.direct(bean(EntityManagerHandler.class).find(BasicUser.class, userId)).build());
        // Activation runs as the user in a read-write transaction and returns the token that later
        // access uses.
        final String token = bean(InvokerHandler.class).runAsInTransaction(user, TransactionLevel.READ_WRITE,
                status -> bean(AccessClientServiceImpl.class).activate(code, null).getToken());

        // Looking the token up from an arbitrary address must give back the same client id.
        assertEquals(id, asSystem(status -> bean(AccessClientServiceLocal.class).findForAccess(null, "198.51.100.1", token).getId()));
    }

    @Test
    void unknownTokenIsRefused() {
        // An address of its own, as each unknown token counts against the address
        final String address = "198.51.100." + (1 + System.nanoTime() % 254);
        // For example, a nanoTime of 1000 gives 1000 % 254 = 238 and so the address
        // 198.51.100.239.
        asSystem(status -> {
            assertThrows(InvalidAccessClientException.class, () -> bean(AccessClientServiceLocal.class).findForAccess(null, address, "none" + System.nanoTime()));
            return null;
        });
    }

    private Long newType() {
        return asSystem(status -> {
            final PrincipalTypeServiceLocal service = bean(PrincipalTypeServiceLocal.class);
            final AccessClientPrincipalTypeDTO dto = (AccessClientPrincipalTypeDTO) service.getDataForNew(PrincipalTypeNature.ACCESS_CLIENT).getDto();
            // nanoTime makes each type's internal name unique, so every call creates a separate
            // type.
            final String internalName = "ac" + System.nanoTime();
            dto.setInternalName(internalName);
            dto.setName("Client " + internalName);
            dto.setPluralName("Clients " + internalName);
            // One client per user, the limit that the first test relies on.
            dto.setMaximumPerUser(1);
            dto.setPermission(MemberAccessClientPermission.ALL);
            dto.setAllowManualCreation(true);
            return service.save(dto);
        });
    }

    private Long save(final Long typeId, final Long userId, final String name) {
        final AccessClientServiceLocal service = bean(AccessClientServiceLocal.class);
        final AccessClientDataParams params = new AccessClientDataParams();
        // The service prepares the new client's DTO for this type and user; only its name is
        // filled in, and save returns the new id.
        params.setType(new PrincipalTypeVO(typeId));
        params.setUser(new UserLocatorVO(userId));
        final AccessClientDTO dto = service.getDataForNew(params).getDto();
        dto.setName(name);
        return service.save(dto);
    }
}
