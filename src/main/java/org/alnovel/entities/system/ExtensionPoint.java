/*
 * Maps an extension point to the extension_points table: a named record owned by a network that
 * ties a custom script and its parameter string to a subclass chosen by the subclass
 * discriminator. The enabled flag, the script and the parameters are plain state set through the
 * setters, while the kind is read back from the discriminator column. Each point stores its own
 * network, as DefinesNetwork requires.
 */
package org.alnovel.entities.system;

import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.scripts.UsesScript;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.NamedEntity;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;

/**
 * An extension point, which runs a custom script when events happen
 */
@Entity
@Table(name = "extension_points")
@DiscriminatorColumn(name = "subclass")
public abstract class ExtensionPoint extends NamedEntity implements DefinesNetwork, UsesScript {

    private static final long serialVersionUID = 1L;

    @Basic
    @Column(name = "enabled")
    private boolean enabled;

    /**
     * Mapped read-only onto the discriminator, so it is filled only when the row is loaded and
     * stays null on an instance not yet read from the database; getNature returns it as is.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private ExtensionPointNature nature;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "script_id")
    private CustomScript script;

    @Basic
    @Column(name = "script_parameters")
    private String scriptParameters;

    public ExtensionPointNature getNature() {
        return nature;
    }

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
    public CustomScriptUsedInType getScriptUsedInType() {
        // Every extension point, whatever its subclass, reports the same script-usage type.
        return CustomScriptUsedInType.EXTENSION_POINT;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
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
