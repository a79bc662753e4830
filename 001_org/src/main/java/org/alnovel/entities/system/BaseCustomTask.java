package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.alnovel.entities.ConfigurationEntity;

/**
 * Base of the tasks implemented by custom scripts
 */
@MappedSuperclass
public abstract class BaseCustomTask extends ConfigurationEntity implements DefinesNetwork {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "script_id")
    private CustomScript script;

    @Basic
    @Column(name = "script_parameters")
    private String scriptParameters;

    @Override
    public Network getNetwork() {
        return network;
    }

    public CustomScript getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    @Override
    public void setNetwork(final Network network) {
        this.network = network;
    }

    public void setScript(final CustomScript script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

}
