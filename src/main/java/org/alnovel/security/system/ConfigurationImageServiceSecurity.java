/*
 * Guards images attached to a configuration by mapping each operation onto the rules held by
 * ConfigurationServiceSecurity. Listing requires view access on the configuration. Creation,
 * removal and the editable flag of the list data depend on the right to manage the configuration's
 * content. Single-image lookups by id, or by configuration and type, go to the local service as
 * they are.
 */
package org.alnovel.security.system;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.ConfigurationImage;
import org.alnovel.impl.system.ConfigurationImageServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.system.configurations.ConfigurationImageType;
import org.alnovel.model.system.configurations.ConfigurationImageVO;
import org.alnovel.model.system.configurations.ConfigurationVO;
import org.alnovel.model.system.images.ConfigurationImagesListData;
import org.alnovel.model.system.images.NewConfigurationImageParams;
import org.alnovel.security.Security;
import org.alnovel.services.system.ConfigurationImageService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class ConfigurationImageServiceSecurity extends
        BaseImageServiceSecurity<ConfigurationImage, NewConfigurationImageParams> implements ConfigurationImageService {
    @Autowired
    private ConfigurationServiceSecurity configurationServiceSecurity;
    @Autowired
    private ConfigurationImageServiceLocal configurationImageService;

    public ConfigurationImageServiceSecurity() {
        super(ConfigurationImage.class);
    }

    @Override
    public ConfigurationImageVO getImageVO(ConfigurationVO configuration, @NotNull ConfigurationImageType type) {
        // Passed straight to the local service, with no configuration check at this level.
        return configurationImageService.getImageVO(configuration, type);
    }

    @Override
    public ConfigurationImageServiceLocal getImplementation() {
        return configurationImageService;
    }

    @Override
    public ConfigurationImagesListData getListData(ConfigurationVO configurationVO) throws FrameworkException {
        Configuration configuration = conversionHandler.convert(Configuration.class, configurationVO);
        configurationServiceSecurity.checkViewAccess(configuration);
        ConfigurationImagesListData data = configurationImageService.getListData(configurationVO);
        // The view check has already passed; the editable flag comes from the separate
        // manage-content rule, so a viewer without content rights gets read-only data.
        data.setEditable(configurationServiceSecurity.hasManageContent(configuration));
        return data;
    }

    @Override
    public boolean hasManageAccess(ConfigurationImage image) {
        try {
            // The throwing check is used as a test here: a denial turns into false instead of
            // propagating.
            configurationServiceSecurity.checkManageContent(image.getConfiguration());
            return true;
        } catch (PermissionDeniedException e) {
            return false;
        }
    }

    @Override
    public List<ConfigurationImageVO> list(ConfigurationVO configurationVO) throws FrameworkException {
        Configuration configuration = conversionHandler.convert(Configuration.class, configurationVO);
        // If the VO converts to null, the view check is skipped and the call still reaches the
        // local service.
        if (configuration != null) {
            configurationServiceSecurity.checkViewAccess(configuration);
        }
        return configurationImageService.list(configurationVO);
    }

    @Override
    public ConfigurationImageVO load(@NotNull Long id) throws FrameworkException {
        return configurationImageService.load(id);
    }

    @Override
    public void removeByConfigurationAndType(ConfigurationVO configurationVO, ConfigurationImageType type) throws FrameworkException {
        Configuration configuration = conversionHandler.convert(Configuration.class, configurationVO);
        // Content management on the configuration is required before the image of that type is
        // removed.
        configurationServiceSecurity.checkManageContent(configuration);
        configurationImageService.removeByConfigurationAndType(configurationVO, type);
    }

    @Override
    protected void checkCreateNew(NewConfigurationImageParams param) {
        // The configuration is loaded by the id in the params, and its content must then be
        // manageable.
        Configuration configuration = find(Configuration.class, param.getConfigurationId());
        configurationServiceSecurity.checkManageContent(configuration);
    }

}
