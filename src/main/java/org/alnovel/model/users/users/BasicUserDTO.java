/*
 * Carries a user's name, username and e-mail as a plain entity transfer object. Each value has a
 * Property constant naming it and giving its type, and every setter simply replaces the stored
 * value, null included.
 */
package org.alnovel.model.users.users;

import org.alnovel.model.EntityDTO;
import org.alnovel.model.Property;

/**
 * Data transfer object of a basic user.
 */
public class BasicUserDTO extends EntityDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Each constant pairs the name of one private field below with its type, which is String for
     * all three.
     */
    public static final Property<String, BasicUserDTO> NAME = new Property<>(BasicUserDTO.class, "name", String.class);
    public static final Property<String, BasicUserDTO> USERNAME = new Property<>(BasicUserDTO.class, "username", String.class);
    public static final Property<String, BasicUserDTO> EMAIL = new Property<>(BasicUserDTO.class, "email", String.class);

    private String name;
    private String username;
    private String email;

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setUsername(final String username) {
        this.username = username;
    }
}
