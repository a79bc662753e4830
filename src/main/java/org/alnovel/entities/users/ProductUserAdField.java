package org.alnovel.entities.users;

import javax.persistence.Cacheable;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * Represents an ad field related to a user product
 * 
 * 
 */
@Entity
@DiscriminatorValue("USER")
@Cacheable(true)
public class ProductUserAdField extends ProductAdField {

	/**
	 * Rows of this subclass are told apart by the discriminator value USER.
	 */
	static final long serialVersionUID = -7458448712740690239L;

}
