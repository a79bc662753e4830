/*
 * Bundles what a search of access logs works with: the channel and network lists to choose from
 * and the query itself. Each field is read and written only through its plain getter and setter.
 * Each public constant pairs one field's name string with this class and with the field's element
 * or value type.
 */
package org.alnovel.model.users.accesslogs;

import java.util.List;

import org.alnovel.model.Bean;
import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.system.networks.NetworkVO;

/**
 * Data for searching access log.
 */
public class AccessLogSearchData extends Bean {

    private static final long serialVersionUID = 1L;

    /**
     * The name strings of these three constants match the private fields below, so renaming a
     * field means updating its string too.
     */
    public static final ListProperty<ChannelVO, AccessLogSearchData> CHANNELS = new ListProperty<>(AccessLogSearchData.class, "channels", ChannelVO.class);
    public static final Property<AccessLogQuery, AccessLogSearchData> QUERY = new Property<>(AccessLogSearchData.class, "query", AccessLogQuery.class);
    public static final ListProperty<NetworkVO, AccessLogSearchData> NETWORKS = new ListProperty<>(AccessLogSearchData.class, "networks", NetworkVO.class);

    /**
     * Null until set; the setter stores the given list reference directly, with no copy made here.
     */
    private List<ChannelVO> channels;
    private AccessLogQuery query;
    private List<NetworkVO> networks;

    public List<ChannelVO> getChannels() {
        return channels;
    }

    public List<NetworkVO> getNetworks() {
        return networks;
    }

    public AccessLogQuery getQuery() {
        return query;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setNetworks(final List<NetworkVO> networks) {
        this.networks = networks;
    }

    public void setQuery(final AccessLogQuery query) {
        this.query = query;
    }
}
