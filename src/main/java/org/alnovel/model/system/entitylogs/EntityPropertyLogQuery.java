/*
 * Search criteria for entity property logs, carried as a plain bean. Each criterion is a nullable
 * field with its own getter and setter, and nothing here checks or combines them. Filters cover
 * who made the change, the entity by id or name, the event, free keywords, the network, a date
 * period, a record type and the log type, and orderBy chooses the sort.
 */
package org.alnovel.model.system.entitylogs;

import java.util.Set;

import org.alnovel.model.QueryParameters;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.model.users.recordtypes.SystemRecordTypeVO;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.utils.DatePeriodDTO;

/**
 * Query parameters for entity property log.
 */
public class EntityPropertyLogQuery extends QueryParameters {

    /**
     * Fixed version for Java serialization; changing it makes previously serialized queries fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Boolean, so the flag has three states: true, false, or null when not given.
     */
    private Boolean asManager;
    private BasicUserVO by;
    private Long entityId;
    private String entityName;
    private EntityLogEvent event;
    private String keywords;
    private NetworkVO network;
    /**
     * Also a boxed Boolean, so a caller must test for null before unboxing; a plain if on
     * getOnlyGlobal() throws NullPointerException when the flag is unset.
     */
    private Boolean onlyGlobal;
    /**
     * EntityPropertyLogOrderBy has only DATE, so this field is either DATE or null.
     */
    private EntityPropertyLogOrderBy orderBy;
    private DatePeriodDTO period;
    private SystemRecordTypeVO recordType;
    private EntityLogType type;
    private Set<EntityLogTypeFilter> typeFilters;
    private BasicUserVO user;

    public Boolean getAsManager() {
        return asManager;
    }

    public BasicUserVO getBy() {
        return by;
    }

    public Long getEntityId() {
        return entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public EntityLogEvent getEvent() {
        return event;
    }

    public String getKeywords() {
        return keywords;
    }

    public NetworkVO getNetwork() {
        return network;
    }

    public Boolean getOnlyGlobal() {
        return onlyGlobal;
    }

    public EntityPropertyLogOrderBy getOrderBy() {
        return orderBy;
    }

    public DatePeriodDTO getPeriod() {
        return period;
    }

    public SystemRecordTypeVO getRecordType() {
        return recordType;
    }

    public EntityLogType getType() {
        return type;
    }

    public Set<EntityLogTypeFilter> getTypeFilters() {
        return typeFilters;
    }

    public BasicUserVO getUser() {
        return user;
    }

    public void setAsManager(final Boolean asManager) {
        this.asManager = asManager;
    }

    public void setBy(final BasicUserVO by) {
        this.by = by;
    }

    public void setEntityId(final Long entityId) {
        this.entityId = entityId;
    }

    public void setEntityName(final String entityName) {
        this.entityName = entityName;
    }

    public void setEvent(final EntityLogEvent event) {
        this.event = event;
    }

    public void setKeywords(final String keywords) {
        this.keywords = keywords;
    }

    public void setNetwork(final NetworkVO network) {
        this.network = network;
    }

    public void setOnlyGlobal(final Boolean onlyGlobal) {
        this.onlyGlobal = onlyGlobal;
    }

    public void setOrderBy(final EntityPropertyLogOrderBy orderBy) {
        this.orderBy = orderBy;
    }

    public void setPeriod(final DatePeriodDTO period) {
        this.period = period;
    }

    public void setRecordType(final SystemRecordTypeVO recordType) {
        this.recordType = recordType;
    }

    public void setType(final EntityLogType type) {
        this.type = type;
    }

    /**
     * Stores the caller's set itself, not a copy, so later changes to that set show through
     * getTypeFilters.
     */
    public void setTypeFilters(final Set<EntityLogTypeFilter> typeFilters) {
        this.typeFilters = typeFilters;
    }

    public void setUser(final BasicUserVO user) {
        this.user = user;
    }
}
