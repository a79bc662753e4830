/*
 * A lightweight group reference built on ConfigurationEntityVO. The Long constructor sets only the
 * id, and GroupVO and GroupSetVO both extend this class.
 */
package org.alnovel.model.users.groups;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object of a basic group.
 */
public class BasicGroupVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public BasicGroupVO() {
    }

    public BasicGroupVO(final Long id) {
        setId(id);
    }
}
