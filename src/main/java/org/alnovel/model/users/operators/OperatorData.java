/*
 * Operator data built on the generic edit-profile base, parameterised with the operator DTO.
 */
package org.alnovel.model.users.operators;

import org.alnovel.model.users.users.BasicUserEditProfileData;

/**
 * Data for a operator.
 */
public class OperatorData extends BasicUserEditProfileData<OperatorDTO> {

    private static final long serialVersionUID = 1L;
}
