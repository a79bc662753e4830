/*
 * Manages images attached to a configuration, using NewConfigurationImageParams to create new
 * ones. Images can be looked up by configuration and ConfigurationImageType, listed, loaded by id,
 * or removed by configuration and type.
 */
package org.alnovel.services.system;

import java.util.List;

import org.alnovel.model.FrameworkException;
import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.configurations.ConfigurationImageVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.images.ConfigurationImagesListData;
import org.alnovel.model.system.images.NewConfigurationImageParams;

/**
 * Service interface for configuration image.
 */
public interface ConfigurationImageService extends BaseImageService<NewConfigurationImageParams> {

    /**
     * Looks up an image by the configuration and type pair, the same pair
     * removeByConfigurationAndType removes by.
     */
    ConfigurationImageVO getImageVO(ConfigurationVO configuration, ConfigurationImageType type) throws FrameworkException;

    ConfigurationImagesListData getListData(ConfigurationVO configurationVO) throws FrameworkException;

    List<ConfigurationImageVO> list(ConfigurationVO configurationVO) throws FrameworkException;

    void removeByConfigurationAndType(ConfigurationVO configurationVO, ConfigurationImageType type) throws FrameworkException;

    ConfigurationImageVO load(Long id) throws FrameworkException;
}
