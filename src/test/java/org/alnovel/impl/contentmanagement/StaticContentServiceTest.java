/*
 * Checks the static content service against the default configuration: getDataForNew with a nature
 * and a configuration yields a DTO whose class follows the nature, which is filled in, saved and
 * read back. Tests that edit the shared global contents call setRollbackOnly so nothing they
 * change is committed; the others commit and rely on unique text from System.nanoTime. The pay
 * header test runs in the session of a freshly created network through InvokerHandler, so
 * ConfigurationHandler.getDefault is read within that network's session. Help natures are also
 * read from their original texts and rendered through a content script.
 */
package org.alnovel.impl.contentmanagement;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.Map;

import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.Network;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.CustomScriptServiceLocal;
import org.alnovel.impl.system.NetworkServiceLocal;
import org.alnovel.model.access.Role;
import org.alnovel.model.contentmanagement.staticcontents.BaseStaticContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.FrontendHelpContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.HelpContentDefinitionType;
import org.alnovel.model.contentmanagement.staticcontents.PayFooterContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.PayHeaderContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentDataParams;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;
import org.alnovel.model.contentmanagement.staticcontents.UserHelpContentDTO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.networks.NetworkDTO;
import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.DefaultScriptFunction;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.testing.ManagedStart;
import org.alnovel.utils.StringHelper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Static contents: a configuration's content of a nature edited (rolled back), a pay header content saved in a
 * network's configuration, help read only for help natures and the original helps read, the frontend help opened and
 * edited, a help rendered with its content script, and the contents populated in the global configuration.
 */
@ExtendWith(ManagedStart.class)
class StaticContentServiceTest {

    @Test
    void contentOfTheGlobalConfigurationSavedAsCustomized() {
        asSystem(status -> {
            final StaticContentServiceLocal service = bean(StaticContentServiceLocal.class);
            final ConfigurationVO configuration = new ConfigurationVO(bean(ConfigurationHandler.class).getDefault().getId());
            final StaticContentDataParams params = new StaticContentDataParams();
            params.setConfiguration(configuration);
            params.setNature(StaticContentNature.PAY_FOOTER);
            // The DTO comes back typed as the base class; its concrete class follows the
            // PAY_FOOTER nature, as the cast on load shows.
            final BaseStaticContentDTO dto = service.getDataForNew(params).getDto();
            dto.setContent("<footer>Paid with us " + System.nanoTime() + "</footer>");
            final Long id = service.save(dto);

            final PayFooterContentDTO loaded = (PayFooterContentDTO) service.load(id);
            assertEquals(dto.getContent(), loaded.getContent());
            // The test never calls setCustomized, so saving content on the global configuration
            // alone marks it customized.
            assertTrue(loaded.isCustomized());
            // The configuration holds one content of each nature, edited in place
            assertEquals(id, bean(ConfigurationHandler.class).getDefault().getStaticContent(StaticContentNature.PAY_FOOTER).getId());
            // Rolls back so the global footer keeps its stored text for other tests.
            status.setRollbackOnly();
            return null;
        });
    }

    @Test
    void payHeaderContentSavedInANetwork() {
        // The network is saved and committed in its own transaction, so the next transactions can
        // find it.
        final Long networkId = asSystem(status -> {
            final NetworkDTO dto = new NetworkDTO();
            dto.setName("Network " + System.nanoTime());
            dto.setInternalName("n" + System.nanoTime());
            dto.setEnabled(true);
            return bean(NetworkServiceLocal.class).save(dto);
        });
        // The network's configuration inherits the contents it doesn't customize
        final Network network = asSystem(status -> bean(NetworkServiceLocal.class).find(networkId));
        // Runs as the system within the network, read-write, so the content below is saved in that
        // network's configuration.
        bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.system(network), TransactionLevel.READ_WRITE, status -> {
            final StaticContentServiceLocal service = bean(StaticContentServiceLocal.class);
            final StaticContentDataParams params = new StaticContentDataParams();
            params.setConfiguration(new ConfigurationVO(bean(ConfigurationHandler.class).getDefault().getId()));
            params.setNature(StaticContentNature.PAY_HEADER);
            final PayHeaderContentDTO dto = (PayHeaderContentDTO) service.getDataForNew(params).getDto();
            // The flag is set explicitly here, while the global footer test relied on the save
            // alone.
            dto.setCustomized(true);
            dto.setContent("<header>Pay here " + System.nanoTime() + "</header>");
            final Long id = service.save(dto);

            assertEquals(dto.getContent(), service.load(id).getContent());
            assertEquals(id, bean(ConfigurationHandler.class).getDefault().getStaticContent(StaticContentNature.PAY_HEADER).getId());
            return null;
        });
    }

    @Test
    void originalHelpOnlyForHelpNatures() {
        asSystem(status -> {
            // HEADER is no help nature, so reading its original help throws
            // IllegalArgumentException.
            assertThrows(IllegalArgumentException.class, () -> bean(StaticContentServiceLocal.class).readOriginalHelp(StaticContentNature.HEADER));
            return null;
        });
    }

    @Test
    void originalHelpsRead() {
        asSystem(status -> {
            // Each of the four help natures must have a non-blank original text; the supplier
            // names the failing nature in the failure message.
            for (final StaticContentNature nature : EnumSet.of(StaticContentNature.ADMIN_HELP, StaticContentNature.USER_HELP, StaticContentNature.MOBILE_HELP, StaticContentNature.MOBILE_POS_HELP)) {
                assertTrue(StringHelper.isNotBlank(bean(StaticContentServiceLocal.class).readOriginalHelp(nature)), nature::name);
            }
            return null;
        });
    }

    @Test
    void frontendHelpOpenedAndEdited() {
        asSystem(status -> {
            final StaticContentServiceLocal service = bean(StaticContentServiceLocal.class);
            // The frontend help already exists in the global configuration, so it is opened by id
            // with getData rather than created.
            final Long id = bean(ConfigurationHandler.class).getDefault().getStaticContent(StaticContentNature.FRONTEND_HELP).getId();
            final FrontendHelpContentDTO dto = (FrontendHelpContentDTO) service.getData(id).getDto();
            dto.setContent("<p>Help " + System.nanoTime() + "</p>");
            service.save(dto);
            // Reading again through getData checks the edit within the same transaction, before
            // the rollback discards it.
            assertEquals(dto.getContent(), service.getData(id).getDto().getContent());
            status.setRollbackOnly();
            return null;
        });
    }

    @Test
    void helpRenderedWithItsContentScript() {
        asSystem(status -> {
            final CustomScriptDTO script = new CustomScriptDTO();
            script.setName("Greeting " + System.nanoTime());
            script.setType(ScriptType.CONTENT_HELPER);
            // The DEFAULT function returns a greeting value built from the script parameter who.
            script.setFunctions(Map.of(DefaultScriptFunction.DEFAULT.name(), "[greeting: 'Hello from ' + scriptParameters.who]"));
            final StaticContentDataParams params = new StaticContentDataParams();
            params.setConfiguration(new ConfigurationVO(bean(ConfigurationHandler.class).getDefault().getId()));
            params.setNature(StaticContentNature.USER_HELP);
            final UserHelpContentDTO dto = (UserHelpContentDTO) bean(StaticContentServiceLocal.class).getDataForNew(params).getDto();
            dto.setDefinitionType(HelpContentDefinitionType.CUSTOM);
            // The th:text attribute replaces the placeholder body with the greeting the script
            // supplies.
            dto.setContent("<p th:text=\"${greeting}\">Hello</p>");
            dto.setContentScript(new CustomScriptVO());
            dto.getContentScript().setId(bean(CustomScriptServiceLocal.class).save(script));
            // Parameters are key=value text; who=the help makes the greeting 'Hello from the
            // help'.
            dto.setContentScriptParameters("who=the help");
            return bean(StaticContentServiceLocal.class).save(dto);
        });
        // The user help is committed in the first transaction and rendered for the MEMBER role in
        // a second one; the expected output shows the th:text attribute removed and the body
        // replaced by the greeting.
        assertEquals("<p>Hello from the help</p>", asSystem(status -> bean(StaticContentServiceImpl.class).getHelpContent(Role.MEMBER)));
    }

    @Test
    void contentsPopulatedInTheGlobalConfiguration() {
        asSystem(status -> {
            final Configuration configuration = bean(ConfigurationHandler.class).getDefault();
            // Each of the eight listed natures must already hold non-blank content in the global
            // configuration, without any test saving it first.
            for (final StaticContentNature nature : EnumSet.of(StaticContentNature.HEADER, StaticContentNature.FOOTER, StaticContentNature.GUEST_HOME, StaticContentNature.FRONTEND_HOME,
                    StaticContentNature.FRONTEND_HELP, StaticContentNature.FRONTEND_DASHBOARD, StaticContentNature.FRONTEND_FOOTER, StaticContentNature.EMAIL_TEMPLATE)) {
                assertTrue(StringHelper.isNotBlank(configuration.getStaticContent(nature).getContent()), nature::name);
            }
            return null;
        });
    }
}
