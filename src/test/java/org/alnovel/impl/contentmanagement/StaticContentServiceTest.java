package org.alnovel.impl.contentmanagement;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.alnovel.impl.access.ConfigurationHandler;
import org.alnovel.model.contentmanagement.staticcontents.BaseStaticContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.PayFooterContentDTO;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentDataParams;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Static contents: a configuration's content of a nature edited (rolled back), and help read only for help natures.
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
            final BaseStaticContentDTO dto = service.getDataForNew(params).getDto();
            dto.setContent("<footer>Paid with us " + System.nanoTime() + "</footer>");
            final Long id = service.save(dto);

            final PayFooterContentDTO loaded = (PayFooterContentDTO) service.load(id);
            assertEquals(dto.getContent(), loaded.getContent());
            assertTrue(loaded.isCustomized());
            // The configuration holds one content of each nature, edited in place
            assertEquals(id, bean(ConfigurationHandler.class).getDefault().getStaticContent(StaticContentNature.PAY_FOOTER).getId());
            status.setRollbackOnly();
            return null;
        });
    }

    @Test
    void originalHelpOnlyForHelpNatures() {
        asSystem(status -> {
            assertThrows(IllegalArgumentException.class, () -> bean(StaticContentServiceLocal.class).readOriginalHelp(StaticContentNature.HEADER));
            return null;
        });
    }
}
