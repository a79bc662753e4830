/*
 * Mapped superclass for tasks backed by a custom script. Each holds a lazily loaded network and
 * script plus a free-form parameters string. The public getters and setters for the two relations
 * go through the _persistence_get and _persistence_set methods, which create a value holder on
 * demand, call the fetch checks, report changes and keep the plain field and the holder in step.
 * _persistence_post_clone gives a clone its own holders.
 */
package org.alnovel.entities.system;

import org.alnovel.model.system.scripts.UsesScript;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationEntity;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;

/**
 * Base of the tasks implemented by custom scripts
 */
@MappedSuperclass
public abstract class BaseCustomTask extends ConfigurationEntity implements DefinesNetwork, UsesScript {

    private static final long serialVersionUID = 1L;

    /**
     * Lazy relation, so the field may not hold the loaded network. Read it through getNetwork.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "script_id")
    private CustomScript script;

    /**
     * Plain column, read and written directly without a value holder.
     */
    @Basic
    @Column(name = "script_parameters")
    private String scriptParameters;

    @Override
    public Network getNetwork() {
        // Goes through the weaved getter so the lazy holder is resolved before the value is
        // returned.
        return _persistence_get_network();
    }

    public CustomScript getScript() {
        return _persistence_get_script();
    }

    public String getScriptParameters() {
        return scriptParameters;
    }

    @Override
    public void setNetwork(final Network network) {
        // Calling the weaved setter sends the change to change tracking and the value holder, not
        // only to the field.
        _persistence_set_network(network);
    }

    public void setScript(final CustomScript script) {
        _persistence_set_script(script);
    }

    public void setScriptParameters(final String scriptParameters) {
        this.scriptParameters = scriptParameters;
    }

    // EclipseLink weaving support

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_network_vh;

    /**
     * Wraps the current field value in a new ValueHolder only when none exists, and flags it as
     * newly weaved so _persistence_get_network_vh resynchronises it on first use.
     */
    protected void _persistence_initialize_network_vh() {
        if (_persistence_network_vh == null) {
            _persistence_network_vh = new ValueHolder(network);
            _persistence_network_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_network_vh() {
        _persistence_initialize_network_vh();
        // For a holder that is coordinated with the property or newly created, reads the value
        // through the weaved getter and writes it back through the weaved setter if it differs
        // from the holder's value, so the holder handed out matches the field.
        if (_persistence_network_vh.isCoordinatedWithProperty() || _persistence_network_vh.isNewlyWeavedValueHolder()) {
            final Network network = _persistence_get_network();
            if (network != _persistence_network_vh.getValue()) {
                _persistence_set_network(network);
            }
        }
        return _persistence_network_vh;
    }

    public void _persistence_set_network_vh(final WeavedAttributeValueHolderInterface holder) {
        _persistence_network_vh = holder;
        // An instantiated holder already carries its value, which is copied into the field through
        // the setter when it differs. For an uninstantiated holder the field is cleared, so the
        // next read goes through the holder.
        if (holder.isInstantiated()) {
            final Network network = _persistence_get_network();
            final Object value = holder.getValue();
            if (network != value) {
                _persistence_set_network((Network) value);
            }
        } else {
            this.network = null;
        }
    }

    public Network _persistence_get_network() {
        // Calls _persistence_checkFetched for the attribute first, then takes the value from the
        // holder and caches it in the field.
        _persistence_checkFetched("network");
        _persistence_initialize_network_vh();
        network = (Network) _persistence_network_vh.getValue();
        return network;
    }

    public void _persistence_set_network(final Network network) {
        _persistence_checkFetchedForSet("network");
        _persistence_initialize_network_vh();
        // The field is refreshed from the holder first, so the change event reports the real old
        // value. Field and holder then both receive the new value. If network A was loaded and B
        // is set, the event carries A to B. Skipping the refresh could report a stale field value
        // as the old one.
        this.network = (Network) _persistence_network_vh.getValue();
        _persistence_propertyChange("network", this.network, network);
        this.network = network;
        _persistence_network_vh.setValue(network);
    }

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_script_vh;

    /**
     * Same scheme as the network holder, applied to the script relation.
     */
    protected void _persistence_initialize_script_vh() {
        if (_persistence_script_vh == null) {
            _persistence_script_vh = new ValueHolder(script);
            _persistence_script_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_script_vh() {
        _persistence_initialize_script_vh();
        if (_persistence_script_vh.isCoordinatedWithProperty() || _persistence_script_vh.isNewlyWeavedValueHolder()) {
            final CustomScript script = _persistence_get_script();
            if (script != _persistence_script_vh.getValue()) {
                _persistence_set_script(script);
            }
        }
        return _persistence_script_vh;
    }

    /**
     * Mirrors _persistence_set_network_vh: an instantiated holder's value is copied into the
     * field, otherwise the field is cleared.
     */
    public void _persistence_set_script_vh(final WeavedAttributeValueHolderInterface holder) {
        _persistence_script_vh = holder;
        if (holder.isInstantiated()) {
            final CustomScript script = _persistence_get_script();
            final Object value = holder.getValue();
            if (script != value) {
                _persistence_set_script((CustomScript) value);
            }
        } else {
            this.script = null;
        }
    }

    public CustomScript _persistence_get_script() {
        _persistence_checkFetched("script");
        _persistence_initialize_script_vh();
        script = (CustomScript) _persistence_script_vh.getValue();
        return script;
    }

    public void _persistence_set_script(final CustomScript script) {
        _persistence_checkFetchedForSet("script");
        // Same order as for the network: initialise the holder, refresh the old value, report the
        // change, then write the field and the holder.
        _persistence_initialize_script_vh();
        this.script = (CustomScript) _persistence_script_vh.getValue();
        _persistence_propertyChange("script", this.script, script);
        this.script = script;
        _persistence_script_vh.setValue(script);
    }

    @Override
    public Object _persistence_post_clone() {
        // Runs the parent's post-clone step before replacing this class's holders.
        super._persistence_post_clone();
        // Clones each existing holder so the clone and the original do not share one, and a later
        // set on one leaves the other unchanged. Null holders stay null and are created on demand.
        if (_persistence_network_vh != null) {
            _persistence_network_vh = (WeavedAttributeValueHolderInterface) _persistence_network_vh.clone();
        }
        if (_persistence_script_vh != null) {
            _persistence_script_vh = (WeavedAttributeValueHolderInterface) _persistence_script_vh.clone();
        }
        return this;
    }

}
