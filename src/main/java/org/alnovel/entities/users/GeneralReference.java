package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

/**
 * A reference given by a user to another user
 */
@Entity
@DiscriminatorValue("GENERAL")
public class GeneralReference extends Reference {

    private static final long serialVersionUID = 1L;

}
