/*
 * Resolves the custom wizard settings a product grants. Each MemberProductCustomWizard
 * relationship is keyed by its wizard, and the enabled and run columns are registered as its
 * boolean paths for BasePropertyResolver. Only member products supply wizard relationships.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import java.util.Collection;
import java.util.Set;

import org.alnovel.entities.system.UserWizard;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.MemberProductCustomWizard;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QMemberProductCustomWizard;
import org.alnovel.utils.CollectionHelper;

public class MemberProductCustomWizardsResolver extends BasePropertyResolver<UserWizard, MemberProductCustomWizard> {

    private final static QMemberProductCustomWizard $ = QMemberProductCustomWizard.memberProductCustomWizard;

    @Override
    protected UserWizard getKey(final MemberProductCustomWizard relationship) {
        return relationship.getWizard();
    }

    @Override
    protected Path<UserWizard> getKeyPath() {
        return $.wizard();
    }

    @Override
    protected Collection<MemberProductCustomWizard> getRelationships(final Product product) {
        if (product instanceof MemberProduct) {
            return ((MemberProduct) product).getWizards();
        }
        // Any product that is not a MemberProduct has no wizard relationships, and the base class
        // receives null here rather than an empty collection.
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        CollectionHelper.addAll(paths, $.enabled, $.run);
    }

}
