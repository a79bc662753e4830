package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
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

    public HelpContentDefinitionType getDefinitionType() {
        return definitionType;
    }

    public void setDefinitionType(final HelpContentDefinitionType definitionType) {
        this.definitionType = definitionType;
    }

}
