/*
 * Defines a bulk action stored under discriminator CHANGE_GROUP whose target is newGroup. That
 * group is fetched lazily, and its join column allows null.
 */
package org.alnovel.entities.users;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import org.alnovel.model.users.bulkactions.BulkActionNature;

@Entity
@DiscriminatorValue("CHANGE_GROUP")
public class ChangeGroupBulkAction extends BulkAction {
    static final long serialVersionUID = 2964830520513997664L;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "new_group_id")
    private Group newGroup;

    @Override
    public BulkActionNature getNature() {
        return BulkActionNature.CHANGE_GROUP;
    }

    public Group getNewGroup() {
        return newGroup;
    }

    public void setNewGroup(final Group newGroup) {
        this.newGroup = newGroup;
    }
}
