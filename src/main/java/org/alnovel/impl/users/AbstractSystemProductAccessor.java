/*
 * Base class for accessors that read data for a single Network, with every query scoped to that
 * network. The constructor pulls its shared handlers from the Spring context once. from() applies
 * the network filter, and selectFrom, the list helpers, forProfileFields and the entity-path form
 * of toBooleanPropertiesHolder all build their queries through it. The toBooleanPropertiesHolder
 * overloads build a holder that maps each key to one BooleanProperties, with the resolver's or
 * caller's boolean paths passed to it, plus the name of the key property.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.EntityPath;
import com.querydsl.core.types.dsl.BooleanPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import org.alnovel.entities.access.QChannel;
import org.alnovel.entities.banking.AccountType;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.QPaymentTransferType;
import org.alnovel.entities.banking.QTransferFilter;
import org.alnovel.entities.banking.QTransferType;
import org.alnovel.entities.banking.TransferFilter;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.system.CustomOperation;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QCustomOperation;
import org.alnovel.entities.system.QSystemWizard;
import org.alnovel.entities.system.QUserWizard;
import org.alnovel.entities.system.SystemWizard;
import org.alnovel.entities.system.UserWizard;
import org.alnovel.entities.users.QProductRecordField;
import org.alnovel.entities.users.QUserCustomField;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordType;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.impl.utils.BooleanPropertiesHolderImpl;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.banking.accounttypes.AccountTypeNature;
import org.alnovel.model.banking.transfertypes.TransferTypeDirection;
import org.alnovel.model.system.operations.CustomOperationScope;
import org.alnovel.model.users.users.BasicProfileField;
import org.alnovel.model.users.users.ProfileField;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.CollectionHelper;
import org.springframework.context.ApplicationContext;

/**
 * Superclass for services providing data to system products
 */
public abstract class AbstractSystemProductAccessor {

    /**
     * Kept so subclasses can look up beans beyond the four resolved in the constructor.
     */
    protected ApplicationContext applicationContext;
    /**
     * The network that every query built through from() is filtered to.
     */
    protected Network network;

    protected RawEntityManagerHandler rawEntityManagerHandler;
    protected NetworkPathRegistry networkPathRegistry;
    protected ProductsHandler productsHandler;
    protected RecordFieldHandler recordFieldHandler;

    /**
     * Accepts the context and the network
     */
    public AbstractSystemProductAccessor(final ApplicationContext applicationContext, final Network network) {
        this.applicationContext = applicationContext;
        this.network = network;

        // Load the repeated dependencies
        this.rawEntityManagerHandler = applicationContext.getBean(RawEntityManagerHandler.class);
        // Looked up once here and reused by every query, rather than fetched on each call.
        this.networkPathRegistry = applicationContext.getBean(NetworkPathRegistry.class);
        this.productsHandler = applicationContext.getBean(ProductsHandler.class);
        this.recordFieldHandler = applicationContext.getBean(RecordFieldHandler.class);
    }

    /**
     * Returns a {@link BooleanPropertiesHolder} indicating the statuses of all profile fields, using the specified property resolver type
     */
    protected BooleanPropertiesHolder<ProfileField> forProfileFields(final Class<? extends PropertyResolver<ProfileField>> propertyResolverType) {
        // Passing false keeps every BasicProfileField, including those not allowed for operators.
        return forProfileFields(propertyResolverType, false);
    }

    /**
     * Returns a {@link BooleanPropertiesHolder} indicating the statuses of all profile fields, using the specified property resolver type
     */
    protected BooleanPropertiesHolder<ProfileField> forProfileFields(final Class<? extends PropertyResolver<ProfileField>> propertyResolverType, final boolean forOperators) {
        // Starts from all basic fields and removes from them, so a new enum constant is included
        // by default.
        final EnumSet<BasicProfileField> basicFields = EnumSet.allOf(BasicProfileField.class);
        if (forOperators) {
            // For operators, keeps only the basic fields whose isAllowedForOperator is true.
            basicFields.removeIf(f -> !f.isAllowedForOperator());
        }
        // Basic fields come first, followed by every user custom field of this network, with no
        // filter on the custom fields.
        final List<ProfileField> profileFields = new ArrayList<>(basicFields);
        profileFields.addAll(selectFrom(QUserCustomField.userCustomField).fetch());
        return toBooleanPropertiesHolder(profileFields.stream(), propertyResolverType);
    }

    /**
     * Returns a {@link BooleanPropertiesHolder} indicating the statuses of all fields of the given record type
     */
    protected BooleanPropertiesHolder<RecordCustomField> forRecordFields(final RecordType recordType) {
        // The three path values view, create and edit become the boolean properties. The key
        // property name is taken from the record field's customField path.
        final QProductRecordField prf = QProductRecordField.productRecordField;
        return toBooleanPropertiesHolder(
                recordFieldHandler.getAllFields(recordType).stream(),
                Arrays.asList(prf.view, prf.create, prf.edit),
                QProductRecordField.productRecordField.customField());
    }

    protected DBQuery<?> from(final EntityPath<?> from) {
        final DBQuery<?> query = rawEntityManagerHandler.from(from);
        // The network filter is applied before the query is returned, so callers that add where
        // clauses only narrow a result that is already network-scoped.
        networkPathRegistry.applyNetworkFilter(query, from, network);
        return query;
    }

    protected List<CustomOperation> listCustomOperations(final CustomOperationScope... scopes) {
        final QCustomOperation o = QCustomOperation.customOperation;
        final DBQuery<CustomOperation> query = selectFrom(o);
        // When no scopes are given, no scope condition is added and all custom operations of the
        // network are returned.
        if (CollectionHelper.isNotEmpty(scopes)) {
            query.where(o.scope.in(scopes));
        }
        return query.fetch();
    }

    /**
     * Each non-null argument adds one more AND condition. For example, with from=A and fromOrTo=B
     * the result keeps types whose source is A and whose source or destination is B. A null
     * channel means any channel.
     */
    protected List<PaymentTransferType> listPaymentTypes(
            final AccountType from,
            final AccountType to,
            final AccountType fromOrTo,
            final BuiltInChannel channel,
            final TransferTypeDirection... directions) {
        final QPaymentTransferType tt = QPaymentTransferType.paymentTransferType;
        final DBQuery<PaymentTransferType> query = selectFrom(tt);
        if (CollectionHelper.isNotEmpty(directions)) {
            query.where(tt.direction.in(directions));
        }
        if (from != null) {
            query.where(tt.from().eq(from));
        }
        if (to != null) {
            query.where(tt.to().eq(to));
        }
        if (fromOrTo != null) {
            query.where(tt.from().eq(fromOrTo).or(tt.to().eq(fromOrTo)));
        }
        if (channel != null) {
            final QChannel ch = QChannel.channel;
            // The channel is inner-joined and then restricted twice: to the built-in channel's
            // internal name, and to membership in the transfer type's channels.
            query.innerJoin(ch);
            query.where(
                    ch.internalName.eq(channel.getInternalName()),
                    tt.channels.contains(ch));
        }
        return query.fetch();
    }

    protected List<PaymentTransferType> listPaymentTypes(final AccountType from, final AccountType to, final TransferTypeDirection... directions) {
        // Leaves fromOrTo and channel unset, so only the direct source and destination filters
        // apply.
        return listPaymentTypes(from, to, null, null, directions);
    }

    protected List<PaymentTransferType> listPaymentTypes(final AccountType fromOrTo, final TransferTypeDirection... directions) {
        // Matches types with fromOrTo on either side; no other account filter applies.
        return listPaymentTypes(null, null, fromOrTo, null, directions);
    }

    protected List<PaymentTransferType> listPaymentTypes(final TransferTypeDirection... directions) {
        // Filters by direction only, and returns every payment type of the network when none are
        // given.
        return listPaymentTypes(null, null, null, null, directions);
    }

    protected List<SystemWizard> listSystemWizards() {
        return selectFrom(QSystemWizard.systemWizard).fetch();
    }

    protected List<TransferFilter> listTransferFilter(
            final AccountTypeNature nature) {
        final QTransferFilter tf = QTransferFilter.transferFilter;
        // Keeps only filters whose account type has the given nature.
        return selectFrom(tf).where(tf.accountType().nature.eq(nature)).fetch();
    }

    protected List<TransferType> listTransferTypes(final TransferTypeDirection... directions) {
        final QTransferType tt = QTransferType.transferType;
        final DBQuery<TransferType> query = selectFrom(tt);
        if (CollectionHelper.isNotEmpty(directions)) {
            // With no directions given, every transfer type of the network is returned.
            query.where(tt.direction.in(directions));
        }
        return query.fetch();
    }

    protected List<UserWizard> listUserWizards() {
        return selectFrom(QUserWizard.userWizard).fetch();
    }

    protected <E> DBQuery<E> selectFrom(final EntityPath<E> from) {
        // Projects the root entity itself, so fetch yields entities of the path's type.
        return from(from).select(from);
    }

    protected <K extends R, R> BooleanPropertiesHolder<K> toBooleanPropertiesHolder(
            final EntityPath<K> keyPath, final Class<? extends PropertyResolver<R>> propertyResolverType) {
        // Streams every entity of keyPath in the network and uses them as the keys.
        return toBooleanPropertiesHolder(selectFrom(keyPath).fetchStream(), propertyResolverType);
    }

    protected <K extends R, R> BooleanPropertiesHolder<K> toBooleanPropertiesHolder(
            final Stream<K> keys, final Class<? extends PropertyResolver<R>> propertyResolverType) {
        // The resolver chosen by type supplies both the boolean paths and the key property name.
        final PropertyResolver<R> propertyResolver = productsHandler.getPropertyResolver(propertyResolverType);
        final Set<BooleanPath> paths = propertyResolver.getPaths();
        final String keyPropertyName = propertyResolver.getKeyPropertyName();
        return toBooleanPropertiesHolder(keys, paths, keyPropertyName);
    }

    protected <K> BooleanPropertiesHolder<K> toBooleanPropertiesHolder(
            final Stream<K> keys, final Iterable<BooleanPath> paths, final EntityPath<K> keyProperty) {
        // The key property name is derived from the entity path, not given as a string.
        return toBooleanPropertiesHolder(keys, paths, PropertyHelper.getPropertyName(keyProperty));
    }

    protected <K> BooleanPropertiesHolder<K> toBooleanPropertiesHolder(
            final Stream<K> keys, final Iterable<BooleanPath> paths, final String keyPropertyName) {
        try {
            final BooleanProperties props = new BooleanProperties();
            paths.forEach(props::set);
            final Map<K, BooleanProperties> map = new HashMap<>();
            // If a key repeats, put simply replaces it with the same shared value, so duplicates
            // collapse into one entry.
            keys.forEach(k -> map.put(k, props));
            return new BooleanPropertiesHolderImpl<>(map, keyPropertyName);
        } finally {
            // The stream is closed in finally, even when building the holder throws, so callers
            // must not use it after this call.
            keys.close();
        }
    }
}
