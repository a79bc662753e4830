/*
 * Static content entity, stored under discriminator FOOTER, that adds a themed flag to the base
 * section content.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

@Entity
@DiscriminatorValue("FOOTER")
public class FooterContent extends BaseSectionContent {

    static final long serialVersionUID = 55699732156854147L;

    /**
     * New instances start as themed. The boxed type means a loaded row can still yield null.
     */
    @Basic
    @Column(name = "themed")
    private Boolean themed = true;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.FOOTER;
    }

    public Boolean getThemed() {
        return themed;
    }

    public void setThemed(Boolean themed) {
        this.themed = themed;
    }
}
