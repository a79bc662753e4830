package org.alnovel.entities.users;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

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
public abstract class QuickAccess extends NetworkedEntity {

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

}
