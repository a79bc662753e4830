/*
 * Manages extension points, which are stored settings that attach a custom script to the events of
 * one nature, such as users, records, transfers, vouchers, imports or agreements. When the class
 * loads, it pairs each entity subclass with its DTO class and with its nature. The CRUD hooks
 * build the form data for each subclass, check that the chosen script is an extension-point
 * script, and evict cached lookups after a save or a remove. At runtime, newAccessor finds the
 * enabled points that match an event, a filter and the session's network, with results cached per
 * key. It wraps each point in a script accessor, and the fire methods then run one script function
 * on every accessor.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.dsl.BooleanExpression;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Agreement;
import org.alnovel.entities.banking.TransferType;
import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.system.AdExtensionPoint;
import org.alnovel.entities.system.AgreementExtensionPoint;
import org.alnovel.entities.system.AuthorizationExtensionPoint;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.ExtensionPoint;
import org.alnovel.entities.system.ExtensionPointWithGroup;
import org.alnovel.entities.system.ExtensionPointWithTransferType;
import org.alnovel.entities.system.ImportExtensionPoint;
import org.alnovel.entities.system.OperatorExtensionPoint;
import org.alnovel.entities.system.OrderExtensionPoint;
import org.alnovel.entities.system.PhoneExtensionPoint;
import org.alnovel.entities.system.QAdExtensionPoint;
import org.alnovel.entities.system.QAgreementExtensionPoint;
import org.alnovel.entities.system.QAuthorizationExtensionPoint;
import org.alnovel.entities.system.QExtensionPoint;
import org.alnovel.entities.system.QExtensionPointWithGroup;
import org.alnovel.entities.system.QExtensionPointWithTransferType;
import org.alnovel.entities.system.QImportExtensionPoint;
import org.alnovel.entities.system.QOperatorExtensionPoint;
import org.alnovel.entities.system.QOrderExtensionPoint;
import org.alnovel.entities.system.QPhoneExtensionPoint;
import org.alnovel.entities.system.QRecordExtensionPoint;
import org.alnovel.entities.system.QTransactionExtensionPoint;
import org.alnovel.entities.system.QTransferExtensionPoint;
import org.alnovel.entities.system.QUserAddressExtensionPoint;
import org.alnovel.entities.system.QUserExtensionPoint;
import org.alnovel.entities.system.QVoucherExtensionPoint;
import org.alnovel.entities.system.RecordExtensionPoint;
import org.alnovel.entities.system.TransactionExtensionPoint;
import org.alnovel.entities.system.TransferExtensionPoint;
import org.alnovel.entities.system.UserAddressExtensionPoint;
import org.alnovel.entities.system.UserExtensionPoint;
import org.alnovel.entities.system.VoucherExtensionPoint;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.GroupSet;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.access.AgreementServiceLocal;
import org.alnovel.impl.banking.TransferTypeServiceLocal;
import org.alnovel.impl.banking.VoucherConfigurationServiceLocal;
import org.alnovel.impl.users.GroupListViewFactory;
import org.alnovel.impl.users.RecordTypeServiceLocal;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.AccessorCacheValue;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.accounttypes.AccountTypeVO;
import org.alnovel.model.banking.transfertypes.TransferTypeQuery;
import org.alnovel.model.banking.transfertypes.TransferTypeVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.extensionpoints.AdExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.AdExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.AgreementExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.AgreementExtensionPointData;
import org.alnovel.model.system.extensionpoints.AgreementExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.AuthorizationExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.AuthorizationExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.ExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.ExtensionPointData;
import org.alnovel.model.system.extensionpoints.ExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.ExtensionPointNature;
import org.alnovel.model.system.extensionpoints.ExtensionPointVO;
import org.alnovel.model.system.extensionpoints.ExtensionPointWithGroupData;
import org.alnovel.model.system.extensionpoints.ExtensionPointWithTransferTypeData;
import org.alnovel.model.system.extensionpoints.ImportExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.ImportExtensionPointData;
import org.alnovel.model.system.extensionpoints.ImportExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.OperatorExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.OperatorExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.OrderExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.OrderExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.PhoneExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.PhoneExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.RecordExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.RecordExtensionPointData;
import org.alnovel.model.system.extensionpoints.RecordExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.TransactionExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.TransactionExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.TransferExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.TransferExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.UserAddressExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.UserAddressExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.UserExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.UserExtensionPointEvent;
import org.alnovel.model.system.extensionpoints.VoucherExtensionPointDTO;
import org.alnovel.model.system.extensionpoints.VoucherExtensionPointData;
import org.alnovel.model.system.extensionpoints.VoucherExtensionPointEvent;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ExtensionPointScriptFunction;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.CollectionHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implementation class for ExtensionPointService
 */
@Service
public class ExtensionPointServiceImpl extends CRUDServiceImpl<ExtensionPoint, QExtensionPoint, ExtensionPointDTO, ExtensionPointData, ExtensionPointNature> implements ExtensionPointServiceLocal {

    /** Maps the entity classes and DTO classes. Also ensures all natures have mapped classes */
    private static final BidiMap<Class<? extends ExtensionPoint>, Class<? extends ExtensionPointDTO>> SUBCLASS_MAPPINGS;
    /**
     * Resolves the entity class to instantiate for a nature in newEntity. It is derived from the
     * keys of SUBCLASS_MAPPINGS in the static block below, so it never holds a class that lacks a
     * DTO mapping.
     */
    private static final Map<ExtensionPointNature, Class<? extends ExtensionPoint>> CLASS_BY_NATURE;

    static {
        // A bidirectional map gives lookups both from entity class to DTO class and back. In a
        // commons BidiMap, putting a DTO class that is already mapped removes the earlier key, so
        // a repeated DTO would shrink the size and trip the check below.
        SUBCLASS_MAPPINGS = new DualHashBidiMap<Class<? extends ExtensionPoint>, Class<? extends ExtensionPointDTO>>();
        SUBCLASS_MAPPINGS.put(UserExtensionPoint.class, UserExtensionPointDTO.class);
        SUBCLASS_MAPPINGS.put(OperatorExtensionPoint.class, OperatorExtensionPointDTO.class);
        SUBCLASS_MAPPINGS.put(RecordExtensionPoint.class, RecordExtensionPointDTO.class);
        SUBCLASS_MAPPINGS.put(AdExtensionPoint.class, AdExtensionPointDTO.class);
        SUBCLASS_MAPPINGS.put(OrderExtensionPoint.class, OrderExtensionPointDTO.class);
        SUBCLASS_MAPPINGS.put(UserAddressExtensionPoint.class, UserAddressExtensionPointDTO.class);
        SUBCLASS_MAPPINGS.put(PhoneExtensionPoint.class, PhoneExtensionPointDTO.class);
        SUBCLASS_MAPPINGS.put(TransferExtensionPoint.class, TransferExtensionPointDTO.class);
        SUBCLASS_MAPPINGS.put(TransactionExtensionPoint.class, TransactionExtensionPointDTO.class);
        SUBCLASS_MAPPINGS.put(AuthorizationExtensionPoint.class, AuthorizationExtensionPointDTO.class);
        SUBCLASS_MAPPINGS.put(VoucherExtensionPoint.class, VoucherExtensionPointDTO.class);
        SUBCLASS_MAPPINGS.put(ImportExtensionPoint.class, ImportExtensionPointDTO.class);
        SUBCLASS_MAPPINGS.put(AgreementExtensionPoint.class, AgreementExtensionPointDTO.class);
        // Only the counts are compared: 13 puts against the number of enum constants. Adding a
        // nature without a mapping makes class initialization fail, so the service cannot load at
        // all.
        if (SUBCLASS_MAPPINGS.size() != ExtensionPointNature.values().length) {
            throw new IllegalStateException("Some extension point mapping is missing");
        }

        // Map the entity classes by their nature
        CLASS_BY_NATURE = new HashMap<ExtensionPointNature, Class<? extends ExtensionPoint>>();
        // Each entity class is instantiated once only to ask it for its nature. Every mapped class
        // must therefore be instantiable by ClassHelper during static initialization.
        for (Class<? extends ExtensionPoint> clazz : SUBCLASS_MAPPINGS.keySet()) {
            ExtensionPoint extensionPoint = ClassHelper.instantiate(clazz);
            ExtensionPointNature nature = extensionPoint.getNature();
            CLASS_BY_NATURE.put(nature, clazz);
        }
    }

    /**
     * A non-static inner class, because its constructor uses the enclosing bean's
     * customScriptService. One instance serves a single event and holds one script accessor per
     * matching extension point.
     */
    private class ExtensionPointAccessorImpl implements ExtensionPointAccessor {

        /**
         * The three names are bound into every script, so scripts can read the event, their own
         * extension point settings and a context map under these keys.
         */
        public static final String ATTR_EVENT = "event";
        public static final String ATTR_EXTENSION_POINT = "extensionPoint";
        public static final String ATTR_CONTEXT = "context";

        /**
         * The underlying per-extensionPoint accessors
         */
        private Map<ExtensionPoint, CustomScriptAccessor> accessors = new LinkedHashMap<ExtensionPoint, CustomScriptAccessor>();

        /**
         * The LinkedHashMap keeps the order of the query result, so scripts later run in that same
         * order. Each script gets its own new HashMap as context. That map is not shared with the
         * other scripts, but it lives across fireValidated and fireSaved on the same accessor.
         */
        public ExtensionPointAccessorImpl(final List<ExtensionPoint> list, final ExtensionPointEvent event) {
            for (ExtensionPoint extensionPoint : list) {
                // Each bind returns the script accessor, so the three bindings chain onto the
                // accessor just created from the point's script and its parameters.
                CustomScriptAccessor scriptAccessor = customScriptService.newAccessor(extensionPoint.getScript(), extensionPoint.getScriptParameters())
                        .bind(ATTR_EXTENSION_POINT, extensionPoint)
                        .bind(ATTR_EVENT, event)
                        .bind(ATTR_CONTEXT, new HashMap<String, Object>());
                accessors.put(extensionPoint, scriptAccessor);
            }
        }

        /*
         * (non-Javadoc)
         * @see org.alnovel.impl.system.ExtensionPointAccessor#attribute(java.lang.String, java.lang.Object)
         */
        @Override
        public ExtensionPointAccessor attribute(final String name, final Object value) {
            // The same name and value are bound on every underlying script. Callers must bind
            // attributes before calling a fire method for the scripts to see them.
            for (CustomScriptAccessor accessor : this.accessors.values()) {
                accessor.bind(name, value);
            }
            // Returns itself so that calls to attribute can be chained before firing.
            return this;
        }

        /*
         * (non-Javadoc)
         * @see org.alnovel.impl.system.ExtensionPointAccessor#fireSaved()
         */
        @Override
        public void fireSaved() {
            // Runs the SAVED script function on each matching extension point.
            run(ExtensionPointScriptFunction.SAVED);
        }

        /*
         * (non-Javadoc)
         * @see org.alnovel.impl.system.ExtensionPointAccessor#fireValidated()
         */
        @Override
        public void fireValidated() {
            // Runs the VALIDATED script function on each matching extension point.
            run(ExtensionPointScriptFunction.VALIDATED);
        }

        /**
         * Runs all the underlying scripts with the given function
         */
        private void run(final ExtensionPointScriptFunction function) {
            // Runs the scripts one at a time in insertion order. If one accessor's run throws, the
            // loop ends and the remaining scripts do not run.
            for (CustomScriptAccessor accessor : this.accessors.values()) {
                accessor.run(function);
            }
        }

    }

    /**
     * Returned when no extension point matches. Callers can still chain attribute calls and fire
     * events, and no script accessor is created.
     */
    private static class NoOpExtensionPointAccessor implements ExtensionPointAccessor {

        /**
         * It holds no state, so one shared instance serves every caller.
         */
        private static NoOpExtensionPointAccessor INSTANCE = new NoOpExtensionPointAccessor();

        @Override
        public ExtensionPointAccessor attribute(final String name, final Object value) {
            return this;
        }

        @Override
        public void fireSaved() {
        }

        @Override
        public void fireValidated() {
        }

    }

    /**
     * Used both to build per-point script accessors and to list the scripts offered in the form
     * data.
     */
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private TransferTypeServiceLocal transferTypeService;
    @Autowired
    private CacheHandler cacheHandler;
    /**
     * Not injected. It is fetched from cacheHandler in initialize, so it stays null until that
     * method has run.
     */
    private Cache<ExtensionPointCacheKey, AccessorCacheValue> cache;
    @Autowired
    private RecordTypeServiceLocal recordTypeService;
    /**
     * Loads the record type, voucher configuration, agreement, group and transfer type entities
     * named by filter ids while building the lookup query.
     */
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private VoucherConfigurationServiceLocal voucherConfigurationService;
    @Autowired
    private AgreementServiceLocal agreementService;

    /**
     * Passes the root entity class, its query root and the DTO class to the generic CRUD base.
     */
    public ExtensionPointServiceImpl() {
        super(ExtensionPoint.class, QExtensionPoint.extensionPoint, ExtensionPointDTO.class);
    }

    /**
     * Runs after injection, when cacheHandler is already set, and fetches the cache region for
     * extension points.
     */
    @PostConstruct
    public void initialize() {
        cache = cacheHandler.getCache(CacheType.EXTENSION_POINTS);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ExtensionPointVO> list() throws FrameworkException {
        // Lists every extension point, sorted by name in ascending order and projected into
        // ExtensionPointVO.
        return from().orderBy($.name.asc()).list(ExtensionPointVO.class, $);
    }

    @Override
    public ExtensionPointAccessor newAccessor(final ExtensionPointEvent event, final ExtensionPointFilter filter) throws FrameworkException {
        // The network id comes from the current session data and may be null. The lookup then
        // treats that as the points that have no network.
        final List<ExtensionPoint> list = findExtensionPoints(SimpleEntity.id(getSessionData().getNetwork()), event, filter);
        if (CollectionHelper.isEmpty(list)) {
            // An empty or missing list short-circuits to the shared no-op accessor, so no scripts
            // are prepared.
            return NoOpExtensionPointAccessor.INSTANCE;
        }
        return new ExtensionPointAccessorImpl(list, event);
    }

    @Override
    public ExtensionPoint newEntity(final ExtensionPointNature nature) {
        // Looks up the concrete subclass by nature. A new extension point starts enabled.
        ExtensionPoint extensionPoint = ClassHelper.instantiate(CLASS_BY_NATURE.get(nature));
        extensionPoint.setEnabled(true);
        return extensionPoint;
    }

    @Override
    protected ExtensionPointData getData(final ExtensionPoint entity) {
        ExtensionPointData data;
        if (entity instanceof ExtensionPointWithGroup) {
            ExtensionPointWithGroupData g;
            // Record points also receive the list of record types to choose from, and agreement
            // points receive the list of agreements.
            if (entity instanceof RecordExtensionPoint) {
                RecordExtensionPointData rg = new RecordExtensionPointData();
                rg.setRecordTypes(recordTypeService.list());
                g = rg;
            } else if (entity instanceof AgreementExtensionPoint) {
                AgreementExtensionPointData rg = new AgreementExtensionPointData();
                rg.setAgreements(agreementService.list());
                g = rg;
            } else {
                g = new ExtensionPointWithGroupData();
            }
            // For user, phone, user address and agreement points, the groups come from basic().
            // All other group-based points get basicUsers(). Both lists are sorted.
            boolean usersOnly = entity instanceof UserExtensionPoint
                    || entity instanceof PhoneExtensionPoint
                    || entity instanceof UserAddressExtensionPoint
                    || entity instanceof AgreementExtensionPoint;
            // The group list is narrowed to groups that are both visible and accessible through
            // the inherited groups handler.
            GroupListViewFactory factory = groupsHandler.visibles().accessibles();
            g.setGroups(usersOnly ? factory.basic().sorted() : factory.basicUsers().sorted());
            data = g;
        } else if (entity instanceof ExtensionPointWithTransferType) {
            ExtensionPointWithTransferTypeData transferTypeData = new ExtensionPointWithTransferTypeData();
            TransferTypeQuery ttq = new TransferTypeQuery();
            // An unlimited query makes the first page hold every transfer type.
            ttq.setUnlimited();
            List<TransferTypeVO> transferTypes = transferTypeService.search(ttq).getPageItems();
            // Sorts by the name of the source account type, then by the transfer type name. For
            // example, "Member" sources come before "Organization" sources, and two types from the
            // same source compare by their own names. String.compareTo is case-sensitive, so
            // uppercase letters sort before lowercase ones.
            Collections.sort(transferTypes, new Comparator<TransferTypeVO>() {
                @Override
                public int compare(final TransferTypeVO transferType1, final TransferTypeVO transferType2) {
                    AccountTypeVO from1 = transferType1.getFrom();
                    AccountTypeVO from2 = transferType2.getFrom();
                    int c = from1.getName().compareTo(from2.getName());
                    if (c == 0) {
                        c = transferType1.getName().compareTo(transferType2.getName());
                    }
                    return c;
                }
            });
            transferTypeData.setTransferTypes(transferTypes);
            data = transferTypeData;
        } else if (entity instanceof VoucherExtensionPoint) {
            VoucherExtensionPointData voucherData = new VoucherExtensionPointData();
            // Every voucher configuration is offered, converted to value objects.
            voucherData.setVoucherConfigurations(conversionHandler.convertList(VoucherConfigurationVO.class,
                    voucherConfigurationService.listAll()));
            data = voucherData;
        } else if (entity instanceof ImportExtensionPoint) {
            // Import points need no extra lookup lists.
            data = new ImportExtensionPointData();
        } else {
            throw new IllegalStateException("Invalid extension point: " + entity);
        }
        // The DTO and the nature are set the same way for every subtype once the specific data
        // object exists.
        data.setDto(toDTO(entity));
        data.setNature(entity.getNature());

        // Only scripts of the extension-point type are listed, which matches what the validator
        // accepts.
        List<CustomScript> scripts = customScriptService.listByType(ScriptType.EXTENSION_POINT);
        data.setScripts(conversionHandler.convertList(CustomScriptVO.class, scripts));
        return data;
    }

    @Override
    protected void onAfterRemove(final ExtensionPoint entity) {
        // The network id and nature are copied into final locals, so the eviction predicate
        // captures these two values rather than the entity.
        final Long networkId = SimpleEntity.id(entity.getNetwork());
        final ExtensionPointNature nature = entity.getNature();
        // The intersection cast makes the lambda serializable. Only keys of this network and
        // nature are scheduled for eviction, so cached lookups for other natures or networks stay
        // in place.
        cacheHandler.schedulePartialEvict(CacheType.EXTENSION_POINTS, (SerializablePredicate<ExtensionPointCacheKey> & Serializable) key -> key.matchesNetworkAndNature(networkId, nature));
    }

    @Override
    protected void onAfterSave(final ExtensionPoint operation, final ExtensionPoint original, final Object custom) {
        // Uses the state being saved to pick the network and nature whose cached lookups are
        // evicted. The original and custom arguments are not used.
        final Long networkId = SimpleEntity.id(operation.getNetwork());
        final ExtensionPointNature nature = operation.getNature();
        cacheHandler.schedulePartialEvict(CacheType.EXTENSION_POINTS, (SerializablePredicate<ExtensionPointCacheKey> & Serializable) key -> key.matchesNetworkAndNature(networkId, nature));
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Registers the path from an extension point to its network for the base class's network
        // mappings.
        registry.register($.network());
    }

    @Override
    protected Validator resolveValidator(final ExtensionPointDTO dto) {
        // The script is required, and the referenced CustomScript must have the extension-point
        // type. A script of any other type fails validation.
        Validator v = new Validator();
        v.property(ExtensionPointDTO.SCRIPT, SystemKeys.ExtensionPoints.SCRIPT).required()
                .entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
                    @Override
                    protected boolean isValid(final Object object, final Object parameter, final CustomScript instance) {
                        return instance.getType() == ScriptType.EXTENSION_POINT;
                    }
                });
        return v;
    }

    @Override
    protected BidiMap<Class<? extends ExtensionPoint>, Class<? extends ExtensionPointDTO>> subClassMappings() {
        // Hands the static entity-to-DTO mapping to the CRUD base.
        return SUBCLASS_MAPPINGS;
    }

    /**
     * Builds one query for the event's nature. Each case casts the event to its nature-specific
     * type, so an event whose class disagrees with its nature() fails with ClassCastException.
     * Each case sets exactly one of group, transferType or alias, and the code after the switch
     * uses that one to add the shared filters.
     */
    private List<ExtensionPoint> doFindExtensionPoints(final Long networkId, final ExtensionPointEvent event, final ExtensionPointFilter filter) {
        final ExtensionPointNature nature = event.nature();
        DBQuery query = null;
        QExtensionPointWithGroup group = null;
        QExtensionPointWithTransferType transferType = null;
        QExtensionPoint alias = null;
        boolean systemRecord = false;
        switch (nature) {

            case USER: {
                QUserExtensionPoint extensionPoint = QUserExtensionPoint.userExtensionPoint;
                query = from(extensionPoint).where(extensionPoint.events.contains((UserExtensionPointEvent) event));
                group = extensionPoint._super;
                break;
            }
            case OPERATOR: {
                QOperatorExtensionPoint extensionPoint = QOperatorExtensionPoint.operatorExtensionPoint;
                query = from(extensionPoint).where(extensionPoint.events.contains((OperatorExtensionPointEvent) event));
                group = extensionPoint._super;
                break;
            }
            case ORDER: {
                QOrderExtensionPoint extensionPoint = QOrderExtensionPoint.orderExtensionPoint;
                query = from(extensionPoint).where(extensionPoint.events.contains((OrderExtensionPointEvent) event));
                group = extensionPoint._super;
                break;
            }
            case AD: {
                QAdExtensionPoint extensionPoint = QAdExtensionPoint.adExtensionPoint;
                query = from(extensionPoint).where(extensionPoint.events.contains((AdExtensionPointEvent) event));
                group = extensionPoint._super;
                break;
            }
            case USER_ADDRESS: {
                QUserAddressExtensionPoint extensionPoint = QUserAddressExtensionPoint.userAddressExtensionPoint;
                query = from(extensionPoint).where(extensionPoint.events.contains((UserAddressExtensionPointEvent) event));
                group = extensionPoint._super;
                break;
            }
            case PHONE: {
                QPhoneExtensionPoint extensionPoint = QPhoneExtensionPoint.phoneExtensionPoint;
                query = from(extensionPoint).where(extensionPoint.events.contains((PhoneExtensionPointEvent) event));
                group = extensionPoint._super;
                break;
            }
            case TRANSFER: {
                QTransferExtensionPoint extensionPoint = QTransferExtensionPoint.transferExtensionPoint;
                query = from(extensionPoint).where(extensionPoint.events.contains((TransferExtensionPointEvent) event));
                transferType = extensionPoint._super;
                break;
            }
            case TRANSACTION: {
                QTransactionExtensionPoint extensionPoint = QTransactionExtensionPoint.transactionExtensionPoint;
                query = from(extensionPoint).where(extensionPoint.events.contains((TransactionExtensionPointEvent) event));
                transferType = extensionPoint._super;
                break;
            }
            case AUTHORIZATION: {
                QAuthorizationExtensionPoint extensionPoint = QAuthorizationExtensionPoint.authorizationExtensionPoint;
                query = from(extensionPoint).where(extensionPoint.events.contains((AuthorizationExtensionPointEvent) event));
                transferType = extensionPoint._super;
                break;
            }
            case IMPORT: {
                QImportExtensionPoint extensionPoint = QImportExtensionPoint.importExtensionPoint;
                // Import points must also list the import type that the filter carries.
                query = from(extensionPoint).where(extensionPoint.events.contains((ImportExtensionPointEvent) event)).where(extensionPoint.importTypes.contains(filter.ensureImportType()));
                alias = extensionPoint._super;
                break;
            }
            case RECORD: {
                QRecordExtensionPoint extensionPoint = QRecordExtensionPoint.recordExtensionPoint;
                // The record type is loaded first, because system record types have no group and
                // so skip the group filter further down.
                final RecordType recordType = rawEntityManagerHandler.find(RecordType.class, filter.ensureRecordTypeId());
                if (recordType instanceof SystemRecordType) {
                    systemRecord = true;
                }
                // Both predicates passed to where must hold: the event is subscribed and the
                // record type is listed.
                query = from(extensionPoint).where(extensionPoint.events.contains((RecordExtensionPointEvent) event), extensionPoint.recordTypes.contains(recordType));
                group = extensionPoint._super;
                break;
            }
            case VOUCHER: {
                QVoucherExtensionPoint extensionPoint = QVoucherExtensionPoint.voucherExtensionPoint;
                final VoucherConfiguration voucherConfiguration = rawEntityManagerHandler.find(VoucherConfiguration.class, filter.ensureVoucherConfigurationId());
                query = from(extensionPoint).where(extensionPoint.events.contains((VoucherExtensionPointEvent) event), extensionPoint.voucherConfigurations.contains(voucherConfiguration));
                alias = extensionPoint._super;
                break;
            }
            case AGREEMENT: {
                QAgreementExtensionPoint extensionPoint = QAgreementExtensionPoint.agreementExtensionPoint;
                final Agreement agreement = rawEntityManagerHandler.find(Agreement.class, filter.ensureAgreementId());
                // An agreement point with no agreements applies to every agreement. Otherwise it
                // must list the agreement named by the filter.
                query = from(extensionPoint).where(
                        extensionPoint.events.contains((AgreementExtensionPointEvent) event),
                        extensionPoint.agreements.isEmpty().or(extensionPoint.agreements.any().eq(agreement)));
                group = extensionPoint._super;
                break;
            }
        }
        // A nature without a case in the switch leaves the query null and is rejected here.
        if (query == null) {
            throw new IllegalStateException("Unhandled nature: " + nature);
        }
        // For group-based points, a point matches when it lists the filter's group. For a user
        // group it also matches when it lists that group's group set. For example, a user in group
        // G of set S matches points that list G or S.
        if (group != null) {
            // The query is on a group extension class
            if (!systemRecord) {
                // System records have no group
                Group source = rawEntityManagerHandler.find(Group.class, filter.ensureGroupId());
                BooleanExpression exp = group.groups.contains(source);
                if (source instanceof UserGroup) {
                    UserGroup ug = (UserGroup) source;
                    GroupSet groupSet = ug.getGroupSet();
                    if (groupSet != null) {
                        exp = exp.or(group.groups.contains(groupSet));
                    }
                }
                query.where(exp);
            }
            // Moves up to the common base alias so the enabled and network filters below apply to
            // any group-based subtype.
            alias = group._super;
        } else if (transferType != null) {
            // The query is on a transfer type extension class
            TransferType transferTypeEntity = rawEntityManagerHandler.find(TransferType.class, filter.ensureTransferTypeId());
            query.where(transferType.transferTypes.contains(transferTypeEntity));
            alias = transferType._super;
        } else if (alias == null) {
            throw new IllegalStateException("Extension point alias not set");
        }

        // Only enabled points are returned.
        query.where(alias.enabled.isTrue());
        // A null network id matches only points with no network. An id of 5 matches only points of
        // network 5, so points with no network are not included then.
        if (networkId == null) {
            query.where(alias.network().isNull());
        } else {
            query.where(alias.network().id.eq(networkId));
        }
        return query.list(alias);
    }

    private List<ExtensionPoint> findExtensionPoints(final Long networkId, final ExtensionPointEvent event, final ExtensionPointFilter filter) {
        // The key combines the network, the event and the filter. Calls with equal keys share one
        // cached result until a save or remove evicts that network and nature.
        final ExtensionPointCacheKey cacheKey = new ExtensionPointCacheKey(networkId, event, filter);
        // The supplier runs the database query and wraps the list in a cache value. The cached
        // value is then unwrapped against the application context before it is returned.
        return cache.get(cacheKey, () -> AccessorCacheValue.create(doFindExtensionPoints(networkId, event, filter)))
                .unwrap(getApplicationContext());
    }

}
