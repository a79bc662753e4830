package org.alnovel.entities.banking;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.DefinesNetwork;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.scripts.UsesScript;

/**
 * The status flow allows to define statuses for the transfers
 * 
 */
@SuppressWarnings("serial")
@Entity
@Table(name = "transfer_status_flows")
@Cacheable(true)
public class TransferStatusFlow extends ConfigurationEntity implements DefinesNetwork, UsesScript {

    /**
     * The network
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    /**
     * The script executed for this flow
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "script_id")
    private CustomScript script;

    /**
     * The parameters sent to the script execution
     */
    @Basic
    @Lob
    @Column(name = "script_parameters")
    private String scriptParameters;

    /**
     * The statuses on this flow
     */
    @OneToMany(mappedBy = "flow")
    @OrderBy("name")
    private List<TransferStatus> statuses = new ArrayList<TransferStatus>();

    /**
     * {@inheritDoc}
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.TRANSFER_STATUS_FLOWS;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Network getNetwork() {
        // The network column is nullable, so this can return null. Statuses of this flow report
        // the same value.
        return network;
    }

    /**
     * @return the script
     */
    public CustomScript getScript() {
        return script;
    }

    /**
     * @return the scriptParameters
     */
    public String getScriptParameters() {
        return scriptParameters;
    }

    public CustomScriptUsedInType getScriptUsedInType() {
        // The value is fixed for every flow, whether or not a script is set.
        return CustomScriptUsedInType.TRANSFER_STATUS_FLOW;
    }

    /**
     * @return the statuses
     */
    public List<TransferStatus> getStatuses() {
        // The statuses list is the inverse side, mapped by each status's flow. Adding a status
        // here does not link it in the database; the status's own flow must be set. The list is
        // ordered by name only when loaded, and in-memory additions are not re-sorted.
        return statuses;
    }

    /**
     * @param network
     *            the network to set
     */
    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    /**
     * @param script
     *            the script to set
     */
    public void setScript(final CustomScript script) {
        this.script = script;
    }

    /**
     * @param scriptParameters
     *            the scriptParameters to set
     */
    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    /**
     * @param statuses
     *            the statuses to set
     */
    public void setStatuses(final List<TransferStatus> statuses) {
        // Replacing this list does not change which flow any status belongs to in the database.
        this.statuses = statuses;
    }

}
