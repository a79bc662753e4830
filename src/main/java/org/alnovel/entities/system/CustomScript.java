/*
 * Persists a script definition: an optional owning network, a script type, named function bodies,
 * the other scripts it depends on, a parameters text and a run-as-system flag. Every public getter
 * and setter passes through a matching _persistence_ accessor. On reads that accessor checks the
 * attribute against the loaded fetch group. On writes it also reports the old and new value as a
 * property change before storing. The network is reached through a value holder that the accessors
 * keep in step with the plain field. Access by attribute name goes through _persistence_get and
 * _persistence_set, which skip all of those checks.
 */
package org.alnovel.entities.system;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.system.scripts.UsesScript;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * This entity defines scripts which can be developed to complement Alnovel features.
 */
@Entity
@Table(name = "custom_scripts")
@Cacheable(true)
public class CustomScript extends ConfigurationEntity implements DefinesNetwork, UsesScript, PersistenceWeaved,
        PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Loaded lazily; the accessors read and write it through _persistence_network_vh, and this
     * field only mirrors the holder's last value.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "type")
    private ScriptType type;

    /**
     * Function name to code, kept in its own table keyed by script_id, with a non-null name column
     * and each body stored as a large object.
     */
    @ElementCollection
    @CollectionTable(name = "custom_script_functions", joinColumns = @JoinColumn(name = "script_id"))
    @MapKeyColumn(name = "function", nullable = false)
    @Lob
    @Column(name = "code")
    private Map<String, String> functions = new HashMap<String, String>();

    /**
     * Scripts this one relies on, linked through a join table from script_id to library_id; one
     * script may be a dependency of many others.
     */
    @ManyToMany
    @JoinTable(name = "custom_script_dependencies", joinColumns = @JoinColumn(name = "script_id"), inverseJoinColumns = @JoinColumn(name = "library_id"))
    private Set<CustomScript> dependencies = new HashSet<CustomScript>();

    @Basic
    @Lob
    @Column(name = "parameters")
    private String parameters;

    @Basic
    @Column(name = "run_as_system")
    private boolean isRunAsSystem;

    static final long serialVersionUID = -6479513841817303931L;

    // Value holder used for lazy loading of the network
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_network_vh;

    public CustomScript() {
    }

    public Set<CustomScript> getDependencies() {
        return _persistence_get_dependencies();
    }

    public Map<String, String> getFunctions() {
        return _persistence_get_functions();
    }

    @Override
    public Network getNetwork() {
        return _persistence_get_network();
    }

    public String getParameters() {
        return _persistence_get_parameters();
    }

    /**
     * A constant that reads no field, so no fetch check is needed.
     */
    @Override
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.SCRIPT;
    }

    public ScriptType getType() {
        return _persistence_get_type();
    }

    public boolean isRunAsSystem() {
        return _persistence_get_isRunAsSystem();
    }

    public void setDependencies(final Set<CustomScript> dependencies) {
        _persistence_set_dependencies(dependencies);
    }

    /**
     * Stores the caller's map itself, then rewrites null bodies in that same map to empty strings;
     * e.g. {"init": null, "run": "x()"} ends as {"init": "", "run": "x()"}. The change event is
     * raised before the rewrite, so listeners may still see nulls. A null map is stored as is.
     */
    public void setFunctions(final Map<String, String> functions) {
        _persistence_set_functions(functions);

        // Do not allow null functions
        if (functions != null) {
            for (final Map.Entry<String, String> entry : functions.entrySet()) {
                if (entry.getValue() == null) {
                    // Writes through to the stored map because it is the same object; a map whose
                    // entries reject setValue makes this throw.
                    entry.setValue("");
                }
            }
        }
    }

    @Override
    public void setNetwork(final Network network) {
        _persistence_set_network(network);
    }

    public void setParameters(final String parameters) {
        _persistence_set_parameters(parameters);
    }

    public void setRunAsSystem(final boolean isRunAsSystem) {
        _persistence_set_isRunAsSystem(isRunAsSystem);
    }

    public void setType(final ScriptType type) {
        _persistence_set_type(type);
    }

    /**
     * Prepares a copy of this entity. The parent resets its own state first. The network holder is
     * then cloned so the copy does not share lazy-load state with the source. Finally the
     * inherited listener, fetch group, session and primary key are cleared so the copy is detached
     * from the source's tracking.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_network_vh != null) {
            _persistence_network_vh = (WeavedAttributeValueHolderInterface) _persistence_network_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        return new CustomScript();
    }

    /**
     * Returns fields directly, with no fetch check, lazy load or event; for network this is the
     * bare field, which can lag the holder. Other names go to the parent class.
     */
    @Override
    public Object _persistence_get(final String attribute) {
        if (attribute == "functions") {
            return functions;
        }
        if (attribute == "type") {
            return type;
        }
        if (attribute == "isRunAsSystem") {
            return isRunAsSystem;
        }
        if (attribute == "parameters") {
            return parameters;
        }
        if (attribute == "network") {
            return network;
        }
        if (attribute == "dependencies") {
            return dependencies;
        }
        return super._persistence_get(attribute);
    }

    /**
     * Raw counterpart of _persistence_get: casts and assigns without events, and for network
     * updates only the field, not the holder. A null value for isRunAsSystem fails when unboxed.
     */
    @Override
    public void _persistence_set(final String attribute, final Object value) {
        if (attribute == "functions") {
            functions = (Map) value;
            return;
        }
        if (attribute == "type") {
            type = (ScriptType) value;
            return;
        }
        if (attribute == "isRunAsSystem") {
            isRunAsSystem = (Boolean) value;
            return;
        }
        if (attribute == "parameters") {
            parameters = (String) value;
            return;
        }
        if (attribute == "network") {
            network = (Network) value;
            return;
        }
        if (attribute == "dependencies") {
            dependencies = (Set) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public Map _persistence_get_functions() {
        _persistence_checkFetched("functions");
        return functions;
    }

    /**
     * The event carries the previous map; the new one is stored by reference.
     */
    public void _persistence_set_functions(final Map functions) {
        _persistence_checkFetchedForSet("functions");
        _persistence_propertyChange("functions", this.functions, functions);
        this.functions = functions;
    }

    public ScriptType _persistence_get_type() {
        _persistence_checkFetched("type");
        return type;
    }

    public void _persistence_set_type(final ScriptType type) {
        _persistence_checkFetchedForSet("type");
        _persistence_propertyChange("type", this.type, type);
        this.type = type;
    }

    public boolean _persistence_get_isRunAsSystem() {
        _persistence_checkFetched("isRunAsSystem");
        return isRunAsSystem;
    }

    public void _persistence_set_isRunAsSystem(final boolean isRunAsSystem) {
        _persistence_checkFetchedForSet("isRunAsSystem");
        _persistence_propertyChange("isRunAsSystem", new Boolean(this.isRunAsSystem), new Boolean(isRunAsSystem));
        this.isRunAsSystem = isRunAsSystem;
    }

    public String _persistence_get_parameters() {
        _persistence_checkFetched("parameters");
        return parameters;
    }

    public void _persistence_set_parameters(final String parameters) {
        _persistence_checkFetchedForSet("parameters");
        _persistence_propertyChange("parameters", this.parameters, parameters);
        this.parameters = parameters;
    }

    /**
     * Creates the holder only on first need, wrapping whatever the field holds then, and flags it
     * as new so _persistence_get_network_vh reconciles it.
     */
    protected void _persistence_initialize_network_vh() {
        if (_persistence_network_vh == null) {
            _persistence_network_vh = new ValueHolder(network);
            _persistence_network_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Before handing out the holder, a coordinated or newly created one is compared with the
     * current network and rewritten through the setter if it holds a different object.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_network_vh() {
        _persistence_initialize_network_vh();
        if (_persistence_network_vh.isCoordinatedWithProperty() || _persistence_network_vh.isNewlyWeavedValueHolder()) {
            final Network network = _persistence_get_network();
            if (network != _persistence_network_vh.getValue()) {
                _persistence_set_network(network);
            }
        }
        return _persistence_network_vh;
    }

    /**
     * Installs a holder supplied from outside. An instantiated holder's value is compared with the
     * current network and passed to the setter if it differs. Otherwise the field is cleared, so
     * the next read takes the value from the holder.
     */
    public void _persistence_set_network_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_network_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            final Network network = _persistence_get_network();
            final Object value = valueHolder.getValue();
            if (network != value) {
                _persistence_set_network((Network) value);
            }
        } else {
            this.network = null;
        }
    }

    /**
     * Reads through the holder on every call and copies the result into the field.
     */
    public Network _persistence_get_network() {
        _persistence_checkFetched("network");
        _persistence_initialize_network_vh();
        network = (Network) _persistence_network_vh.getValue();
        return network;
    }

    /**
     * The field is refreshed from the holder before the event, so the reported old value is the
     * holder's current one. For example, with a null field and a holder holding A, setting B
     * reports A to B. The field and the holder then both take the new network.
     */
    public void _persistence_set_network(final Network network) {
        _persistence_checkFetchedForSet("network");
        _persistence_initialize_network_vh();
        this.network = (Network) _persistence_network_vh.getValue();
        _persistence_propertyChange("network", this.network, network);
        this.network = network;
        _persistence_network_vh.setValue(network);
    }

    public Set _persistence_get_dependencies() {
        _persistence_checkFetched("dependencies");
        return dependencies;
    }

    public void _persistence_set_dependencies(final Set dependencies) {
        _persistence_checkFetchedForSet("dependencies");
        _persistence_propertyChange("dependencies", this.dependencies, dependencies);
        this.dependencies = dependencies;
    }

}
