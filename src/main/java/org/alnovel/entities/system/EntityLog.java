/*
 * JPA entity for one row of entity_logs, recording an event on an entity: when, by which user,
 * over which channel and remote address, what kind of event and type, and the ids of the entity,
 * its owner and a related entity. Child property log rows hang off it and cascade with it. Each of
 * the three indexes leads with type and pairs it with one id column, so lookups are expected to
 * filter by type plus one id.
 */
package org.alnovel.entities.system;

import java.util.Date;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.model.system.entitylogs.EntityActionLog;
import org.alnovel.model.system.entitylogs.EntityLogEvent;
import org.alnovel.model.system.entitylogs.EntityLogType;

/**
 * Log for entity edit operations
 */
@Entity
@Table(name = "entity_logs", indexes = {
		@Index(name = "ix_type_ownerEntityId", columnList = "type, owner_entity_id"),
		@Index(name = "ix_type_relatedEntityId", columnList = "type, related_entity_id"),
		@Index(name = "ix_type_entityId", columnList = "type, entity_id")
})
public class EntityLog extends NetworkedEntity implements DefinesNetwork {
	// Fixed value keeps the serialized form compatible when the class changes; changing it makes
	// earlier serialized instances fail to deserialize.
	static final long serialVersionUID = 6093797388658248772L;

	@Basic
	@Column(name = "date", nullable = false)
	private Date date;
	// Nullable wrapper: a stored NULL reads as false through isPrivateEntity.
	@Basic
	@Column(name = "private_entity", nullable = true)
	private Boolean privateEntity;
	// Lazy and nullable, so an event may have no user; the user is loaded on first access, which
	// needs an open persistence context.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "by_id", nullable = true)
	private BasicUser by;
	@Basic(optional = false)
	@Column(name = "channel", nullable = false)
	private String channel;
	@Basic(optional = false)
	@Column(name = "remote_address", nullable = false)
	private String remoteAddress;
	// Stored as the constant's name, so renaming an EntityLogEvent constant leaves existing rows
	// unreadable.
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "event", nullable = false)
	private EntityLogEvent event;
	// Primitive, so an instance never given an id persists 0 rather than failing the non-null
	// column.
	@Basic
	@Column(name = "entity_id", nullable = false)
	private long entityId;
	// Also stored by name; it is the leading column of every index on this table.
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "type", nullable = false)
	private EntityLogType type;
	@Basic
	@Enumerated(EnumType.STRING)
	@Column(name = "entity_action_log", nullable = true)
	private EntityActionLog entityActionLog;
	@Basic
	@Column(name = "owner_entity_id", nullable = true)
	private Long ownerEntityId;
	@Basic
	@Column(name = "related_entity_id", nullable = true)
	private Long relatedEntityId;
	@Basic
	@Column(name = "name", nullable = false)
	private String name;
	@Basic
	@Column(name = "name_prefix", nullable = true)
	private String namePrefix;
	// Primitive, so it defaults to false when never set.
	@Basic
	@Column(name = "as_manager", nullable = false)
	private boolean asManager;
	// Nullable lazy link exposed through the DefinesNetwork accessors below.
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "network_id", nullable = true)
	private Network network;

	// The foreign key is owned by the entityLog field on EntityPropertyLog, so each child must
	// point back here itself; cascade ALL persists and removes children with this log, and loaded
	// children come sorted by name.
	@OneToMany(cascade = CascadeType.ALL, mappedBy = "entityLog")
	@OrderBy(value = "name ASC")
	private List<EntityPropertyLog> propertyLogs;

	public BasicUser getBy() {
		return by;
	}

	public String getChannel() {
		return channel;
	}

	public Date getDate() {
		return date;
	}

	public EntityActionLog getEntityActionLog() {
		return entityActionLog;
	}

	public long getEntityId() {
		return entityId;
	}

	public EntityLogEvent getEvent() {
		return event;
	}

	public String getName() {
		return name;
	}

	public String getNamePrefix() {
		return namePrefix;
	}

	@Override
	public Network getNetwork() {
		return network;
	}

	public Long getOwnerEntityId() {
		return ownerEntityId;
	}

	public List<EntityPropertyLog> getPropertyLogs() {
		return propertyLogs;
	}

	public Long getRelatedEntityId() {
		return relatedEntityId;
	}

	public String getRemoteAddress() {
		return remoteAddress;
	}

	public EntityLogType getType() {
		return type;
	}

	public boolean isAsManager() {
		return asManager;
	}

	// Null-safe: both NULL and FALSE give false.
	public boolean isPrivateEntity() {
		return Boolean.TRUE.equals(privateEntity);
	}

	public void setAsManager(final boolean asManager) {
		this.asManager = asManager;
	}

	public void setBy(final BasicUser by) {
		this.by = by;
	}

	public void setChannel(final String channel) {
		this.channel = channel;
	}

	public void setDate(final Date date) {
		this.date = date;
	}

	public void setEntityActionLog(final EntityActionLog entityActionLog) {
		this.entityActionLog = entityActionLog;
	}

	public void setEntityId(final long entityId) {
		this.entityId = entityId;
	}

	public void setEvent(final EntityLogEvent event) {
		this.event = event;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setNamePrefix(final String namePrefix) {
		this.namePrefix = namePrefix;
	}

	@Override
	public void setNetwork(final Network network) {
		this.network = network;
	}

	public void setOwnerEntityId(final Long ownerEntityId) {
		this.ownerEntityId = ownerEntityId;
	}

	// Accepts null, which is stored as a NULL column value.
	public void setPrivateEntity(final Boolean privateEntity) {
		this.privateEntity = privateEntity;
	}

	// Stores the list reference as given and sets no back-reference on the children.
	public void setPropertyLogs(final List<EntityPropertyLog> propertyLogs) {
		this.propertyLogs = propertyLogs;
	}

	public void setRelatedEntityId(final Long relatedEntityId) {
		this.relatedEntityId = relatedEntityId;
	}

	public void setRemoteAddress(final String remoteAddress) {
		this.remoteAddress = remoteAddress;
	}

	public void setType(final EntityLogType type) {
		this.type = type;
	}
}
