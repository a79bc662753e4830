/*
 * JPA entity for a menu item, mapped to one row with discriminator "ITEM" and extended with
 * EclipseLink weaving hooks. Public getters and setters do no field work of their own; each goes
 * through a _persistence_get_/_persistence_set_ pair. The plain ones call inherited fetch checks
 * and report old and new values to the inherited change hook. The three lazy many-to-one links
 * (custom operation, wizard, content script) also keep the entity field and a value holder in
 * sync. The generic _persistence_get/_persistence_set methods let the persistence layer reach
 * every field by attribute name and pass unknown names to MenuEntry.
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
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.MenuItemWizard;
import org.alnovel.model.contentmanagement.contentitems.FrontendContentLayout;
import org.alnovel.model.contentmanagement.contentitems.MenuEntryNature;
import org.alnovel.model.contentmanagement.contentitems.MenuItemType;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;
import org.alnovel.model.utils.FrontendMenu;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

/**
 * Adds item data to MenuEntry: type, title, URL, inline content, frontend placement and optional
 * links to an operation, a wizard or a content script with its parameter text.
 */
@Entity
@DiscriminatorValue("ITEM")
public class MenuItem extends MenuEntry implements HasContentScript, PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = 2278999583814417225L;
    /**
     * New items start as CONTENT until setType changes it; the enum is stored by its name, so
     * renaming a constant breaks existing rows.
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
    /**
     * Stored as a large object column, so content is not limited by the size of an ordinary string
     * column.
     */
    @Basic
    @Lob
    @Column(name = "content")
    private String content;
    /**
     * Lazy to-one links like this one are read through _persistence_customOperation_vh, not
     * straight from the field.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "custom_operation_id")
    private CustomOperation customOperation;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "wizard_id")
    private MenuItemWizard wizard;
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "frontend_layout")
    private FrontendContentLayout frontendLayout;
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "frontend_menu")
    private FrontendMenu frontendMenu;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "content_script_id")
    private CustomScript contentScript;
    /**
     * Free text paired with contentScript and exposed through HasContentScript.
     */
    @Basic
    @Lob
    @Column(name = "content_script_parameters")
    private String contentScriptParameters;

    // Value holders used by EclipseLink for the lazy to-one relationships
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_contentScript_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_wizard_vh;
    @Transient
    @XmlTransient
    protected WeavedAttributeValueHolderInterface _persistence_customOperation_vh;

    /**
     * Getters route through the weaved accessors so the fetch check runs, and for lazy links the
     * value holder is read, before a value is returned.
     */
    public String getContent() {
        return _persistence_get_content();
    }

    @Override
    public CustomScript getContentScript() {
        return _persistence_get_contentScript();
    }

    @Override
    public String getContentScriptParameters() {
        return _persistence_get_contentScriptParameters();
    }

    public CustomOperation getCustomOperation() {
        return _persistence_get_customOperation();
    }

    public FrontendContentLayout getFrontendLayout() {
        return _persistence_get_frontendLayout();
    }

    public FrontendMenu getFrontendMenu() {
        return _persistence_get_frontendMenu();
    }

    /**
     * Fixed for this subclass, matching the "ITEM" discriminator, so callers can tell items apart
     * from other MenuEntry kinds without instanceof.
     */
    @Override
    public MenuEntryNature getNature() {
        return MenuEntryNature.ITEM;
    }

    /**
     * Tells script handling that scripts attached here are used by a menu item.
     */
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.MENU_ITEM;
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

    /**
     * The flag lives in MenuEntry and may be null; Boolean.TRUE.equals maps null and false to
     * false.
     */
    public boolean isShowInClassicFrontend() {
        return Boolean.TRUE.equals(_persistence_get_showInClassicFrontend());
    }

    public boolean isShowInNewFrontend() {
        return Boolean.TRUE.equals(_persistence_get_showInNewFrontend());
    }

    public void setContent(final String content) {
        _persistence_set_content(content);
    }

    public void setContentScript(final CustomScript contentScript) {
        _persistence_set_contentScript(contentScript);
    }

    public void setContentScriptParameters(final String contentScriptParameters) {
        _persistence_set_contentScriptParameters(contentScriptParameters);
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

    /**
     * The primitive argument is boxed, so this setter never stores null, though loaded rows still
     * may.
     */
    public void setShowInClassicFrontend(final boolean showInClassicFrontend) {
        _persistence_set_showInClassicFrontend(showInClassicFrontend);
    }

    public void setShowInNewFrontend(final boolean showInNewFrontend) {
        _persistence_set_showInNewFrontend(showInNewFrontend);
    }

    public void setTitle(final String title) {
        this._persistence_set_title(title);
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
     * Runs after the inherited clone step; each non-null value holder is replaced by its own clone
     * so the copy does not share holder objects with the original.
     */
    @Override
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        if (_persistence_contentScript_vh != null) {
            _persistence_contentScript_vh = (WeavedAttributeValueHolderInterface) _persistence_contentScript_vh.clone();
        }
        if (_persistence_wizard_vh != null) {
            _persistence_wizard_vh = (WeavedAttributeValueHolderInterface) _persistence_wizard_vh.clone();
        }
        if (_persistence_customOperation_vh != null) {
            _persistence_customOperation_vh = (WeavedAttributeValueHolderInterface) _persistence_customOperation_vh.clone();
        }
        // The copy starts with no change listener, fetch group, session or cached primary key, so
        // it is not bound to the original's persistence context.
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    /**
     * The argument is not used; a new empty MenuItem with default field values is returned.
     */
    @Override
    public Object _persistence_new(PersistenceObject object) {
        return new MenuItem();
    }

    /**
     * Matches the name against each field declared here and returns the raw field, with no fetch
     * check and no value holder read, so a lazy link may still be null here while its holder has a
     * value; any other name goes to MenuEntry.
     */
    @Override
    public Object _persistence_get(String attribute) {
        if (attribute == "frontendLayout") {
            return frontendLayout;
        }
        if (attribute == "frontendMenu") {
            return frontendMenu;
        }
        if (attribute == "contentScript") {
            return contentScript;
        }
        if (attribute == "wizard") {
            return wizard;
        }
        if (attribute == "customOperation") {
            return customOperation;
        }
        if (attribute == "type") {
            return type;
        }
        if (attribute == "title") {
            return title;
        }
        if (attribute == "contentScriptParameters") {
            return contentScriptParameters;
        }
        if (attribute == "url") {
            return url;
        }
        if (attribute == "content") {
            return content;
        }
        return super._persistence_get(attribute);
    }

    /**
     * Writes the raw field by name without reporting a change or touching value holders; a value
     * of the wrong type fails with ClassCastException and any other name goes to MenuEntry.
     */
    @Override
    public void _persistence_set(String attribute, Object value) {
        if (attribute == "frontendLayout") {
            frontendLayout = (FrontendContentLayout) value;
            return;
        }
        if (attribute == "frontendMenu") {
            frontendMenu = (FrontendMenu) value;
            return;
        }
        if (attribute == "contentScript") {
            contentScript = (CustomScript) value;
            return;
        }
        if (attribute == "wizard") {
            wizard = (MenuItemWizard) value;
            return;
        }
        if (attribute == "customOperation") {
            customOperation = (CustomOperation) value;
            return;
        }
        if (attribute == "type") {
            type = (MenuItemType) value;
            return;
        }
        if (attribute == "title") {
            title = (String) value;
            return;
        }
        if (attribute == "contentScriptParameters") {
            contentScriptParameters = (String) value;
            return;
        }
        if (attribute == "url") {
            url = (String) value;
            return;
        }
        if (attribute == "content") {
            content = (String) value;
            return;
        }
        super._persistence_set(attribute, value);
    }

    /**
     * Plain attributes follow this pattern: check the attribute is fetched, then return the field.
     */
    public FrontendContentLayout _persistence_get_frontendLayout() {
        _persistence_checkFetched("frontendLayout");
        return frontendLayout;
    }

    /**
     * The old value is passed to the change hook before it is overwritten, so the order of these
     * two lines matters.
     */
    public void _persistence_set_frontendLayout(FrontendContentLayout frontendLayout) {
        _persistence_checkFetchedForSet("frontendLayout");
        _persistence_propertyChange("frontendLayout", this.frontendLayout, frontendLayout);
        this.frontendLayout = frontendLayout;
    }

    public FrontendMenu _persistence_get_frontendMenu() {
        _persistence_checkFetched("frontendMenu");
        return frontendMenu;
    }

    public void _persistence_set_frontendMenu(FrontendMenu frontendMenu) {
        _persistence_checkFetchedForSet("frontendMenu");
        _persistence_propertyChange("frontendMenu", this.frontendMenu, frontendMenu);
        this.frontendMenu = frontendMenu;
    }

    /**
     * Creates the holder on first use from whatever the field holds and marks it newly made, so
     * _persistence_get_contentScript_vh knows to sync it with the field.
     */
    protected void _persistence_initialize_contentScript_vh() {
        if (_persistence_contentScript_vh == null) {
            _persistence_contentScript_vh = new ValueHolder(contentScript);
            _persistence_contentScript_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

    /**
     * For a holder that is newly made or coordinated with the property, the field value is read
     * again and pushed back through the setter if it differs from the holder, so the caller gets a
     * holder that agrees with the field.
     */
    public WeavedAttributeValueHolderInterface _persistence_get_contentScript_vh() {
        _persistence_initialize_contentScript_vh();
        if (_persistence_contentScript_vh.isCoordinatedWithProperty()
                || _persistence_contentScript_vh.isNewlyWeavedValueHolder()) {
            CustomScript script = _persistence_get_contentScript();
            if (script != _persistence_contentScript_vh.getValue()) {
                _persistence_set_contentScript(script);
            }
        }
        return _persistence_contentScript_vh;
    }

    /**
     * An instantiated holder already carries its value, which is copied into the field through the
     * setter only when it differs, so no change is reported for an equal reference.
     */
    public void _persistence_set_contentScript_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_contentScript_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            CustomScript script = _persistence_get_contentScript();
            Object value = valueHolder.getValue();
            if (script != value) {
                _persistence_set_contentScript((CustomScript) value);
            }
        } else {
            // An uninstantiated holder means the value is not loaded yet, so the field is cleared
            // and the next getter reads it through the holder.
            contentScript = null;
        }
    }

    /**
     * The holder, not the field, is the source of truth: its value is copied into the field on
     * every read, so a value set directly on the holder shows up here.
     */
    public CustomScript _persistence_get_contentScript() {
        _persistence_checkFetched("contentScript");
        _persistence_initialize_contentScript_vh();
        contentScript = (CustomScript) _persistence_contentScript_vh.getValue();
        return contentScript;
    }

    /**
     * Order matters: read the holder first, report the change, then update both field and holder.
     */
    public void _persistence_set_contentScript(CustomScript contentScript) {
        _persistence_checkFetchedForSet("contentScript");
        _persistence_initialize_contentScript_vh();
        // Reloads the current value from the holder so the change hook gets the real old value; if
        // the field were null while the holder had script A, skipping this would report null to
        // the new value instead of A to the new value.
        this.contentScript = (CustomScript) _persistence_contentScript_vh.getValue();
        _persistence_propertyChange("contentScript", this.contentScript, contentScript);
        this.contentScript = contentScript;
        _persistence_contentScript_vh.setValue(contentScript);
    }

    /**
     * Same holder logic as for contentScript, applied to the wizard link.
     */
    protected void _persistence_initialize_wizard_vh() {
        if (_persistence_wizard_vh == null) {
            _persistence_wizard_vh = new ValueHolder(wizard);
            _persistence_wizard_vh.setIsNewlyWeavedValueHolder(true);
        }
    }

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

    public void _persistence_set_wizard_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_wizard_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            MenuItemWizard wizard = _persistence_get_wizard();
            Object value = valueHolder.getValue();
            if (wizard != value) {
                _persistence_set_wizard((MenuItemWizard) value);
            }
        } else {
            this.wizard = null;
        }
    }

    public MenuItemWizard _persistence_get_wizard() {
        _persistence_checkFetched("wizard");
        _persistence_initialize_wizard_vh();
        wizard = (MenuItemWizard) _persistence_wizard_vh.getValue();
        return wizard;
    }

    /**
     * Same four steps as _persistence_set_contentScript: sync the old value from the holder,
     * report the change, set the field, then set the holder.
     */
    public void _persistence_set_wizard(MenuItemWizard wizard) {
        _persistence_checkFetchedForSet("wizard");
        _persistence_initialize_wizard_vh();
        this.wizard = (MenuItemWizard) _persistence_wizard_vh.getValue();
        _persistence_propertyChange("wizard", this.wizard, wizard);
        this.wizard = wizard;
        _persistence_wizard_vh.setValue(wizard);
    }

    /**
     * Same holder logic again for the custom operation link.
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

    public void _persistence_set_customOperation_vh(WeavedAttributeValueHolderInterface valueHolder) {
        _persistence_customOperation_vh = valueHolder;
        if (valueHolder.isInstantiated()) {
            CustomOperation operation = _persistence_get_customOperation();
            Object value = valueHolder.getValue();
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
     * Keeps field and holder equal after the call, so later reads through either give the new
     * operation.
     */
    public void _persistence_set_customOperation(CustomOperation customOperation) {
        _persistence_checkFetchedForSet("customOperation");
        _persistence_initialize_customOperation_vh();
        this.customOperation = (CustomOperation) _persistence_customOperation_vh.getValue();
        _persistence_propertyChange("customOperation", this.customOperation, customOperation);
        this.customOperation = customOperation;
        _persistence_customOperation_vh.setValue(customOperation);
    }

    /**
     * type has a default of CONTENT, so this returns null only if it was set to null or loaded as
     * null.
     */
    public MenuItemType _persistence_get_type() {
        _persistence_checkFetched("type");
        return type;
    }

    /**
     * Setting the same value still reports a change here; any filtering is left to the inherited
     * hook.
     */
    public void _persistence_set_type(MenuItemType type) {
        _persistence_checkFetchedForSet("type");
        _persistence_propertyChange("type", this.type, type);
        this.type = type;
    }

    public String _persistence_get_title() {
        _persistence_checkFetched("title");
        return title;
    }

    public void _persistence_set_title(String title) {
        _persistence_checkFetchedForSet("title");
        _persistence_propertyChange("title", this.title, title);
        this.title = title;
    }

    public String _persistence_get_contentScriptParameters() {
        _persistence_checkFetched("contentScriptParameters");
        return contentScriptParameters;
    }

    public void _persistence_set_contentScriptParameters(String contentScriptParameters) {
        _persistence_checkFetchedForSet("contentScriptParameters");
        _persistence_propertyChange("contentScriptParameters", this.contentScriptParameters, contentScriptParameters);
        this.contentScriptParameters = contentScriptParameters;
    }

    public String _persistence_get_url() {
        _persistence_checkFetched("url");
        return url;
    }

    public void _persistence_set_url(String url) {
        _persistence_checkFetchedForSet("url");
        _persistence_propertyChange("url", this.url, url);
        this.url = url;
    }

    /**
     * Content can be large, and the fetch check runs before it is returned.
     */
    public String _persistence_get_content() {
        _persistence_checkFetched("content");
        return content;
    }

    /**
     * Unlike the lazy links, content has no value holder, so only the field is updated after the
     * change is reported.
     */
    public void _persistence_set_content(String content) {
        _persistence_checkFetchedForSet("content");
        _persistence_propertyChange("content", this.content, content);
        this.content = content;
    }

}
