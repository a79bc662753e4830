/*
 * Adds to the generic CRUD operations, whose data parameter is a ConfigurationVO, access to the
 * active configuration data, the default configuration, listing and paged search.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.configurations.ActiveConfigurationData;
import org.alnovel.model.system.configurations.ConfigurationDTO;
import org.alnovel.model.system.configurations.ConfigurationData;
import org.alnovel.model.system.configurations.ConfigurationDetailedVO;
import org.alnovel.model.system.configurations.ConfigurationQuery;
import org.alnovel.model.system.configurations.ConfigurationSearchData;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.services.CRUDService;
import org.alnovel.utils.Page;

/**
 * Service interface for configuration.
 */
public interface ConfigurationService extends CRUDService<ConfigurationDTO, ConfigurationData, ConfigurationVO> {

    /**
     * Takes a ConfigurationVO and declares no checked exception, unlike getDefault and list.
     */
    ActiveConfigurationData getActiveConfiguration(ConfigurationVO vo);

    ConfigurationVO getDefault() throws FrameworkException;

    ConfigurationSearchData getSearchData();

    List<ConfigurationDetailedVO> list() throws FrameworkException;

    /**
     * Returns pages of ConfigurationDetailedVO, the same element type that list returns.
     */
    Page<ConfigurationDetailedVO> search(ConfigurationQuery params);

}
