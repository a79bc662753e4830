package org.alnovel.entities.users;

import java.util.Comparator;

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
     * Creates a quick access of the given type to the given entity, which is kept in the property
     * for its kind: operation, wizard, record type or token type. Any other entity is kept by id.
     */
    public QuickAccess(final QuickAccessType type, final ConfigurationEntity entity) {
        this(type);
        if (entity instanceof CustomOperation) {
            this.customOperation = (CustomOperation) entity;
        } else if (entity instanceof CustomWizard) {
            this.customWizard = (CustomWizard) entity;
        } else if (entity instanceof RecordType) {
            this.recordType = (RecordType) entity;
        } else if (entity instanceof TokenPrincipalType) {
            this.tokenType = (TokenPrincipalType) entity;
        } else if (entity != null) {
            this.entityId = String.valueOf(entity.getId());
        }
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
        return customOperation.getNetwork();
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
        return Comparator.nullsLast(Comparator.<String>naturalOrder()).compare(getEntityId(), other.getEntityId());
    }

}
