package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import org.alnovel.model.users.bulkactions.BulkActionNature;

/**
 * A bulk action which adjusts the accounts of the users to their current products
 */
@Entity
@DiscriminatorValue("ADJUST_ACCOUNTS")
public class AdjustAccountsBulkAction extends BulkAction {

    private static final long serialVersionUID = 1L;

    @Override
    public BulkActionNature getNature() {
        return BulkActionNature.ADJUST_ACCOUNTS;
    }

}
