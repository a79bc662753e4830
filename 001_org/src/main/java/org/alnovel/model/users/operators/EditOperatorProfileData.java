package org.alnovel.model.users.operators;

import org.alnovel.model.users.users.BasicUserEditProfileData;

/**
 * Data for a edit operator profile.
 */
public class EditOperatorProfileData extends BasicUserEditProfileData<OperatorDTO> {

    private static final long serialVersionUID = 1L;
}
