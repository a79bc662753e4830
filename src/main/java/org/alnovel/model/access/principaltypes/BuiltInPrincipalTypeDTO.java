package org.alnovel.model.access.principaltypes;

/**
 * Data transfer object for a built-in principal type.
 */
public class BuiltInPrincipalTypeDTO extends PrincipalTypeDTO {

    private static final long serialVersionUID = 1L;

}
