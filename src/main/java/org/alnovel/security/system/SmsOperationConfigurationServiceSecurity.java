/*
 * Guards SMS operation configurations, the operations attached to an SMS channel configuration, by
 * checking the caller's rights before delegating to the local service. Rights come from one of two
 * sources: content management on the owning configuration, which counts only for TEXT operations,
 * or view and manage access on the channel configuration itself. The SMS text listing methods
 * first pass through checkConfigurationViewAccessForSms, which rejects global channels, channels
 * of another network and callers without view access, and only then call the local service.
 * Editability of returned data is then narrowed by the same rules.
 */
package org.alnovel.security.system;

import java.util.List;

import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.SmsChannelConfiguration;
import org.alnovel.entities.system.SmsOperationConfiguration;
import org.alnovel.impl.system.SmsOperationConfigurationServiceLocal;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationDTO;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationData;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationDataParams;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationVO;
import org.alnovel.model.system.smsoperationconfigurations.SmsTextsListData;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.system.SmsOperationConfigurationService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class SmsOperationConfigurationServiceSecurity
                extends
                ConfigurationEntityCRUDServiceSecurity<SmsOperationConfigurationDTO, SmsOperationConfiguration, SmsOperationConfigurationData, SmsOperationConfigurationDataParams>
                implements SmsOperationConfigurationService {

    @Autowired
    private ConfigurationServiceSecurity configurationServiceSecurity;
    @Autowired
    private ChannelConfigurationServiceSecurity channelConfigurationServiceSecurity;
    @Autowired
    private SmsOperationConfigurationServiceLocal smsOperationConfigurationService;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    public SmsOperationConfigurationServiceSecurity() {
        super(SmsOperationConfiguration.class);
    }

    @Override
    public boolean doHasViewAccess(final SmsOperationConfiguration entity) {
        // Either source of rights grants view; non-TEXT operations always fail the content check,
        // so for them only channel view access counts.
        return hasManageContent(entity) || channelConfigurationServiceSecurity.doHasViewAccess(entity.getChannelConfiguration());
    }

    public SmsTextsListData getSmsTextsListData(final Long smsChannelConfigurationId) throws FrameworkException {
        // The access check runs before any data is loaded, and its returned channel is reused
        // below to compute editability without a second lookup.
        ChannelConfiguration channelConfiguration = checkConfigurationViewAccessForSms(smsChannelConfigurationId);
        final SmsTextsListData data = smsOperationConfigurationService.getSmsTextsListData(smsChannelConfigurationId);
        // Overrides whatever the local service set, so the texts are editable only when the caller
        // manages content of the channel's parent configuration.
        data.setEditable(configurationServiceSecurity.hasManageContent(channelConfiguration.getConfiguration()));
        return data;
    }

    public boolean hasManageContent(final SmsOperationConfiguration operation) {
        // Only TEXT operations count as content; any other nature needs channel-level rights
        // instead.
        if (operation.getNature() != SmsOperationConfigurationNature.TEXT) {
            return false;
        }
        return configurationServiceSecurity.hasManageContent(operation.getChannelConfiguration().getConfiguration());
    }

    public List<SmsOperationConfigurationVO> listSmsTexts(final Long smsChannelConfigurationId) throws FrameworkException {
        // Called only for its exceptions; the returned channel isn't needed here.
        checkConfigurationViewAccessForSms(smsChannelConfigurationId);
        return smsOperationConfigurationService.listSmsTexts(smsChannelConfigurationId);
    }

    @Override
    protected void checkCreateNew(final SmsOperationConfigurationDataParams params) {
        SmsChannelConfiguration channelConfiguration = find(SmsChannelConfiguration.class, params.getChannelConfigurationId());
        SmsOperationConfigurationNature nature = params.getNature();

        // Only a TEXT operation with content rights returns early; any other case, including a
        // null nature, falls through to the channel manage check.
        if (nature == SmsOperationConfigurationNature.TEXT
                && configurationServiceSecurity.hasManageContent(channelConfiguration.getConfiguration())) {
            return;
        }

        // The user doesn't have permission to manage content, so, he must have permission to manage sms channel configurations
        channelConfigurationServiceSecurity.checkManageAccess(channelConfiguration);
    }

    @Override
    protected void customizeData(final SmsOperationConfigurationData data) {
        // Only narrows editability: data already marked non-editable is left alone.
        if (data.isEditable()) {
            ChannelConfiguration channelConfiguration = find(ChannelConfiguration.class, data.getDto().getChannelConfiguration().getId());
            // A channel configuration that isn't defined makes its messages read-only even for
            // callers with manage rights.
            if (!channelConfiguration.isDefined()) {
                // Msgs can not be edited in global channels
                data.setEditable(false);
            }
        }
    }

    @Override
    protected boolean doHasManageAccess(final SmsOperationConfiguration entity) {
        return hasManageContent(entity) || channelConfigurationServiceSecurity.doHasManageAccess(entity.getChannelConfiguration());
    }

    @Override
    protected SmsOperationConfigurationServiceLocal getImplementation() {
        return smsOperationConfigurationService;
    }

    private ChannelConfiguration checkConfigurationViewAccessForSms(final Long smsChannelConfigurationId) {
        // The lookup goes through the raw entity manager handler, so the network scope is checked
        // explicitly below.
        ChannelConfiguration channelConfiguration = rawEntityManagerHandler.find(ChannelConfiguration.class, smsChannelConfigurationId);
        if (channelConfiguration.isGlobal()) {
            throw new ValidationException(message(GeneralKeys.Errors.SMS_CHANNEL_CONFIGURATION_NOT_DEFINED));
        }
        // A channel of another network is reported as not found, not as a validation or permission
        // error.
        if (!channelConfiguration.getNetwork().equals(getSessionData().getNetwork())) {
            throw new EntityNotFoundException(ChannelConfiguration.class, smsChannelConfigurationId);
        }
        channelConfigurationServiceSecurity.checkViewAccess(channelConfiguration);
        return channelConfiguration;
    }
}
