/*
 * Maps one mobile page to a row of mobile_pages, tied to a required Configuration from which its
 * Network is read. It stores the page body, an optional CustomScript with its parameter text, and
 * display settings: where the page is shown, an icon, an external URL and a full-space flag. It
 * reports fixed constants for its translation category and its script-usage category. Deleting a
 * page through JPA also deletes the AppMailingBulkAction rows that point to it.
 */
package org.alnovel.entities.contentmanagement;

import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.alnovel.entities.OrderableEntity;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.AppMailingBulkAction;
import org.alnovel.model.IInternalNamedEntity;
import org.alnovel.model.contentmanagement.mobilepages.MobilePageShowInOption;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;

/**
 * Entity that holds values of mobile pages.
 */
@Entity
@Table(name = "mobile_pages")
public class MobilePage extends OrderableEntity implements
        IInternalNamedEntity, HasContentScript {

    /**
     * Fixed serialization identifier for this entity class.
     */
    static final long serialVersionUID = 4651018062097201443L;

    /**
     * Loaded lazily and required by the schema; getNetwork reads through it, so a page whose
     * configuration is null throws a NullPointerException there.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "configuration_id", nullable = false)
    private Configuration configuration;

    /**
     * Limited to 50 characters by the column definition.
     */
    @Basic
    @Column(name = "internal_name", length = 50)
    private String internalName;

    /**
     * Large-object column, so the body is not held to the default string column length.
     */
    @Basic
    @Column(name = "content")
    @Lob
    private String content;

    /**
     * Stored as the enum constant's name, so renaming a MobilePageShowInOption constant leaves
     * existing rows that no longer map, while reordering the constants does not.
     */
    @Basic
    @Column(name = "show_in", nullable = false)
    @Enumerated(EnumType.STRING)
    private MobilePageShowInOption showIn;

    @Basic
    @Column(name = "icon", nullable = false)
    private String icon;

    /**
     * Boxed so that a null column value can be loaded; isUseFullSpace turns null into false.
     */
    @Basic
    @Column(name = "use_full_space")
    private Boolean useFullSpace;

    @Basic
    @Column(name = "external_url")
    private String externalUrl;

    /**
     * Optional, lazily loaded script; it works together with contentScriptParameters through
     * HasContentScript.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "content_script_id")
    private CustomScript contentScript;

    @Lob
    @Basic
    @Column(name = "content_script_parameters")
    private String contentScriptParameters;

    /**
     * Inverse side, owned by the mobilePage property of AppMailingBulkAction; the REMOVE cascade
     * deletes those actions when this page is removed through the entity manager.
     */
    @OneToMany(mappedBy = "mobilePage", cascade = CascadeType.REMOVE)
    private Set<AppMailingBulkAction> appMailingBulkActions;

    public Configuration getConfiguration() {
        return configuration;
    }

    public String getContent() {
        return content;
    }

    @Override
    public CustomScript getContentScript() {
        return contentScript;
    }

    @Override
    public String getContentScriptParameters() {
        return contentScriptParameters;
    }

    /**
     * Constant for every instance; it does not depend on any field.
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.MOBILE_PAGES;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getInternalName() {
        return internalName;
    }

    /**
     * Not stored on the page itself; it touches the lazy configuration and may load it.
     */
    @Override
    public Network getNetwork() {
        return configuration.getNetwork();
    }

    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.MOBILE_PAGE;
    }

    public MobilePageShowInOption getShowIn() {
        return showIn;
    }

    /**
     * The column allows null; when no value has been stored yet this returns false.
     */
    public boolean isUseFullSpace() {
        return Boolean.TRUE.equals(useFullSpace);
    }

    public void setConfiguration(final Configuration configuration) {
        this.configuration = configuration;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setContentScript(final CustomScript contentScript) {
        this.contentScript = contentScript;
    }

    public void setContentScriptParameters(
            final String contentScriptParameters) {
        this.contentScriptParameters = contentScriptParameters;
    }

    public void setExternalUrl(final String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public void setIcon(final String icon) {
        this.icon = icon;
    }

    public void setInternalName(final String internalName) {
        this.internalName = internalName;
    }

    public void setShowIn(final MobilePageShowInOption showIn) {
        this.showIn = showIn;
    }

    /**
     * The primitive argument is boxed, so after any call the stored value is never null.
     */
    public void setUseFullSpace(final boolean useFullSpace) {
        this.useFullSpace = useFullSpace;
    }

}
