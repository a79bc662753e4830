/*
 * Single-table subtype of BaseSectionContent, stored under the discriminator PAY_FOOTER, that
 * reports the PAY_FOOTER nature and adds a themed flag.
 */
package org.alnovel.entities.contentmanagement;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.contentmanagement.staticcontents.StaticContentNature;

@Entity
@DiscriminatorValue("PAY_FOOTER")
public class PayFooterContent extends BaseSectionContent {
    static final long serialVersionUID = -3503698176940236459L;

    /**
     * New instances start as true; loaded rows take the column value, which may be null and is
     * returned unchanged by getThemed.
     */
    @Basic
    @Column(name = "themed")
    private Boolean themed = true;

    @Override
    public StaticContentNature getNature() {
        return StaticContentNature.PAY_FOOTER;
    }

    public Boolean getThemed() {
        return themed;
    }

    public void setThemed(Boolean themed) {
        this.themed = themed;
    }

}
