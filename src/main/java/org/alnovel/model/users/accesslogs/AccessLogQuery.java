/*
 * Search filters for the access log: network, a global-only flag, channels, a date period, a user
 * and a mobile app version, each paired with a Property constant of the same name. It extends
 * QueryParameters, and all six filters are nullable references with no defaults or checks.
 */
package org.alnovel.model.users.accesslogs;

import java.util.List;

import org.alnovel.model.ListProperty;
import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.access.channels.ChannelVO;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for searching access log.
 */
public class AccessLogQuery extends QueryParameters {

    private static final long serialVersionUID = 1L;

    public static final Property<NetworkVO, AccessLogQuery> NETWORK = new Property<>(AccessLogQuery.class, "network", NetworkVO.class);
    /**
     * onlyGlobal is a Boolean, not a boolean, so it has three states: true, false, and null for
     * not set.
     */
    public static final Property<Boolean, AccessLogQuery> ONLY_GLOBAL = new Property<>(AccessLogQuery.class, "onlyGlobal", Boolean.class);
    /**
     * channels is a List here with a ListProperty, whereas WizardWithChannelsDTO keeps channels in
     * a Set with a SetProperty.
     */
    public static final ListProperty<ChannelVO, AccessLogQuery> CHANNELS = new ListProperty<>(AccessLogQuery.class, "channels", ChannelVO.class);
    public static final Property<DatePeriodDTO, AccessLogQuery> PERIOD = new Property<>(AccessLogQuery.class, "period", DatePeriodDTO.class);
    /**
     * user filters on a BasicUserVO, not the UserVO used by StartCustomWizardParams.
     */
    public static final Property<BasicUserVO, AccessLogQuery> USER = new Property<>(AccessLogQuery.class, "user", BasicUserVO.class);
    /**
     * mobileAppVersion is a free-form string, and nothing here checks its format.
     */
    public static final Property<String, AccessLogQuery> MOBILE_APP_VERSION = new Property<>(AccessLogQuery.class, "mobileAppVersion", String.class);

    private NetworkVO network;
    private Boolean onlyGlobal;
    private List<ChannelVO> channels;
    private DatePeriodDTO period;
    private BasicUserVO user;
    private String mobileAppVersion;

    public List<ChannelVO> getChannels() {
        return channels;
    }

    public String getMobileAppVersion() {
        return mobileAppVersion;
    }

    public NetworkVO getNetwork() {
        return network;
    }

    public Boolean getOnlyGlobal() {
        return onlyGlobal;
    }

    public DatePeriodDTO getPeriod() {
        return period;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setChannels(final List<ChannelVO> channels) {
        this.channels = channels;
    }

    public void setMobileAppVersion(final String mobileAppVersion) {
        this.mobileAppVersion = mobileAppVersion;
    }

    public void setNetwork(final NetworkVO network) {
        this.network = network;
    }

    public void setOnlyGlobal(final Boolean onlyGlobal) {
        this.onlyGlobal = onlyGlobal;
    }

    public void setPeriod(final DatePeriodDTO period) {
        this.period = period;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }
}
