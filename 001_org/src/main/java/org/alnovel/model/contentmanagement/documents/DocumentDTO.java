package org.alnovel.model.contentmanagement.documents;

import org.alnovel.model.NamedEntityDTO;

/**
 * Data used to create or edit document.
 */
public class DocumentDTO extends NamedEntityDTO {

    private static final long serialVersionUID = 1L;
}
