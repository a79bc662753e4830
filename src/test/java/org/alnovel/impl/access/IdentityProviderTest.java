/*
 * Checks OpenID Connect identity providers. A provider built from getDataForNew(OIDC), with name,
 * internal name, discovery URL, client id and secret, is stored with those columns and enabled.
 * Saving rejects a missing discovery URL, a missing client secret, a malformed text colour and a
 * change of type on an existing provider. newProvider builds each valid DTO, and the tests alter
 * single fields to provoke one validation error per property.
 */
package org.alnovel.impl.access;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;
import java.util.Map;

import org.alnovel.model.ValidationException;
import org.alnovel.model.access.identityproviders.IdentityProviderType;
import org.alnovel.model.access.identityproviders.OidcIdentityProviderDTO;
import org.alnovel.testing.ManagedStart;
import org.alnovel.utils.ValidationResult;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Identity providers: a custom OpenID Connect provider is saved with its discovery URL and client; its settings are
 * validated and its type is kept.
 */
@ExtendWith(ManagedStart.class)
class IdentityProviderTest {

    private static final String DISCOVERY = "https://idp.example.com/.well-known/openid-configuration";

    private final JdbcTemplate jdbc = bean(JdbcTemplate.class);

    @Test
    void savesCustomOidcProvider() {
        final String internalName = "idp" + System.nanoTime();
        final Long id = asSystem(status -> bean(IdentityProviderServiceLocal.class).save(newProvider(internalName)));
        // newProvider never sets enabled, so the true in the expected row comes from the DTO that
        // getDataForNew supplies or from save. The map keys are the selected column names,
        // compared entry by entry.
        assertEquals(Map.of("internal_name", internalName, "discovery_url", DISCOVERY, "client_id", "client-" + internalName, "enabled", true),
                jdbc.queryForMap("select internal_name, discovery_url, client_id, enabled from identity_providers where id = ?", id));
    }

    @Test
    void settingsAreValidated() {
        final IdentityProviderServiceLocal service = bean(IdentityProviderServiceLocal.class);
        // Saved in its own transaction before the checks, so that load in the next block finds a
        // stored provider.
        final Long id = asSystem(status -> service.save(newProvider("idp" + System.nanoTime())));
        asSystem(status -> {
            // A custom provider needs a discovery URL, and every one its client secret and colours
            final OidcIdentityProviderDTO incomplete = newProvider("idp" + System.nanoTime());
            incomplete.setDiscoveryUrl(null);
            incomplete.setClientSecret(null);
            // A value that is not a colour, so textColor joins the two missing fields as the third
            // error.
            incomplete.setTextColor("blue-ish");
            final ValidationResult errors = assertThrows(ValidationException.class, () -> service.save(incomplete)).getValidation();
            // Sorting the reported properties makes the check independent of the order the
            // validator adds them; errors::toString puts the full validation result in the failure
            // message.
            assertEquals(List.of("clientSecret", "discoveryUrl", "textColor"), errors.getProperties().stream().sorted().toList(), errors::toString);
            // The type of a saved provider cannot change
            final OidcIdentityProviderDTO saved = (OidcIdentityProviderDTO) service.load(id);
            saved.setType(IdentityProviderType.GOOGLE);
            // Only type is reported, which shows that everything else in the loaded DTO still
            // passes validation.
            assertEquals(List.of("type"), assertThrows(ValidationException.class, () -> service.save(saved)).getValidation().getProperties());
            return null;
        });
    }

    private OidcIdentityProviderDTO newProvider(final String internalName) {
        // The cast relies on getDataForNew(OIDC) returning an OidcIdentityProviderDTO.
        final OidcIdentityProviderDTO dto = (OidcIdentityProviderDTO) bean(IdentityProviderServiceLocal.class).getDataForNew(IdentityProviderType.OIDC).getDto();
        dto.setName("Provider " + internalName);
        dto.setInternalName(internalName);
        dto.setDiscoveryUrl(DISCOVERY);
        dto.setClientId("client-" + internalName);
        dto.setClientSecret("secret");
        return dto;
    }
}
