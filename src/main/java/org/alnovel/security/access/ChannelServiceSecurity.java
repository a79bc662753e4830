/*
 * Guards the channel configuration service with the system configuration view and manage
 * permissions. Listing checks the view permission before delegating, and other CRUD operations
 * reach the local service through getImplementation.
 */
package org.alnovel.security.access;

import java.util.List;

import org.alnovel.entities.access.Channel;
import org.alnovel.impl.access.ChannelServiceLocal;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.channels.ChannelDTO;
import org.alnovel.model.access.channels.ChannelData;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.security.Security;
import org.alnovel.security.SimpleConfigurationEntityCRUDServiceSecurity;
import org.alnovel.services.access.ChannelService;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class ChannelServiceSecurity extends SimpleConfigurationEntityCRUDServiceSecurity<ChannelDTO, Channel, ChannelData, Void> implements ChannelService {

    @Autowired
    private ChannelServiceLocal channelService;

    public ChannelServiceSecurity() {
        // Channels are governed by the system configuration permissions, not the user
        // configuration ones.
        super(Channel.class, Permission.SYSTEM_CONFIGURATION_VIEW, Permission.SYSTEM_CONFIGURATION_MANAGE);
    }

    @Override
    public List<ChannelVO> list() {
        // Without the view permission this throws, and the local list is never read.
        checkViewPermission();
        return channelService.list();
    }

    @Override
    protected ChannelServiceLocal getImplementation() {
        return channelService;
    }

}
