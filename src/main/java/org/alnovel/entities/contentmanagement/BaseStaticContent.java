/*
 * Abstract base of every row in the static_contents table, with the subclass column choosing the
 * concrete kind. Each content belongs to a Configuration, from which its network is taken. It
 * stores its text, an optional content script with parameters and a last modified timestamp.
 * Subclasses supply the nature constant and decide through isCustomized whether the content was
 * defined in its own configuration: section contents keep that as a column, while help contents
 * derive it from their definition type.
 */
package org.alnovel.entities.contentmanagement;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.Network;
import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;

/**
 * Base of the static contents defined in a configuration
 */
@Entity
@Table(name = "static_contents")
@DiscriminatorColumn(name = "subclass")
public abstract class BaseStaticContent extends BaseEntity implements HasContentScript {

    private static final long serialVersionUID = 1L;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "configuration_id")
    private Configuration configuration;

    /**
     * Large object column, so long texts are not limited by the normal string column size.
     */
    @Lob
    @Basic
    @Column(name = "content")
    private String content;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "content_script_id")
    private CustomScript contentScript;

    @Basic
    @Column(name = "content_script_parameters")
    private String contentScriptParameters;

    @Basic
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "last_modified")
    private Date lastModified;

    /**
     * Read-only mirror of the discriminator; the subclasses override getNature with constants, so
     * this field is used only where a subclass does not override it.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private StaticContentNature nature;

    public Configuration getConfiguration() {
        return configuration;
    }

    public String getContent() {
        return content;
    }

    public CustomScript getContentScript() {
        return contentScript;
    }

    public String getContentScriptParameters() {
        return contentScriptParameters;
    }

    /**
     * Fixed for every static content kind, so translations are grouped under STATIC_CONTENT
     * regardless of subclass.
     */
    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.STATIC_CONTENT;
    }

    public Date getLastModified() {
        return lastModified;
    }

    /**
     * @return The last modification date in milliseconds, or null if never modified
     */
    public Long getLastModifiedMillis() {
        // Converts to epoch milliseconds and keeps null when no date is set; for example, a
        // timestamp one second after the epoch gives 1000.
        final Date lastModified = getLastModified();
        return lastModified == null ? null : lastModified.getTime();
    }

    public StaticContentNature getNature() {
        return nature;
    }

    @Override
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.STATIC_CONTENT;
    }

    @Override
    public Network getNetwork() {
        // There is no null check, so the configuration must be set before the network is read.
        return configuration.getNetwork();
    }

    /**
     * @return Whether this content was defined in its configuration, rather than inherited from
     *         the parent configuration or taken from the default
     */
    public abstract boolean isCustomized();

    public void setConfiguration(final Configuration configuration) {
        this.configuration = configuration;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setContentScript(final CustomScript contentScript) {
        this.contentScript = contentScript;
    }

    public void setContentScriptParameters(final String contentScriptParameters) {
        this.contentScriptParameters = contentScriptParameters;
    }

    public void setLastModified(final Date lastModified) {
        this.lastModified = lastModified;
    }

}
