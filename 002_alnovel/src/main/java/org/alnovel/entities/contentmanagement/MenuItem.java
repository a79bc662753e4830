/*
 * Stores a menu entry of the ITEM kind as a JPA entity. It holds a type, title, URL, large text
 * content, two lazily loaded references (wizard and customOperation) and two frontend enums.
 * Public getters and setters pass through the _persistence_get_/_persistence_set_ accessors. These
 * run the fetch-group check, report old and new values through _persistence_propertyChange before
 * assigning, and for the two lazy references keep the field and an EclipseLink value holder in
 * step. EclipseLink also reads and writes fields by attribute name through _persistence_get and
 * _persistence_set, and copies instances through _persistence_new and _persistence_post_clone,
 * while the show-in-frontend flags and the tracking fields come from MenuEntry.
 */
package org.alnovel.entities.contentmanagement;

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

import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.MenuItemWizard;
import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;
import org.alnovel.model.contentmanagement.contentitems.FrontendMenu;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryNature;
import org.alnovel.model.contentmanagement.contentitems.MenuItemType;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@DiscriminatorValue("ITEM")
public class MenuItem extends MenuEntry implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups,
        PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    /**
     * Java serialization version; changing it makes previously serialized instances unreadable.
     */
    static final long serialVersionUID = -5244271796313973113L;

    /**
     * Stored by constant name, so renaming a MenuItemType constant breaks existing rows; a new
     * item is CONTENT until setType is called.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "item_type")
    private MenuItemType type = MenuItemType.CONTENT;

    @Basic
    @Column(name = "title")
    private String title;

    @Basic
    @Column(name = "url")
    private String url;

    @Basic
    @Lob
    @Column(name = "content")
    private String content;

    /**
     * Lazy reference whose current value lives in _persistence_customOperation_vh; this field can
     * lag behind the holder until _persistence_get_customOperation copies the holder's value into
     * it.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_operation_id")
    private CustomOperation customOperation;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "wizard_id")
    private MenuItemWizard wizard;

    /**
     * Stored by constant name, like frontendMenu and type.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "frontend_layout")
    private FrontendContentLayout frontendLayout;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "frontend_menu")
    private FrontendMenu frontendMenu;

    /**
     * Holder for the lazily loaded wizard and the source that _persistence_get_wizard copies into
     * the field. It is created on first use by _persistence_initialize_wizard_vh, and the two
     * transient annotations keep it out of the mapped columns and the XML binding.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_wizard_vh;

    /**
     * Holder for customOperation, managed the same way as _persistence_wizard_vh.
     */
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_customOperation_vh;

    /* ========================================================================
     * Getters/setters
     * ======================================================================== */
    public String getContent() {
        return _persistence_get_content();
    }

    public CustomOperation getCustomOperation() {
        // Reads through the value holder rather than the field.
        return _persistence_get_customOperation();
    }

    public FrontendContentLayout getFrontendLayout() {
        return _persistence_get_frontendLayout();
    }

    public FrontendMenu getFrontendMenu() {
        return _persistence_get_frontendMenu();
    }

    /**
     * A constant with no field behind it, matching the ITEM discriminator value above.
     */
    @Override
    public MenuEntryNature getNature() {
        return MenuEntryNature.ITEM;
    }

    public boolean isShowInClassicFrontend() {
        // Boolean.TRUE.equals maps any stored value other than TRUE, including null, to false.
        return Boolean.TRUE.equals(_persistence_get_showInClassicFrontend());
    }

    public boolean isShowInNewFrontend() {
        return Boolean.TRUE.equals(_persistence_get_showInNewFrontend());
    }

    public String getTitle() {
        return _persistence_get_title();
    }

    public MenuItemType getType() {
        return _persistence_get_type();
    }

    public String getUrl() {
        return _persistence_get_url();
    }

    public MenuItemWizard getWizard() {
        return _persistence_get_wizard();
    }

    public void setContent(final String content) {
        _persistence_set_content(content);
    }

    public void setCustomOperation(final CustomOperation customOperation) {
        _persistence_set_customOperation(customOperation);
    }

    public void setFrontendLayout(final FrontendContentLayout frontendLayout) {
        _persistence_set_frontendLayout(frontendLayout);
    }

    public void setFrontendMenu(final FrontendMenu frontendMenu) {
        _persistence_set_frontendMenu(frontendMenu);
    }

    public void setShowInClassicFrontend(final boolean showInClassicFrontend) {
        // The primitive argument means these two setters never hand null to the superclass
        // accessor.
        _persistence_set_showInClassicFrontend(showInClassicFrontend);
    }

    public void setShowInNewFrontend(final boolean showInNewFrontend) {
        _persistence_set_showInNewFrontend(showInNewFrontend);
    }

    public void setTitle(final String title) {
        _persistence_set_title(title);
    }

    public void setType(final MenuItemType type) {
        _persistence_set_type(type);
    }

    public void setUrl(final String url) {
        _persistence_set_url(url);
    }

    public void setWizard(final MenuItemWizard wizard) {
        _persistence_set_wizard(wizard);
    }

    /**
     * Runs on a fresh copy of an instance. The superclass resets its own state first. Each holder
     * that exists is replaced by a clone so the copy does not keep the original's holder objects,
     * and the listener, fetch group, session and primary key are cleared so the copy carries no
     * tracking or identity state. It returns the same object.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_wizard_vh != null) {
            _persistence_wizard_vh = (WeavedAttributeValueHolderInterface) _persistence_wizard_vh.clone();
        }
        if (_persistence_customOperation_vh != null) {
            _persistence_customOperation_vh = (WeavedAttributeValueHolderInterface) _persistence_customOperation_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    @Override
    public Object _persistence_new(final PersistenceObject object) {
        // The argument is ignored; the result is always a new, empty MenuItem whose type starts as
        // CONTENT.
        return new MenuItem();
    }

    /**
     * Reads fields by attribute name without fetch checks or holder access, so wizard and
     * customOperation give the raw field, which may be null before the getter has run. Names are
     * compared with ==, so only the interned instance, such as a string literal, matches; any
     * other name goes to MenuEntry.
     */
    @Override
    public Object _persistence_get(final String s) {
        if (s == "frontendLayout") {
            return frontendLayout;
        }
        if (s == "frontendMenu") {
            return frontendMenu;
        }
        if (s == "wizard") {
            return wizard;
        }
        if (s == "customOperation") {
            return customOperation;
        }
        if (s == "type") {
            return type;
        }
        if (s == "title") {
            return title;
        }
        if (s == "url") {
            return url;
        }
        if (s == "content") {
            return content;
        }
        return super._persistence_get(s);
    }

    @Override
    public void _persistence_set(final String s, final Object o) {
        if (s == "frontendLayout") {
            frontendLayout = (FrontendContentLayout) o;
            return;
        }
        if (s == "frontendMenu") {
            frontendMenu = (FrontendMenu) o;
            return;
        }
        if (s == "wizard") {
            wizard = (MenuItemWizard) o;
            return;
        }
        if (s == "customOperation") {
            customOperation = (CustomOperation) o;
            return;
        }
        if (s == "type") {
            type = (MenuItemType) o;
            return;
        }
        if (s == "title") {
            title = (String) o;
            return;
        }
        if (s == "url") {
            url = (String) o;
            return;
        }
        if (s == "content") {
            content = (String) o;
            return;
        }
        super._persistence_set(s, o);
    }

    /**
     * Each simple accessor pair here has this shape: the getter runs the fetch check for its
     * attribute, and the setter runs the set-side check, reports the old and new values, then
     * assigns. Reporting after the assignment would pass the new value as the old one.
     */
    public FrontendContentLayout _persistence_get_frontendLayout() {
        _persistence_checkFetched("frontendLayout");
        return frontendLayout;
    }

    public void _persistence_set_frontendLayout(final FrontendContentLayout frontendLayout) {
        _persistence_checkFetchedForSet("frontendLayout");
        _persistence_propertyChange("frontendLayout", this.frontendLayout, frontendLayout);
        this.frontendLayout = frontendLayout;
    }

    public FrontendMenu _persistence_get_frontendMenu() {
        _persistence_checkFetched("frontendMenu");
        return frontendMenu;
    }

    public void _persistence_set_frontendMenu(final FrontendMenu frontendMenu) {
        _persistence_checkFetchedForSet("frontendMenu");
        _persistence_propertyChange("frontendMenu", this.frontendMenu, frontendMenu);
        this.frontendMenu = frontendMenu;
    }

    /**
     * Only acts when no holder exists, so a holder installed through _persistence_set_wizard_vh is
     * kept. The new holder is seeded with the current field and flagged as newly created, which
     * _persistence_get_wizard_vh checks.
     */
    protected void _persistence_initialize_wizard_vh() {
        if (_persistence_wizard_vh == null) {
            _persistence_wizard_vh = new ValueHolder(wizard);
            _persistence_wizard_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * Before handing out the holder, when it is coordinated with the property or was just created,
     * it reads the wizard through the getter. It writes the wizard back through the setter only
     * when that differs from the holder's value, so field, holder and change tracking agree.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_wizard_vh() {
        _persistence_initialize_wizard_vh();
        if (_persistence_wizard_vh.isCoordinatedWithProperty() || _persistence_wizard_vh.isNewlyWeavedValueHolder()) {
            MenuItemWizard wizard = _persistence_get_wizard();
            if (wizard != _persistence_wizard_vh.getValue()) {
                _persistence_set_wizard(wizard);
            }
        }
        return _persistence_wizard_vh;
    }

    /**
     * Installs a holder from outside. If the holder is instantiated, its value is pushed through
     * the setter when it differs from the current wizard. Otherwise the field is cleared so it
     * cannot keep the previous holder's value; the next getter call takes the value from the new
     * holder.
     */
    public void _persistence_set_wizard_vh(final WeavedAttributeValueHolderInterface wavhi) {
        _persistence_wizard_vh = wavhi;
        if (wavhi.isInstantiated()) {
            MenuItemWizard wizard = _persistence_get_wizard();
            Object value = wavhi.getValue();
            if (wizard != value) {
                _persistence_set_wizard((MenuItemWizard) value);
            }
        } else {
            this.wizard = null;
        }
    }

    /**
     * The holder wins on every read: the field is overwritten with the holder's value. So a value
     * placed straight into the field, for example through _persistence_set, is replaced on the
     * next read unless the holder holds the same object.
     */
    public MenuItemWizard _persistence_get_wizard() {
        _persistence_checkFetched("wizard");
        _persistence_initialize_wizard_vh();
        wizard = (MenuItemWizard) _persistence_wizard_vh.getValue();
        return wizard;
    }

    /**
     * The field is refreshed from the holder first so the change event reports the real previous
     * wizard. Example: the field is null, the holder holds A, and B is set; the event reports A to
     * B, and then both the field and the holder hold B, so the next read returns B.
     */
    public void _persistence_set_wizard(final MenuItemWizard wizard) {
        _persistence_checkFetchedForSet("wizard");
        _persistence_initialize_wizard_vh();
        this.wizard = (MenuItemWizard) _persistence_wizard_vh.getValue();
        _persistence_propertyChange("wizard", this.wizard, wizard);
        this.wizard = wizard;
        _persistence_wizard_vh.setValue(wizard);
    }

    /**
     * Same holder scheme as the wizard: lazy creation seeded from the field, then resync on get,
     * clear-or-push on holder install, and the holder as source on read.
     */
    protected void _persistence_initialize_customOperation_vh() {
        if (_persistence_customOperation_vh == null) {
            _persistence_customOperation_vh = new ValueHolder(customOperation);
            _persistence_customOperation_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    public WeavedAttributeValueHolderInterface _persistence_get_customOperation_vh() {
        _persistence_initialize_customOperation_vh();
        if (_persistence_customOperation_vh.isCoordinatedWithProperty()
                || _persistence_customOperation_vh.isNewlyWeavedValueHolder()) {
            CustomOperation operation = _persistence_get_customOperation();
            if (operation != _persistence_customOperation_vh.getValue()) {
                _persistence_set_customOperation(operation);
            }
        }
        return _persistence_customOperation_vh;
    }

    public void _persistence_set_customOperation_vh(final WeavedAttributeValueHolderInterface wavhi) {
        _persistence_customOperation_vh = wavhi;
        if (wavhi.isInstantiated()) {
            CustomOperation operation = _persistence_get_customOperation();
            Object value = wavhi.getValue();
            if (operation != value) {
                _persistence_set_customOperation((CustomOperation) value);
            }
        } else {
            customOperation = null;
        }
    }

    public CustomOperation _persistence_get_customOperation() {
        _persistence_checkFetched("customOperation");
        _persistence_initialize_customOperation_vh();
        customOperation = (CustomOperation) _persistence_customOperation_vh.getValue();
        return customOperation;
    }

    /**
     * Same ordering as _persistence_set_wizard: refresh the old value from the holder, report the
     * change, then update both the field and the holder.
     */
    public void _persistence_set_customOperation(final CustomOperation customOperation) {
        _persistence_checkFetchedForSet("customOperation");
        _persistence_initialize_customOperation_vh();
        this.customOperation = (CustomOperation) _persistence_customOperation_vh.getValue();
        _persistence_propertyChange("customOperation", this.customOperation, customOperation);
        this.customOperation = customOperation;
        _persistence_customOperation_vh.setValue(customOperation);
    }

    public MenuItemType _persistence_get_type() {
        _persistence_checkFetched("type");
        return type;
    }

    /**
     * No null or value check happens here; whatever is passed, null included, replaces the CONTENT
     * default.
     */
    public void _persistence_set_type(final MenuItemType type) {
        _persistence_checkFetchedForSet("type");
        _persistence_propertyChange("type", this.type, type);
        this.type = type;
    }

    public String _persistence_get_title() {
        _persistence_checkFetched("title");
        return title;
    }

    public void _persistence_set_title(final String title) {
        _persistence_checkFetchedForSet("title");
        _persistence_propertyChange("title", this.title, title);
        this.title = title;
    }

    public String _persistence_get_url() {
        _persistence_checkFetched("url");
        return url;
    }

    /**
     * No URL format check is made; any string or null is stored as given.
     */
    public void _persistence_set_url(final String url) {
        _persistence_checkFetchedForSet("url");
        _persistence_propertyChange("url", this.url, url);
        this.url = url;
    }

    public String _persistence_get_content() {
        _persistence_checkFetched("content");
        return content;
    }

    public void _persistence_set_content(final String content) {
        _persistence_checkFetchedForSet("content");
        _persistence_propertyChange("content", this.content, content);
        this.content = content;
    }
}
