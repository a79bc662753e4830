/*
 * Minimal reference to an imported file, holding only what EntityVO holds; the Long constructor
 * passes the id up to EntityVO.
 */
package org.alnovel.model.system.imports;

import org.alnovel.model.EntityVO;

/**
 * Value object for imported file.
 */
public class ImportedFileVO extends EntityVO {

    private static final long serialVersionUID = 1L;

    public ImportedFileVO() {
    }

    public ImportedFileVO(final Long id) {
        super(id);
    }
}
