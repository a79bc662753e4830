package org.alnovel.entities.contentmanagement;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Content of the page header
 */
@Entity
@DiscriminatorValue("HEADER")
public class HeaderContent extends BaseSectionContent {

    private static final long serialVersionUID = 1L;
}
