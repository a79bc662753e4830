package org.alnovel.services.access;

import java.util.List;

import org.alnovel.model.access.channels.ChannelDTO;
import org.alnovel.model.access.channels.ChannelData;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.services.CRUDService;

/**
 * Service for managing the channels through which the system is accessed.
 */
public interface ChannelService extends CRUDService<ChannelDTO, ChannelData, Void> {

    List<ChannelVO> list();

}
