/*
 * Alert kind with no target user, stored under discriminator SYSTEM in the alert table. It carries
 * a SystemAlertType and an optional network, and it always reports its nature as SYSTEM.
 */
package org.alnovel.entities.messaging;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.messaging.alerts.AlertNature;
import org.alnovel.model.messaging.alerts.SystemAlertType;

/**
 * An alert that has no specific user as target.
 *
 */
@Entity
@DiscriminatorValue("SYSTEM")
public class SystemAlert extends Alert implements DefinesNetwork {

    /**
     * Saved as the constant's name in a non-null column, so an alert with no type fails on flush.
     */
    @Basic
    @Column(name = "type", nullable = false)
    @Enumerated(EnumType.STRING)
    private SystemAlertType type;

    /**
     * Optional and lazily loaded; null means the alert is bound to no network.
     */
    @ManyToOne(fetch = FetchType.LAZY, optional = true)
    @JoinColumn(name = "network_id")
    private Network       network;

    static final long serialVersionUID = 5499792784620300189L;

    /**
     * Fixed value, consistent with the SYSTEM discriminator, so callers can branch without
     * instanceof.
     */
    @Override
    public AlertNature getNature() {
        return AlertNature.SYSTEM;
    }

    @Override
    public Network getNetwork() {
        return network;
    }


    @Override
    public SystemAlertType getType() {
        return type;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setType(final SystemAlertType type) {
        this.type = type;
    }

}
