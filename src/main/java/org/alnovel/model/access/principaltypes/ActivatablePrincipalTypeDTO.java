/*
 * Adds a per-user maximum and a plural name to the principal type DTO, each with a descriptor
 * constant whose name string must match its field.
 */
package org.alnovel.model.access.principaltypes;

import org.alnovel.model.Property;

/**
 * Data transfer object for a principal type whose principals are activated by the users.
 */
public class ActivatablePrincipalTypeDTO extends PrincipalTypeDTO {

    private static final long serialVersionUID = 1L;

    public static final Property<Integer, ActivatablePrincipalTypeDTO> MAXIMUM_PER_USER = new Property<>(ActivatablePrincipalTypeDTO.class, "maximumPerUser", Integer.class);
    public static final Property<String, ActivatablePrincipalTypeDTO> PLURAL_NAME = new Property<>(ActivatablePrincipalTypeDTO.class, "pluralName", String.class);

    /**
     * maximumPerUser is an Integer, so null and zero are different stored values; this class sets
     * no limit or default of its own.
     */
    private Integer maximumPerUser;
    private String pluralName;

    public Integer getMaximumPerUser() {
        return maximumPerUser;
    }

    public String getPluralName() {
        return pluralName;
    }

    public void setMaximumPerUser(final Integer maximumPerUser) {
        this.maximumPerUser = maximumPerUser;
    }

    public void setPluralName(final String pluralName) {
        this.pluralName = pluralName;
    }

}
