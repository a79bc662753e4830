package org.alnovel.entities.utils;

import javax.persistence.Entity;

import org.alnovel.model.utils.RawFileNature;

/**
 * A file whose content is stored raw
 */
@Entity
public abstract class RawFile extends StoredFile {

    private static final long serialVersionUID = 1L;

    /**
     * The kind of file, which matches the discriminator of each subclass
     */
    public abstract RawFileNature getNature();

}
