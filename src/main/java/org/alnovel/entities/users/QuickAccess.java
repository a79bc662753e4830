package org.alnovel.entities.users;

import java.util.Comparator;
import java.util.Objects;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.NetworkedEntity;
import org.alnovel.entities.access.TokenPrincipalType;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.system.Network;
import org.alnovel.model.users.dashboard.QuickAccessType;

/**
 * An item shown in the quick access area of the dashboard
 */
@MappedSuperclass
public abstract class QuickAccess extends NetworkedEntity implements Comparable<QuickAccess> {

    private static final long serialVersionUID = 1L;

    /**
     * @return The accessed entity: the operation, wizard, record type or token type, whichever
     *         is set
     */
    public ConfigurationEntity getEntity() {
        if (customOperation != null) {
            return customOperation;
        } else if (customWizard != null) {
            return customWizard;
        } else if (recordType != null) {
            return recordType;
        } else {
            return tokenType;
        }
    }

    /**
     * Returns whether this quick access has the same type and entity as the given one
     */
    public boolean matches(final QuickAccess other) {
        return other != null && matches(other.getType(), other.getEntity());
    }

    /**
     * Returns whether this quick access is of the given type, to the given entity
     */
    public boolean matches(final QuickAccessType type, final ConfigurationEntity entity) {
        return getType() == type && Objects.equals(getEntity(), entity);
    }

    /**
     * Orders quick accesses by their natural order: by type, then by the accessed entity
     */
    public static final Comparator<QuickAccess> COMPARATOR = Comparator.nullsLast(Comparator.<QuickAccess>naturalOrder());

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_operation_id")
    private CustomOperation customOperation;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_wizard_id")
    private CustomWizard customWizard;

    @Basic
    @Column(name = "entity_id")
    private String entityId;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "record_type_id")
    private RecordType recordType;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "token_type_id")
    private TokenPrincipalType tokenType;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "type")
    private QuickAccessType type;


    public QuickAccess() {
    }

    /**
     * Creates a quick access of the given type, with no target entity
     */
    public QuickAccess(final QuickAccessType type) {
        this.type = type;
    }

    /**
     * Creates a quick access of the given type to the given entity
     */
    public QuickAccess(final QuickAccessType type, final ConfigurationEntity entity) {
        this(type);
        setEntity(entity);
    }

    public CustomOperation getCustomOperation() {
        return customOperation;
    }

    public CustomWizard getCustomWizard() {
        return customWizard;
    }

    public String getEntityId() {
        return entityId;
    }

    @Override
    public Network getNetwork() {
        final Object entity = getEntity();
        return entity instanceof NetworkedEntity ? ((NetworkedEntity) entity).getNetwork() : null;
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public TokenPrincipalType getTokenType() {
        return tokenType;
    }

    public QuickAccessType getType() {
        return type;
    }

    public void setCustomOperation(final CustomOperation customOperation) {
        this.customOperation = customOperation;
    }

    public void setCustomWizard(final CustomWizard customWizard) {
        this.customWizard = customWizard;
    }

    /**
     * Sets the accessed entity, in the property for its kind: operation, wizard, record type or
     * token type. Any other entity is kept by its identifier.
     */
    public void setEntity(final ConfigurationEntity entity) {
        this.customOperation = entity instanceof CustomOperation ? (CustomOperation) entity : null;
        this.customWizard = entity instanceof CustomWizard ? (CustomWizard) entity : null;
        this.recordType = entity instanceof RecordType ? (RecordType) entity : null;
        this.tokenType = entity instanceof TokenPrincipalType ? (TokenPrincipalType) entity : null;
        final boolean known = this.customOperation != null || this.customWizard != null || this.recordType != null || this.tokenType != null;
        this.entityId = entity == null || known ? null : String.valueOf(entity.getId());
    }

    public void setEntityId(final String entityId) {
        this.entityId = entityId;
    }

    public void setRecordType(final RecordType recordType) {
        this.recordType = recordType;
    }

    public void setTokenType(final TokenPrincipalType tokenType) {
        this.tokenType = tokenType;
    }

    public void setType(final QuickAccessType type) {
        this.type = type;
    }

    /**
     * Orders by type, then by the accessed entity identifier
     */
    @Override
    public int compareTo(final QuickAccess other) {
        if (other == null) {
            return -1;
        }
        final int c = Comparator.nullsLast(Comparator.<QuickAccessType>naturalOrder()).compare(getType(), other.getType());
        if (c != 0) {
            return c;
        }
        return Comparator.nullsLast(Comparator.<String>naturalOrder()).compare(entityKey(), other.entityKey());
    }

    private String entityKey() {
        final ConfigurationEntity entity = getEntity();
        return entity == null ? entityId : String.valueOf(entity.getId());
    }

}
