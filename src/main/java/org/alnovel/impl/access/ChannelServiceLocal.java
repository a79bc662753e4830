/*
 * Joins the public ChannelService with CRUD on Channel, with Void data params, and adds getters
 * for single channels, a full listing and lookups by internal name. Only getMobile, getMobileVO,
 * getSms, getWebServices, listAll and find declare FrameworkException, so the other getters need
 * no handling for it.
 */
package org.alnovel.impl.access;

import java.util.List;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.system.Network;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.channels.ChannelDTO;
import org.alnovel.model.access.channels.ChannelData;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.services.access.ChannelService;

/**
 * Local interface of the channels service.
 */
public interface ChannelServiceLocal extends ChannelService, CRUDServiceLocal<Channel, ChannelDTO, ChannelData, Void> {

    Channel getEasyInvoice();

    Channel getMain();

    Channel getMobile() throws FrameworkException;

    ChannelVO getMobileVO() throws FrameworkException;

    Channel getPos();

    Channel getSms() throws FrameworkException;

    Channel getTicket();

    Channel getWebServices() throws FrameworkException;

    List<Channel> listAll() throws FrameworkException;

    Channel load(String internalName);

    /**
     * Unlike load, this lookup also takes a Network and declares FrameworkException.
     */
    Channel find(String internalName, Network network) throws FrameworkException;

}
