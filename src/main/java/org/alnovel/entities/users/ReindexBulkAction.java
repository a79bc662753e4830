package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * A bulk action which reindexes the users
 */
@Entity
@DiscriminatorValue("REINDEX")
public class ReindexBulkAction extends BulkAction {

    private static final long serialVersionUID = 1L;
}
