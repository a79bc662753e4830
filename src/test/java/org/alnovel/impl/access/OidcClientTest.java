/*
 * Checks OpenID Connect clients. A client saved with just a name, an internal name and a redirect
 * URI comes back with a generated 64-character secret and its internal name as client id, is
 * enabled, and can be found by that client id. Saving rejects scopes that lack what they depend
 * on, and a short secret. Dynamic registration is refused. newClient builds each DTO from
 * getDataForNew, and the tests change scopes and secret to provoke errors.
 */
package org.alnovel.impl.access;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.alnovel.model.ValidationException;
import org.alnovel.model.access.oidcclients.OidcClientDTO;
import org.alnovel.model.access.oidcclients.Scope;
import org.alnovel.server.model.access.oidc.RegisterRequest;
import org.alnovel.services.access.OidcRegisterException;
import org.alnovel.testing.ManagedStart;
import org.alnovel.utils.ValidationResult;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * OpenID Connect clients: a client is saved with a generated secret and its internal name as client id; scopes are
 * validated; dynamic registration is refused while disabled.
 */
@ExtendWith(ManagedStart.class)
class OidcClientTest {

    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void savesClient() {
        final String internalName = "oc" + System.nanoTime();
        final String secret = asSystem(status -> {
            final OidcClientDTO dto = newClient(internalName);
            bean(OidcClientServiceLocal.class).save(dto);
            // newClient sets no secret, so the value read here is the one save generated and wrote
            // back into the DTO.
            return dto.getSecret();
        });
        // The length is the only property of the secret checked here; its characters are compared
        // with the stored row below.
        assertEquals(64, secret.length());
        // client_id equals the internal name, since nothing else gave the client an id.
        assertEquals(Map.of("client_id", internalName, "secret", secret, "enabled", true),
                jdbc.queryForMap("select client_id, secret, enabled from oidc_clients where internal_name = ?", internalName));
        asSystem(status -> {
            // The lookup by client id runs in a later transaction, after the save's transaction
            // has ended.
            assertEquals(internalName, bean(OidcClientServiceLocal.class).getByClientId(internalName).getInternalName());
            return null;
        });
    }

    @Test
    void scopesAreValidated() {
        asSystem(status -> {
            final OidcClientServiceLocal service = bean(OidcClientServiceLocal.class);
            // Profile needs openid, and the secret is 64 characters
            final OidcClientDTO noOpenid = newClient("oc" + System.nanoTime());
            // Profile alone, without openid, together with a 5-character secret, gives exactly two
            // errors.
            noOpenid.setScopes(Set.of(Scope.PROFILE));
            noOpenid.setSecret("short");
            final ValidationResult errors = assertThrows(ValidationException.class, () -> service.save(noOpenid)).getValidation();
            // Sorting makes the check independent of the order in which the errors are added.
            assertEquals(List.of("scopes", "secret"), errors.getProperties().stream().sorted().toList(), errors::toString);
            // Account scopes need the accounts
            final OidcClientDTO accounts = newClient("oc" + System.nanoTime());
            // openid is present this time, so the only error is that ACCOUNT_STATUS needs
            // accounts, which the client does not set.
            accounts.setScopes(Set.of(Scope.OPENID, Scope.ACCOUNT_STATUS));
            assertEquals(List.of("accounts"), assertThrows(ValidationException.class, () -> service.save(accounts)).getValidation().getProperties());
            return null;
        });
    }

    @Test
    void dynamicRegistrationIsDisabled() {
        asSystem(status -> {
            final RegisterRequest request = new RegisterRequest();
            // A redirect URI is set so the request is not empty; registerDynamic must still throw
            // OidcRegisterException.
            request.setRedirectUris(List.of("https://app.example.com/callback"));
            assertThrows(OidcRegisterException.class, () -> bean(OidcClientServiceLocal.class).registerDynamic(request));
            return null;
        });
    }

    private OidcClientDTO newClient(final String internalName) {
        // Redirect URIs are set here as one string, unlike the list that RegisterRequest takes.
        final OidcClientDTO dto = (OidcClientDTO) bean(OidcClientServiceLocal.class).getDataForNew(null).getDto();
        dto.setName("Client " + internalName);
        dto.setInternalName(internalName);
        dto.setRedirectUris("https://app.example.com/callback");
        return dto;
    }
}
