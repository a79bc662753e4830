/*
 * Gives BasePropertyResolver what it needs to read MemberProductCustomOperation rows: each row's
 * custom operation as the key, the QueryDSL path of that key, a product's rows, and the boolean
 * flags to read.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.Set;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.BooleanPath;

import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.MemberProductCustomOperation;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QMemberProductCustomOperation;
import org.alnovel.utils.CollectionHelper;

/**
 * Builds per-operation flags from a member product's custom operation relationships, keyed by the custom operation.
 */
public class MemberProductCustomOperationsResolver extends BasePropertyResolver<CustomOperation, MemberProductCustomOperation> {

    /**
     * QueryDSL metamodel of the relationship; getKeyPath and initPaths take their paths from it.
     */
    private final static QMemberProductCustomOperation $ = QMemberProductCustomOperation.memberProductCustomOperation;

    @Override
    protected CustomOperation getKey(final MemberProductCustomOperation relationship) {
        // getKeyPath points at this same customOperation property.
        return relationship.getCustomOperation();
    }

    @Override
    protected Path<CustomOperation> getKeyPath() {
        return $.customOperation();
    }

    @Override
    protected Collection<MemberProductCustomOperation> getRelationships(final Product product) {
        if (product instanceof MemberProduct) {
            return ((MemberProduct) product).getCustomOperations();
        }
        // Only a MemberProduct has custom operation rows; any other Product gives null rather than
        // an empty collection.
        return null;
    }

    @Override
    protected void initPaths(final Set<BooleanPath> paths) {
        CollectionHelper.addAll(paths, $.enabled, $.run, $.runOnOthers);
    }

}
