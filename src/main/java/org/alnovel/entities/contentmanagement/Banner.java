/*
 * Abstract base for banners held in the banners table, with the concrete kind picked by the
 * subclass column and the entity marked cacheable. Besides the inherited configuration, internal
 * name and visibility, it stores the content text, an optional content script with its parameter
 * string and a themed flag. Translation and script usage are tagged with the fixed BANNERS and
 * BANNER constants, so every banner subclass reports the same kinds.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Cacheable;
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

import org.alnovel.entities.system.CustomScript;
import org.alnovel.model.contentmanagement.contentitems.BannerNature;
import org.alnovel.model.contentmanagement.translations.DataTranslationType;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;

/**
 * A banner shown on the user interface
 */
@Entity
@Table(name = "banners")
@DiscriminatorColumn(name = "subclass")
@Cacheable
public abstract class Banner extends ContentItem implements HasContentScript {

    private static final long serialVersionUID = 1L;

    /**
     * Large object column, so the content length is not bound by the usual string column size.
     */
    @Lob
    @Basic
    @Column(name = "content")
    private String content;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "content_script_id")
    private CustomScript contentScript;

    /**
     * Kept as one free-form string next to contentScript; nothing here parses it.
     */
    @Basic
    @Column(name = "content_script_parameters")
    private String contentScriptParameters;

    /**
     * Read-only view of the discriminator; ClassicBanner overrides getNature with a constant, so
     * this field matters only where a subclass does not override the getter.
     */
    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "subclass", insertable = false, updatable = false)
    private BannerNature nature;

    @Basic
    @Column(name = "themed")
    private boolean themed;

    public String getContent() {
        return content;
    }

    public CustomScript getContentScript() {
        return contentScript;
    }

    public String getContentScriptParameters() {
        return contentScriptParameters;
    }

    @Override
    public DataTranslationType getDataTranslationType() {
        return DataTranslationType.BANNERS;
    }

    public BannerNature getNature() {
        return nature;
    }

    @Override
    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.BANNER;
    }

    public boolean isThemed() {
        return themed;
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

    public void setThemed(final boolean themed) {
        this.themed = themed;
    }

}
