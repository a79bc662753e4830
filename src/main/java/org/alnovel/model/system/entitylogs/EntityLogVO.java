/*
 * Describes one entity log entry: the logged type and entityId, an ownerEntityId, the user in by
 * and the date, plus an ad type and a pair of channel configuration ids. Only by, date and type
 * have Property descriptors; the other five fields are plain bean fields with getters and setters.
 */
package org.alnovel.model.system.entitylogs;

import java.util.Date;

import org.alnovel.model.EntityVO;
import org.alnovel.model.Property;
import org.alnovel.model.marketplace.advertisements.AdType;
import org.alnovel.model.users.users.BasicUserVO;

/**
 * Value object for entity log.
 */
public class EntityLogVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public static final Property<BasicUserVO, EntityLogVO> BY = new Property<>(EntityLogVO.class, "by", BasicUserVO.class);
    public static final Property<Date, EntityLogVO> DATE = new Property<>(EntityLogVO.class, "date", Date.class);
    public static final Property<EntityLogType, EntityLogVO> TYPE = new Property<>(EntityLogVO.class, "type", EntityLogType.class);

    /**
     * Nothing here ties adType or the two channel configuration ids to type, and each stays null
     * until its setter runs.
     */
    private AdType adType;
    private BasicUserVO by;
    private Long channelConfigurationChannelId;
    private Long channelConfigurationConfigurationId;
    /**
     * getDate returns the same mutable java.util.Date instance that was set, so changing it
     * through the returned reference changes this entry.
     */
    private Date date;
    /**
     * entityId and ownerEntityId are boxed Longs and may be null, which is distinct from an id of
     * 0.
     */
    private Long entityId;
    private Long ownerEntityId;
    private EntityLogType type;

    public AdType getAdType() {
        return adType;
    }

    public BasicUserVO getBy() {
        return by;
    }

    public Long getChannelConfigurationChannelId() {
        return channelConfigurationChannelId;
    }

    public Long getChannelConfigurationConfigurationId() {
        return channelConfigurationConfigurationId;
    }

    public Date getDate() {
        return date;
    }

    public Long getEntityId() {
        return entityId;
    }

    public Long getOwnerEntityId() {
        return ownerEntityId;
    }

    public EntityLogType getType() {
        return type;
    }

    public void setAdType(final AdType adType) {
        this.adType = adType;
    }

    public void setBy(final BasicUserVO by) {
        this.by = by;
    }

    public void setChannelConfigurationChannelId(final Long channelConfigurationChannelId) {
        this.channelConfigurationChannelId = channelConfigurationChannelId;
    }

    public void setChannelConfigurationConfigurationId(final Long channelConfigurationConfigurationId) {
        this.channelConfigurationConfigurationId = channelConfigurationConfigurationId;
    }

    public void setDate(final Date date) {
        this.date = date;
    }

    public void setEntityId(final Long entityId) {
        this.entityId = entityId;
    }

    public void setOwnerEntityId(final Long ownerEntityId) {
        this.ownerEntityId = ownerEntityId;
    }

    public void setType(final EntityLogType type) {
        this.type = type;
    }
}
