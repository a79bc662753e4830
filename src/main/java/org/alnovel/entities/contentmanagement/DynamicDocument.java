/*
 * Document subtype, stored under discriminator DYNAMIC, whose content lives inline rather than in
 * a file. It also carries its own form fields and an optional content script with parameters. It
 * exposes the script and parameters through HasContentScript and reports DOCUMENT as the script
 * usage type.
 */
package org.alnovel.entities.contentmanagement;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

import org.alnovel.entities.system.CustomScript;
import org.alnovel.model.contentmanagement.documents.DocumentNature;
import org.alnovel.model.system.scripts.CustomScriptUsedInType;

/**
 * A dynamic document that has a custom content template and also custom fields
 * 
 */
@DiscriminatorValue("DYNAMIC")
@Entity
public class DynamicDocument extends SharedDocument implements HasContentScript {

    static final long serialVersionUID = -905954690663535651L;

    /**
     * Fields are owned through their document reference and loaded in ascending order. Removing
     * the document also removes its fields.
     */
    @OneToMany(mappedBy = "document", cascade = CascadeType.REMOVE)
    @OrderBy(value = "order ASC")
    private List<DocumentCustomField> formFields = new ArrayList<DocumentCustomField>();

    /**
     * Template content is held as a large object in the document row itself.
     */
    @Lob
    @Basic
    @Column(name = "content")
    private String content;

    /**
     * Optional, lazily loaded script; the join column allows null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "content_script_id")
    private CustomScript contentScript;

    /**
     * Script parameters are kept as one raw large-object string, not as structured data.
     */
    @Lob
    @Basic
    @Column(name = "content_script_parameters")
    private String contentScriptParameters;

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

    public List<DocumentCustomField> getFormFields() {
        return formFields;
    }

    @Override
    public DocumentNature getNature() {
        return DocumentNature.DYNAMIC;
    }

    public CustomScriptUsedInType getScriptUsedInType() {
        return CustomScriptUsedInType.DOCUMENT;
    }

    /**
     * Always false, because the content is held in the content column rather than a file.
     */
    @Override
    public boolean isHasFile() {
        return false;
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

    /**
     * Swaps in the caller's list as is, with no copying.
     */
    public void setFormFields(final List<DocumentCustomField> formFields) {
        this.formFields = formFields;
    }
}
