/*
 * A per-network setting that attaches a custom script, with optional parameter text, to service
 * calls. Services and operations are each stored as one text value, and a blank value there means
 * the interceptor is not narrowed on that axis, as isAllServices and isAllOperations report. The
 * enabled flag switches it on or off without deleting it, and getScriptUsedInType tags the
 * script's use as a service interceptor.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.alnovel.entities.ConfigurationOrderableEntity;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.utils.StringHelper;

@Entity
@Table(name = "service_interceptors")
@Cacheable
public class ServiceInterceptor extends ConfigurationOrderableEntity implements DefinesNetwork, UsesScript {

    static final long serialVersionUID = 5174048768055840465L;

    /**
     * Both the network and script joins are non-nullable, so both must be set before persisting.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id", nullable = false)
    private Network network;
    /**
     * A primitive flag, so a new instance starts disabled until setEnabled(true) is called.
     */
    @Basic
    @Column(name = "enabled", nullable = false)
    private boolean enabled;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "script_id", nullable = false)
    private CustomScript script;
    /**
     * Stored as large text; the shown code does not parse or check it.
     */
    @Basic
    @Lob
    @Column(name = "script_parameters")
    private String scriptParameters;
    /**
     * The restriction lists are kept as raw text; a blank value means all services or all
     * operations.
     */
    @Basic
    @Lob
    @Column(name = "services")
    private String services;
    @Basic
    @Lob
    @Column(name = "operations")
    private String operations;

    @Override
    public Network getNetwork() {
        return network;
    }

    public String getOperations() {
        return operations;
    }

    public CustomScript getScript() {
        return script;
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    /**
     * Always the same constant, identifying this entity type as the place where its script is
     * used.
     */
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.SERVICE_INTERCEPTOR;
    }

    public String getServices() {
        return services;
    }

    /**
     * Judged by StringHelper.isBlank on the stored text, so clearing operations widens the
     * interceptor to every operation.
     */
    public boolean isAllOperations() {
        return StringHelper.isBlank(operations);
    }

    public boolean isAllServices() {
        return StringHelper.isBlank(services);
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

    public void setOperations(final String operations) {
        this.operations = operations;
    }

    public void setScript(final CustomScript script) {
        this.script = script;
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    public void setServices(final String services) {
        this.services = services;
    }

}
