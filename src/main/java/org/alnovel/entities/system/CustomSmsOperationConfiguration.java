/*
 * Maps the rows of the SMS operation configuration hierarchy whose discriminator is CUSTOM. It
 * adds a lazily loaded script, that script's text parameters and an execution mode. getNature and
 * getScriptUsedInType return fixed constants, tying these rows to CUSTOM and to SMS_OPERATION
 * script use. Getters and setters go through _persistence_ accessors that check the fetch group,
 * and the script accessors keep the field and its value holder in step. Name-based access and
 * cloning handle this class's own fields and hand the rest to the superclass.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationConfigurationNature;
import org.alnovel.model.system.smsoperationconfigurations.SmsOperationExecution;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@DiscriminatorValue("CUSTOM")
public class CustomSmsOperationConfiguration extends CustomizableSmsOperationConfiguration implements UsesScript, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy {

    /**
     * Reads return the value of _persistence_script_vh, which the accessors keep equal to this
     * field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "script_id")
    private CustomScript script;
    /**
     * Free text stored as a large column; not parsed here.
     */
    @Basic
    @Lob
    @Column(name = "script_parameters")
    private String scriptParameters;
    /**
     * Stored by constant name, so renaming an SmsOperationExecution constant stops existing rows
     * from mapping to it.
     */
    @Basic
    @Column(name = "operation_execution")
    @Enumerated(EnumType.STRING)
    private SmsOperationExecution operationExecution;
    static final long serialVersionUID = 5688001731763943424L;
    /**
     * Holder for the lazy script, created on demand and excluded from JPA and XML mapping.
     */
    @Transient
    @XmlTransient
    protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_script_vh;

    /**
     * Fixed value that matches this class's CUSTOM discriminator.
     */
    @Override
    public SmsOperationConfigurationNature getNature() {
        return SmsOperationConfigurationNature.CUSTOM;
    }

    public SmsOperationExecution getOperationExecution() {
        return this._persistence_get_operationExecution();
    }

    public CustomScript getScript() {
        return this._persistence_get_script();
    }

    public String getScriptParameters() {
        return this._persistence_get_scriptParameters();
    }

    /**
     * Fixed: scripts referenced from this class are classed as used by an SMS operation.
     */
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.SMS_OPERATION;
    }

    public void setOperationExecution(SmsOperationExecution operationExecution) {
        this._persistence_set_operationExecution(operationExecution);
    }

    public void setScript(CustomScript script) {
        this._persistence_set_script(script);
    }

    public void setScriptParameters(String scriptParameters) {
        this._persistence_set_scriptParameters(scriptParameters);
    }

    /**
     * Lets the superclass reset its part first, then gives the copy its own script holder and
     * clears fetch group, session and primary key, so that the copy is not tied to the original's
     * row or context.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_script_vh != null) {
            _persistence_script_vh = (org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface) _persistence_script_vh.clone();
        }
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    /**
     * The parent is ignored; the no-argument constructor builds a fresh instance.
     */
    @Override
    public Object _persistence_new(PersistenceObject parent) {
        return new CustomSmsOperationConfiguration();
    }

    /**
     * Looks up this class's three fields first, by reference match on the name, and passes any
     * other name to the superclass.
     */
    @Override
    public Object _persistence_get(String name) {
        if (name == "scriptParameters") {
            return scriptParameters;
        }
        if (name == "operationExecution") {
            return operationExecution;
        }
        if (name == "script") {
            return script;
        }
        return super._persistence_get(name);
    }

    /**
     * Assigns raw fields without fetch checks or holder updates; other names go to the superclass.
     */
    @Override
    public void _persistence_set(String name, Object v) {
        if (name == "scriptParameters") {
            scriptParameters = (String) v;
            return;
        }
        if (name == "operationExecution") {
            operationExecution = (SmsOperationExecution) v;
            return;
        }
        if (name == "script") {
            script = (CustomScript) v;
            return;
        }
        super._persistence_set(name, v);
    }

    public String _persistence_get_scriptParameters() {
        _persistence_checkFetched("scriptParameters");
        return scriptParameters;
    }

    /**
     * Checks only the fetch state before assigning; this setter raises no change event.
     */
    public void _persistence_set_scriptParameters(String scriptParameters) {
        _persistence_checkFetchedForSet("scriptParameters");
        this.scriptParameters = scriptParameters;
    }

    public SmsOperationExecution _persistence_get_operationExecution() {
        _persistence_checkFetched("operationExecution");
        return operationExecution;
    }

    public void _persistence_set_operationExecution(SmsOperationExecution operationExecution) {
        _persistence_checkFetchedForSet("operationExecution");
        this.operationExecution = operationExecution;
    }

    /**
     * First use wraps the current field in a plain ValueHolder flagged as newly created.
     */
    protected void _persistence_initialize_script_vh() {
        if (_persistence_script_vh == null) {
            _persistence_script_vh = new org.eclipse.persistence.indirection.ValueHolder(script);
            _persistence_script_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * A coordinated or newly created holder is re-synced through the getter and setter before it
     * is returned.
     */
    public org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_get_script_vh() {
        _persistence_initialize_script_vh();
        if ((_persistence_script_vh.isCoordinatedWithProperty() || _persistence_script_vh.isNewlyWeavedValueHolder())) {
            CustomScript script = _persistence_get_script();
            if (script != _persistence_script_vh.getValue()) {
                _persistence_set_script(script);
            }
        }
        return _persistence_script_vh;
    }

    /**
     * The holder is assigned first, so an instantiated one refreshes the field through the getter,
     * and an uninstantiated one leaves the field null.
     */
    public void _persistence_set_script_vh(org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface script_vh) {
        _persistence_script_vh = script_vh;
        if (script_vh.isInstantiated()) {
            CustomScript script = _persistence_get_script();
            Object scriptVHValue = script_vh.getValue();
            if (script != scriptVHValue) {
                _persistence_set_script((CustomScript) scriptVHValue);
            }
        } else {
            script = null;
        }
    }

    /**
     * Reads through the holder and caches the value in the field.
     */
    public CustomScript _persistence_get_script() {
        _persistence_checkFetched("script");
        _persistence_initialize_script_vh();
        script = (CustomScript) _persistence_script_vh.getValue();
        return script;
    }

    /**
     * The holder's current value is read into the field and then overwritten. The holder is
     * updated last, so later reads through _persistence_get_script return the new script.
     */
    public void _persistence_set_script(CustomScript script) {
        _persistence_checkFetchedForSet("script");
        _persistence_initialize_script_vh();
        this.script = (CustomScript) _persistence_script_vh.getValue();
        this.script = script;
        _persistence_script_vh.setValue(script);
    }

}
