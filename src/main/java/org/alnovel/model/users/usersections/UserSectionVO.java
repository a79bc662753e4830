/*
 * A user section value object with no fields of its own; the id constructor sets only the
 * inherited id.
 */
package org.alnovel.model.users.usersections;

import org.alnovel.model.ConfigurationEntityVO;

/**
 * Value object of a user section.
 */
public class UserSectionVO extends ConfigurationEntityVO {

    private static final long serialVersionUID = 1L;

    public UserSectionVO() {
    }

    public UserSectionVO(final Long id) {
        setId(id);
    }
}
