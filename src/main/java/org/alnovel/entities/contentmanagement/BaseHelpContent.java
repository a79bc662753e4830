package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Transient;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.alnovel.model.contentmanagement.staticcontents.HelpContentDefinitionType;

/**
 * Base of the help contents
 */
@Entity
public abstract class BaseHelpContent extends BaseStaticContent {

    private static final long serialVersionUID = 1L;

    @Basic
    @Enumerated(EnumType.STRING)
    @Column(name = "definition_type")
    private HelpContentDefinitionType definitionType;

    /**
     * The default content, kept once read
     */
    @Transient
    private String originalContent;

    public HelpContentDefinitionType getDefinitionType() {
        return definitionType;
    }

    /**
     * @return The default help content, read from the application resources
     */
    public String getOriginalContent() {
        return originalContent;
    }

    /**
     * Help contents are customized when their definition type is custom
     */
    @Override
    public boolean isCustomized() {
        return getDefinitionType() == HelpContentDefinitionType.CUSTOM;
    }

    public void setDefinitionType(final HelpContentDefinitionType definitionType) {
        this.definitionType = definitionType;
    }

    public void setOriginalContent(final String originalContent) {
        this.originalContent = originalContent;
    }

}
