/*
 * Persists one remotely callable web service definition: its HTTP method, URL mappings, the script
 * it runs with that script's parameters, the identity it runs as, optional username and password,
 * an optional network and an optional IP allow-list. Each public getter and setter goes through a
 * matching _persistence_ accessor, which checks the fetch group before reading or writing, and
 * each such setter fires a change event before storing. The three lazy associations (whitelist,
 * script, network) keep their value in an EclipseLink ValueHolder that is the source of truth, and
 * each read refreshes the plain field from it. Whether the service is enabled and whether IP
 * filtering applies are not stored: they are worked out from the URL mappings and from whether a
 * whitelist is linked.
 */
package org.alnovel.entities.system;

import javax.persistence.Basic;
import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.entities.ConfigurationEntity;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.system.scripts.UsesScript;
import org.alnovel.model.system.webservices.HttpMethod;
import org.alnovel.model.system.webservices.RunAs;
import org.alnovel.utils.StringHelper;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Custom web service to access the application remotely.
 * 
 */
@Entity
@Table(name = "custom_web_services")
@Cacheable(true)
public class CustomWebService extends ConfigurationEntity implements DefinesNetwork, UsesScript, PersistenceWeaved,
        PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Returns the allow-list's addresses, or null when no whitelist is linked; the fetch-checked
     * whitelist accessor runs twice per call, and either call may trigger the lazy load.
     */
    public String getIpWhitelist() {
        return _persistence_get_whitelist() == null ? null : _persistence_get_whitelist().getAddresses();
    }

    public HttpMethod getMethod() {
        return _persistence_get_method();
    }

    @Override
    public Network getNetwork() {
        return _persistence_get_network();
    }

    public String getPassword() {
        return _persistence_get_password();
    }

    public RunAs getRunAs() {
        return _persistence_get_runAs();
    }

    public CustomScript getScript() {
        return _persistence_get_script();
    }

    public String getScriptParameters() {
        return _persistence_get_scriptParameters();
    }

    @Override
    public CustomScriptUsedInType getScriptUsedInType() {
        // Fixed for the class: every web service reports WEB_SERVICE, with no column behind it.
        return CustomScriptUsedInType.WEB_SERVICE;
    }

    public String getUrlMappings() {
        return _persistence_get_urlMappings();
    }

    public String getUsername() {
        return _persistence_get_username();
    }

    public InternetAddressList getWhitelist() {
        return _persistence_get_whitelist();
    }

    /**
     * There is no enabled column: a service counts as enabled exactly when StringHelper.isNotBlank
     * accepts its URL mappings, so clearing the mappings disables it.
     */
    public boolean isEnabled() {
        return StringHelper.isNotBlank(_persistence_get_urlMappings());
    }

    /**
     * Derived from the lazy whitelist link; a null link means no IP filtering, so setting the
     * whitelist to null turns the check off.
     */
    public boolean isUseIpWhitelist() {
        return _persistence_get_whitelist() != null;
    }

    public void setMethod(final HttpMethod method) {
        _persistence_set_method(method);
    }

    @Override
    public void setNetwork(final Network network) {
        _persistence_set_network(network);
    }

    public void setPassword(final String password) {
        _persistence_set_password(password);
    }

    public void setRunAs(final RunAs runAs) {
        _persistence_set_runAs(runAs);
    }

    public void setScript(final CustomScript script) {
        _persistence_set_script(script);
    }

    public void setScriptParameters(final String scriptParameters) {
        _persistence_set_scriptParameters(scriptParameters);
    }

    public void setUrlMappings(final String urlMappings) {
        _persistence_set_urlMappings(urlMappings);
    }

    public void setUsername(final String username) {
        _persistence_set_username(username);
    }

    public void setWhitelist(final InternetAddressList whitelist) {
        _persistence_set_whitelist(whitelist);
    }

    /**
     * Required and stored by enum constant name (EnumType.STRING), so renaming a RunAs constant
     * leaves existing rows holding a name that no longer matches.
     */
    @Basic
    @Column(name = "run_as", nullable = false)
    @Enumerated(EnumType.STRING)
    private RunAs runAs;

    /**
     * Same storage rule as runAs: required, saved as the HttpMethod constant's name.
     */
    @Basic
    @Column(name = "method", nullable = false)
    @Enumerated(EnumType.STRING)
    private HttpMethod method;

    /**
     * Lazy and optional; read it through _persistence_get_whitelist, because this field is only a
     * cache of _persistence_whitelist_vh and can lag behind it.
     */
    @OneToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "whitelist_id")
    private InternetAddressList whitelist;

    /**
     * Required LOB; whether it is blank is the only thing isEnabled looks at.
     */
    @Basic
    @Lob
    @Column(name = "url_mappings", nullable = false)
    private String urlMappings;

    /**
     * Required lazy link to the script; like whitelist, the field caches _persistence_script_vh.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "script_id", nullable = false)
    private CustomScript script;

    /**
     * Optional lazy link; getNetwork returns null when no network is linked.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "network_id")
    private Network network;

    @Basic
    @Column(name = "script_parameters")
    @Lob
    private String scriptParameters;

    @Basic
    @Column(name = "password")
    private String password;

    @Basic
    @Column(name = "username")
    private String username;

    static final long serialVersionUID = -6686928108292923009L;

    /**
     * Holder for the lazy whitelist; it stays null until first accessed, and once created it, not
     * the field, carries the current value.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_whitelist_vh;

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_script_vh;

    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_network_vh;

    /**
     * Gives the clone its own copies of the three value holders, so loading or setting an
     * association on one object does not change the other. It then clears listener, fetch group,
     * session and primary key, so the copy carries none of the original's tracking state.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_whitelist_vh != null) {
            _persistence_whitelist_vh = (WeavedAttributeValueHolderInterface) _persistence_whitelist_vh.clone();
        }
        if (_persistence_script_vh != null) {
            _persistence_script_vh = (WeavedAttributeValueHolderInterface) _persistence_script_vh.clone();
        }
        if (_persistence_network_vh != null) {
            _persistence_network_vh = (WeavedAttributeValueHolderInterface) _persistence_network_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    /**
     * Ignores the argument and returns a blank instance for EclipseLink to fill.
     */
    @Override
    public Object _persistence_new(final PersistenceObject object) {
        return new CustomWebService();
    }

    // Attribute names are interned constants, so identity comparison is used
    @Override
    public Object _persistence_get(final String attribute) {
        // Raw field read with no fetch check, lazy load or change event; for whitelist, script and
        // network it returns the cached field, which may lag behind the value holder. Unknown
        // names fall through to the superclass.
        if (attribute == "runAs") {
            return runAs;
        }
        if (attribute == "method") {
            return method;
        }
        if (attribute == "whitelist") {
            return whitelist;
        }
        if (attribute == "script") {
            return script;
        }
        if (attribute == "network") {
            return network;
        }
        if (attribute == "scriptParameters") {
            return scriptParameters;
        }
        if (attribute == "password") {
            return password;
        }
        if (attribute == "urlMappings") {
            return urlMappings;
        }
        if (attribute == "username") {
            return username;
        }
        return super._persistence_get(attribute);
    }

    @Override
    public void _persistence_set(final String attribute, final Object value) {
        // Raw field write that bypasses change tracking and leaves the value holders as they were;
        // unknown names go to the superclass.
        if (attribute == "runAs") {
            runAs = (RunAs) value;
            return;
        }
        if (attribute == "method") {
            method = (HttpMethod) value;
            return;
        }
        if (attribute == "whitelist") {
            whitelist = (InternetAddressList) value;
            return;
        }
        if (attribute == "script") {
            script = (CustomScript) value;
            return;
        }
        if (attribute == "network") {
            network = (Network) value;
            return;
        }
        if (attribute == "scriptParameters") {
            scriptParameters = (String) value;
            return;
        }
        if (attribute == "password") {
            password = (String) value;
            return;
        }
        if (attribute == "urlMappings") {
            urlMappings = (String) value;
            return;
        }
        if (attribute == "username") {
            username = (String) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    public RunAs _persistence_get_runAs() {
        // The fetch check runs before the field is returned, so a partly fetched instance is dealt
        // with before runAs is read.
        _persistence_checkFetched("runAs");
        return runAs;
    }

    public void _persistence_set_runAs(final RunAs runAs) {
        _persistence_checkFetchedForSet("runAs");
        // The change event must fire before the assignment so it can carry the old value; in the
        // reverse order the event would show the new value as both old and new.
        _persistence_propertyChange("runAs", this.runAs, runAs);
        this.runAs = runAs;
    }

    public HttpMethod _persistence_get_method() {
        _persistence_checkFetched("method");
        return method;
    }

    public void _persistence_set_method(final HttpMethod method) {
        _persistence_checkFetchedForSet("method");
        _persistence_propertyChange("method", this.method, method);
        this.method = method;
    }

    /**
     * Wraps the current field value in a plain ValueHolder on first use and marks it as newly
     * created, so the next _persistence_get_whitelist_vh call resynchronises it.
     */
    protected void _persistence_initialize_whitelist_vh() {
        if (_persistence_whitelist_vh == null) {
            _persistence_whitelist_vh = new ValueHolder(whitelist);
            _persistence_whitelist_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_whitelist_vh() {
        _persistence_initialize_whitelist_vh();
        // When the holder is coordinated with the property or newly created, the whitelist is read
        // through the getter and, if it differs from the holder's value, written back through the
        // setter, so holder and field agree and a change event fires before the holder is handed
        // out.
        if (_persistence_whitelist_vh.isCoordinatedWithProperty()
                || _persistence_whitelist_vh.isNewlyWeavedValueHolder()) {
            InternetAddressList list = _persistence_get_whitelist();
            if (list != _persistence_whitelist_vh.getValue()) {
                _persistence_set_whitelist(list);
            }
        }
        return _persistence_whitelist_vh;
    }

    /**
     * Installs a holder given by the caller. If that holder is already instantiated, its value
     * goes into the property through the setter, with a change event only when it differs from the
     * current whitelist. Otherwise the field is set to null so that the next getter loads through
     * the holder and does not return a stale object.
     */
    public void _persistence_set_whitelist_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_whitelist_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            InternetAddressList list = _persistence_get_whitelist();
            Object value = valueHolder.getValue();
            if (list != value) {
                _persistence_set_whitelist((InternetAddressList) value);
            }
        } else {
            whitelist = null;
        }
    }

    public InternetAddressList _persistence_get_whitelist() {
        // Order matters: fetch check, then create the holder if missing, then let the holder's
        // value, loaded on demand, overwrite the field.
        _persistence_checkFetched("whitelist");
        _persistence_initialize_whitelist_vh();
        whitelist = (InternetAddressList) _persistence_whitelist_vh.getValue();
        return whitelist;
    }

    public void _persistence_set_whitelist(final InternetAddressList whitelist) {
        _persistence_checkFetchedForSet("whitelist");
        _persistence_initialize_whitelist_vh();
        // The old value is read back from the holder into the field before the change event, so
        // the event reports the real previous whitelist even if the field was never read;
        // afterwards the field and the holder both take the new value.
        this.whitelist = (InternetAddressList) _persistence_whitelist_vh.getValue();
        _persistence_propertyChange("whitelist", this.whitelist, whitelist);
        this.whitelist = whitelist;
        _persistence_whitelist_vh.setValue(whitelist);
    }

    /**
     * Same on-demand holder set-up as for whitelist, for the script link.
     */
    protected void _persistence_initialize_script_vh() {
        if (_persistence_script_vh == null) {
            _persistence_script_vh = new ValueHolder(script);
            _persistence_script_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_script_vh() {
        _persistence_initialize_script_vh();
        // Same resynchronisation as for whitelist: a coordinated or new holder is brought in line
        // with the getter's value before it is returned.
        if (_persistence_script_vh.isCoordinatedWithProperty() || _persistence_script_vh.isNewlyWeavedValueHolder()) {
            CustomScript script = _persistence_get_script();
            if (script != _persistence_script_vh.getValue()) {
                _persistence_set_script(script);
            }
        }
        return _persistence_script_vh;
    }

    public void _persistence_set_script_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_script_vh = valueHolder;
        // An uninstantiated holder clears the cached script so the next getter reads through the
        // holder.
        if (valueHolder.isInstantiated()) {
            CustomScript script = _persistence_get_script();
            Object value = valueHolder.getValue();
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
        // The holder's value replaces the cached field on every read.
        script = (CustomScript) _persistence_script_vh.getValue();
        return script;
    }

    public void _persistence_set_script(final CustomScript script) {
        _persistence_checkFetchedForSet("script");
        _persistence_initialize_script_vh();
        // The previous script comes from the holder, so the change event is correct even when the
        // script was never loaded.
        this.script = (CustomScript) _persistence_script_vh.getValue();
        _persistence_propertyChange("script", this.script, script);
        this.script = script;
        _persistence_script_vh.setValue(script);
    }

    /**
     * Same on-demand holder set-up, for the optional network link.
     */
    protected void _persistence_initialize_network_vh() {
        if (_persistence_network_vh == null) {
            _persistence_network_vh = new ValueHolder(network);
            _persistence_network_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_network_vh() {
        _persistence_initialize_network_vh();
        // Same resynchronisation rule as for whitelist and script, applied to network.
        if (_persistence_network_vh.isCoordinatedWithProperty() || _persistence_network_vh.isNewlyWeavedValueHolder()) {
            Network network = _persistence_get_network();
            if (network != _persistence_network_vh.getValue()) {
                _persistence_set_network(network);
            }
        }
        return _persistence_network_vh;
    }

    public void _persistence_set_network_vh(final WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_network_vh = valueHolder;
        // An instantiated holder is copied in through the setter; otherwise the cached network is
        // cleared to null.
        if (valueHolder.isInstantiated()) {
            Network network = _persistence_get_network();
            Object value = valueHolder.getValue();
            if (network != value) {
                _persistence_set_network((Network) value);
            }
        } else {
            this.network = null;
        }
    }

    public Network _persistence_get_network() {
        _persistence_checkFetched("network");
        _persistence_initialize_network_vh();
        // Field refreshed from the holder on each read; a null result means no network is linked.
        network = (Network) _persistence_network_vh.getValue();
        return network;
    }

    public void _persistence_set_network(final Network network) {
        _persistence_checkFetchedForSet("network");
        _persistence_initialize_network_vh();
        // Old network taken from the holder before the event, then field and holder both updated.
        this.network = (Network) _persistence_network_vh.getValue();
        _persistence_propertyChange("network", this.network, network);
        this.network = network;
        _persistence_network_vh.setValue(network);
    }

    public String _persistence_get_scriptParameters() {
        _persistence_checkFetched("scriptParameters");
        return scriptParameters;
    }

    public void _persistence_set_scriptParameters(final String scriptParameters) {
        _persistence_checkFetchedForSet("scriptParameters");
        // Same order as runAs: fetch check, change event with the old value, then assignment.
        _persistence_propertyChange("scriptParameters", this.scriptParameters, scriptParameters);
        this.scriptParameters = scriptParameters;
    }

    public String _persistence_get_password() {
        _persistence_checkFetched("password");
        return password;
    }

    public void _persistence_set_password(final String password) {
        _persistence_checkFetchedForSet("password");
        // The old password is passed to the change event before the assignment, as for every basic
        // property.
        _persistence_propertyChange("password", this.password, password);
        this.password = password;
    }

    public String _persistence_get_urlMappings() {
        _persistence_checkFetched("urlMappings");
        return urlMappings;
    }

    public void _persistence_set_urlMappings(final String urlMappings) {
        _persistence_checkFetchedForSet("urlMappings");
        // Setting blank mappings here disables the service through isEnabled.
        _persistence_propertyChange("urlMappings", this.urlMappings, urlMappings);
        this.urlMappings = urlMappings;
    }

    public String _persistence_get_username() {
        _persistence_checkFetched("username");
        return username;
    }

    public void _persistence_set_username(final String username) {
        _persistence_checkFetchedForSet("username");
        // Same check, notify, assign order as the other basic setters.
        _persistence_propertyChange("username", this.username, username);
        this.username = username;
    }
}
