package org.alnovel.model.access.agreements;

import org.alnovel.model.Bean;

/**
 * The optional agreements a user accepts.
 */
public class UserOptionalAgreementsDTO extends Bean {

    private static final long serialVersionUID = 1L;

}
