package org.alnovel.model.users.privacycontrols;

/**
 * Value object of a privacy control result.
 */
public class PrivacyControlResultVO extends PrivacyControlVO {

    private static final long serialVersionUID = 1L;
}
