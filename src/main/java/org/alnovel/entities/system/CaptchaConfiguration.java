/*
 * Holds the captcha settings as an embeddable value whose eight columns are stored with the owning
 * entity. Each public getter and setter goes through a typed `_persistence_get_*` or
 * `_persistence_set_*` accessor. The accessor first makes sure the attribute is fetched and then,
 * for writes, reports the change to any registered `PropertyChangeListener` before assigning.
 * `_persistence_get` and `_persistence_set` give the same fields by attribute name, without the
 * fetch check or change events. Cloning is a shallow field copy, after which
 * `_persistence_post_clone` clears the listener, fetch group and session.
 */
package org.alnovel.entities.system;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.alnovel.model.system.configurations.CaptchaEffect;
import org.alnovel.model.system.configurations.CaptchaProvider;
import org.alnovel.utils.StringHelper;
import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.ItemLinks;
import org.eclipse.persistence.internal.jpa.rs.metadata.model.Link;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedRest;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;

/**
 * Represents the Captcha configuration
 */
@Embeddable
public class CaptchaConfiguration implements Cloneable, PersistenceWeaved, PersistenceObject, FetchGroupTracker,
        PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, PersistenceWeavedRest {

    /**
     * Stored by enum constant name, so renaming a `CaptchaProvider` constant makes existing rows
     * unreadable.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "captcha_provider")
    private CaptchaProvider provider;

    /**
     * A wrapper type, so a null column value stays null here; the no-argument constructor starts
     * it at 6.
     */
    @Basic
    @Column(name = "captcha_text_length")
    private Integer textLength;

    @Basic
    @Column(name = "captcha_text_color")
    private String textColor;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "captcha_effect")
    private CaptchaEffect effect;

    @Basic
    @Column(name = "captcha_recaptcha_key")
    private String recaptchaKey;

    @Basic
    @Column(name = "captcha_recaptcha_secret")
    private String recaptchaSecret;

    /**
     * Nullable `Boolean`; `isUseOnPublicRegistration` reads null as false.
     */
    @Basic
    @Column(name = "captcha_public_registration")
    private Boolean useOnPublicRegistration;

    /**
     * Nullable `Boolean`; `isUseOnForgotPassword` reads null as false.
     */
    @Basic
    @Column(name = "captcha_forgot_password")
    private Boolean useOnForgotPassword;

    static final long serialVersionUID = -3533564655242520199L;

    // State maintained by the persistence provider's weaving
    protected transient PropertyChangeListener _persistence_listener;
    /**
     * Unlike the neighbouring fields this one is not `transient`, so Java serialization keeps it;
     * a null fetch group means every attribute counts as fetched.
     */
    @Transient
    @XmlTransient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;
    protected transient List _persistence_relationshipInfo;
    protected transient Link _persistence_href;
    protected transient ItemLinks _persistence_links;

    /**
     * Defaults apply only to instances built with this constructor; the listener is still null
     * here, so no change events fire.
     */
    public CaptchaConfiguration() {
        provider = CaptchaProvider.INTERNAL;
        textLength = 6;
        textColor = "#202020";
        effect = CaptchaEffect.SHADOW;
        useOnPublicRegistration = true;
        useOnForgotPassword = true;
    }

    /**
     * Leaves every field null and ignores its argument; `_persistence_new` uses it, so such
     * instances carry none of the defaults until values are assigned through `_persistence_set`.
     */
    public CaptchaConfiguration(PersistenceObject object) {
    }

    /**
     * Each getter runs `_persistence_checkFetched` through its typed accessor, so reading a field
     * outside the current fetch group loads it first.
     */
    public CaptchaEffect getEffect() {
        return _persistence_get_effect();
    }

    public CaptchaProvider getProvider() {
        return _persistence_get_provider();
    }

    public String getRecaptchaKey() {
        return _persistence_get_recaptchaKey();
    }

    public String getRecaptchaSecret() {
        return _persistence_get_recaptchaSecret();
    }

    public String getTextColor() {
        return _persistence_get_textColor();
    }

    public Integer getTextLength() {
        return _persistence_get_textLength();
    }

    /**
     * Reports only whether a secret is present, as judged by `StringHelper.isNotBlank`, and does
     * not return the value.
     */
    public boolean isRecaptchaSecretSet() {
        return StringHelper.isNotBlank(_persistence_get_recaptchaSecret());
    }

    /**
     * `Boolean.TRUE.equals` maps both false and null to false.
     */
    public boolean isUseOnForgotPassword() {
        return Boolean.TRUE.equals(_persistence_get_useOnForgotPassword());
    }

    public boolean isUseOnPublicRegistration() {
        return Boolean.TRUE.equals(_persistence_get_useOnPublicRegistration());
    }

    public void setEffect(final CaptchaEffect effect) {
        this._persistence_set_effect(effect);
    }

    public void setProvider(final CaptchaProvider provider) {
        this._persistence_set_provider(provider);
    }

    public void setRecaptchaKey(final String recaptchaKey) {
        this._persistence_set_recaptchaKey(recaptchaKey);
    }

    public void setRecaptchaSecret(final String recaptchaSecret) {
        this._persistence_set_recaptchaSecret(recaptchaSecret);
    }

    public void setTextColor(final String textColor) {
        this._persistence_set_textColor(textColor);
    }

    public void setTextLength(final Integer textLength) {
        this._persistence_set_textLength(textLength);
    }

    /**
     * Takes a primitive, so these two setters can never store null; only `_persistence_set` can.
     */
    public void setUseOnForgotPassword(final boolean useOnForgotPassword) {
        this._persistence_set_useOnForgotPassword(useOnForgotPassword);
    }

    public void setUseOnPublicRegistration(final boolean useOnPublicRegistration) {
        this._persistence_set_useOnPublicRegistration(useOnPublicRegistration);
    }

    /**
     * Clearing these three keeps a clone from reporting changes to the original's listener,
     * sharing its fetch group or holding its session; relationship info, links and the refresh
     * flag stay as copied.
     */
    public Object _persistence_post_clone() {
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        return this;
    }

    /**
     * `Object.clone` copies every field by reference, which works because the class implements
     * `Cloneable`; any throwable is passed on unchanged through `rethrow`.
     */
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Returns an empty instance; the argument is not used by the constructor it calls.
     */
    public Object _persistence_new(PersistenceObject object) {
        return new CaptchaConfiguration(object);
    }

    // Attribute names are interned constants, so they are compared by reference
    public Object _persistence_get(String attribute) {
        if (attribute == "recaptchaKey") {
            return recaptchaKey;
        }
        if (attribute == "recaptchaSecret") {
            return recaptchaSecret;
        }
        if (attribute == "provider") {
            return provider;
        }
        if (attribute == "effect") {
            return effect;
        }
        if (attribute == "textLength") {
            return textLength;
        }
        if (attribute == "useOnPublicRegistration") {
            return useOnPublicRegistration;
        }
        if (attribute == "textColor") {
            return textColor;
        }
        if (attribute == "useOnForgotPassword") {
            return useOnForgotPassword;
        }
        // Reached for an unknown name, or for a name equal in content but not the same `String`
        // instance, since the checks compare references.
        return null;
    }

    /**
     * Same reference comparison as `_persistence_get`; an unknown name is silently ignored, and a
     * value of the wrong type throws `ClassCastException` from the cast.
     */
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "recaptchaKey") {
            recaptchaKey = (String) value;
            return;
        }
        if (attribute == "recaptchaSecret") {
            recaptchaSecret = (String) value;
            return;
        }
        if (attribute == "provider") {
            provider = (CaptchaProvider) value;
            return;
        }
        if (attribute == "effect") {
            effect = (CaptchaEffect) value;
            return;
        }
        if (attribute == "textLength") {
            textLength = (Integer) value;
            return;
        }
        if (attribute == "useOnPublicRegistration") {
            useOnPublicRegistration = (Boolean) value;
            return;
        }
        if (attribute == "textColor") {
            textColor = (String) value;
            return;
        }
        if (attribute == "useOnForgotPassword") {
            useOnForgotPassword = (Boolean) value;
            return;
        }
    }

    /**
     * Checking the fetch group before the read makes an unfetched attribute load instead of
     * returning a stale null.
     */
    public String _persistence_get_recaptchaKey() {
        _persistence_checkFetched("recaptchaKey");
        return recaptchaKey;
    }

    /**
     * The order matters: the fetch check loads the current value, the change event then carries
     * that old value, and only afterwards is the field overwritten.
     */
    public void _persistence_set_recaptchaKey(String recaptchaKey) {
        _persistence_checkFetchedForSet("recaptchaKey");
        _persistence_propertyChange("recaptchaKey", this.recaptchaKey, recaptchaKey);
        this.recaptchaKey = recaptchaKey;
    }

    public String _persistence_get_recaptchaSecret() {
        _persistence_checkFetched("recaptchaSecret");
        return recaptchaSecret;
    }

    public void _persistence_set_recaptchaSecret(String recaptchaSecret) {
        _persistence_checkFetchedForSet("recaptchaSecret");
        _persistence_propertyChange("recaptchaSecret", this.recaptchaSecret, recaptchaSecret);
        this.recaptchaSecret = recaptchaSecret;
    }

    public CaptchaProvider _persistence_get_provider() {
        _persistence_checkFetched("provider");
        return provider;
    }

    public void _persistence_set_provider(CaptchaProvider provider) {
        _persistence_checkFetchedForSet("provider");
        _persistence_propertyChange("provider", this.provider, provider);
        this.provider = provider;
    }

    public CaptchaEffect _persistence_get_effect() {
        _persistence_checkFetched("effect");
        return effect;
    }

    public void _persistence_set_effect(CaptchaEffect effect) {
        _persistence_checkFetchedForSet("effect");
        _persistence_propertyChange("effect", this.effect, effect);
        this.effect = effect;
    }

    public Integer _persistence_get_textLength() {
        _persistence_checkFetched("textLength");
        return textLength;
    }

    public void _persistence_set_textLength(Integer textLength) {
        _persistence_checkFetchedForSet("textLength");
        _persistence_propertyChange("textLength", this.textLength, textLength);
        this.textLength = textLength;
    }

    public Boolean _persistence_get_useOnPublicRegistration() {
        _persistence_checkFetched("useOnPublicRegistration");
        return useOnPublicRegistration;
    }

    public void _persistence_set_useOnPublicRegistration(Boolean useOnPublicRegistration) {
        _persistence_checkFetchedForSet("useOnPublicRegistration");
        _persistence_propertyChange("useOnPublicRegistration", this.useOnPublicRegistration, useOnPublicRegistration);
        this.useOnPublicRegistration = useOnPublicRegistration;
    }

    public String _persistence_get_textColor() {
        _persistence_checkFetched("textColor");
        return textColor;
    }

    public void _persistence_set_textColor(String textColor) {
        _persistence_checkFetchedForSet("textColor");
        _persistence_propertyChange("textColor", this.textColor, textColor);
        this.textColor = textColor;
    }

    public Boolean _persistence_get_useOnForgotPassword() {
        _persistence_checkFetched("useOnForgotPassword");
        return useOnForgotPassword;
    }

    public void _persistence_set_useOnForgotPassword(Boolean useOnForgotPassword) {
        _persistence_checkFetchedForSet("useOnForgotPassword");
        _persistence_propertyChange("useOnForgotPassword", this.useOnForgotPassword, useOnForgotPassword);
        this.useOnForgotPassword = useOnForgotPassword;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return _persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        _persistence_listener = listener;
    }

    /**
     * Events fire only when the references differ. For example, `setTextLength(6)` on a default
     * instance boxes 6 through `Integer.valueOf`, gets the cached instance already held, and fires
     * nothing. Two distinct `String` objects with the same text still fire.
     */
    public void _persistence_propertyChange(String property, Object oldValue, Object newValue) {
        if (_persistence_listener != null && oldValue != newValue) {
            _persistence_listener.propertyChange(new PropertyChangeEvent(this, property, oldValue, newValue));
        }
    }

    /**
     * The session is cleared by `_persistence_post_clone`; other code that reads it must handle
     * null.
     */
    public Session _persistence_getSession() {
        return _persistence_session;
    }

    public void _persistence_setSession(Session session) {
        _persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return _persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup group) {
        _persistence_fetchGroup = group;
    }

    /**
     * Only stored and returned here; nothing in this class reads the flag.
     */
    public boolean _persistence_shouldRefreshFetchGroup() {
        return _persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        _persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    public void _persistence_resetFetchGroup() {
    }

    /**
     * True when no fetch group is set, otherwise only when the group contains the attribute name.
     */
    public boolean _persistence_isAttributeFetched(String attribute) {
        return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    /**
     * Loading of a missing attribute is delegated to
     * `EntityManagerImpl.processUnfetchedAttribute`, which receives this instance and the
     * attribute name.
     */
    public void _persistence_checkFetched(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }
    }

    /**
     * The set-side variant, used by every typed setter before the change event so the event's old
     * value is the loaded one.
     */
    public void _persistence_checkFetchedForSet(String attribute) {
        if (!_persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }
    }

    /**
     * This and the following accessors only hold values for the persistence provider; they are
     * copied by shallow clone and not reset afterwards.
     */
    public List _persistence_getRelationships() {
        return _persistence_relationshipInfo;
    }

    public void _persistence_setRelationships(List list) {
        _persistence_relationshipInfo = list;
    }

    public Link _persistence_getHref() {
        return _persistence_href;
    }

    public void _persistence_setHref(Link link) {
        _persistence_href = link;
    }

    public ItemLinks _persistence_getLinks() {
        return _persistence_links;
    }

    public void _persistence_setLinks(ItemLinks links) {
        _persistence_links = links;
    }

    /**
     * Rethrows the given throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable, checked or not, is thrown
        // without wrapping. The `RuntimeException` return type only lets callers write `throw
        // rethrow(e)`.
        throw (T) thrown;
    }

}
