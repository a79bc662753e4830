/*
 * Manages service interceptors per network: create, update and reorder them, match the enabled
 * ones to a service method, and validate which services and operations they target. Selected
 * services and operations are kept as newline-joined strings, and onBeforeSave wraps each string
 * in a leading and trailing newline so that resolveInterceptors can match a whole name by
 * searching for "\nName\n". The catalog of services and their operations is built once in
 * initialize from service metadata and is used for listing and for validation. Saves, removals,
 * reorders and the bulk disable each schedule eviction of the cached interceptors of the affected
 * network.
 */
package org.alnovel.impl.system;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QServiceInterceptor;
import org.alnovel.entities.system.ServiceInterceptor;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.utils.SerializablePredicate;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.Property;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.interceptors.ServiceInterceptorDTO;
import org.alnovel.model.system.interceptors.ServiceInterceptorData;
import org.alnovel.model.system.interceptors.ServiceInterceptorVO;
import org.alnovel.model.system.interceptors.ServiceWithOperationsVO;
import org.alnovel.model.system.networks.NetworkVO;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.server.utils.ServiceMetadata;
import org.alnovel.server.utils.ServiceMetadataHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Local implementation for {@link ServiceInterceptorService}
 * 
 * 
 */
@Service
public class ServiceInterceptorServiceImpl
        extends
        CRUDServiceImpl<ServiceInterceptor, QServiceInterceptor, ServiceInterceptorDTO, ServiceInterceptorData, Void>
        implements ServiceInterceptorServiceLocal {

    /**
     * Services and operations are excluded from generic copying because toDTO and toEntity convert
     * them between sets and newline-joined strings themselves.
     */
    @SuppressWarnings("unchecked")
    private final static Property<?, ?>[] EXCLUDED_PROPERTIES = { ServiceInterceptorDTO.SERVICES, ServiceInterceptorDTO.OPERATIONS };

    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private CacheHandler cacheHandler;
    /**
     * Keyed by service simple name in a TreeMap, so listServices returns the services sorted by
     * name; assigned only in initialize.
     */
    private Map<String, ServiceWithOperationsVO> servicesWithOperations;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    public ServiceInterceptorServiceImpl() {
        super(ServiceInterceptor.class, QServiceInterceptor.serviceInterceptor, ServiceInterceptorDTO.class);
    }

    /**
     * Disables every interceptor of the network in one update query, then evicts that network's
     * cached interceptors so that later resolution sees the change.
     */
    public void disableAllInterceptorsInNetwork(final NetworkVO networkVo) throws FrameworkException {

        final Network network = conversionHandler.convert(Network.class, networkVo);

        rawEntityManagerHandler.update($).set($.enabled, false).where($.network().eq(network)).execute();
        evictCache(network);
    }

    @Override
    public boolean hasEnabledInterceptors(final Network network) {
        return rawEntityManagerHandler.from($).where($.network().eq(network)).where($.enabled.isTrue()).hasResults();
    }

    /**
     * Runs after injection; listServices and resolveValidator read the catalog and need this to
     * have run.
     */
    @PostConstruct
    public void initialize() {
        // For two services with the same simple name, the later put replaces the earlier one.
        this.servicesWithOperations = ServiceMetadataHelper.get().stream().map(this::toServiceWithOperationsVO)
                .collect(TreeMap<String, ServiceWithOperationsVO>::new, (map, vo) -> map.put(vo.getName(), vo), TreeMap::putAll);
    }

    public List<ServiceInterceptorVO> list() throws FrameworkException {
        return from().orderBy($.order.asc()).list(ServiceInterceptorVO.class, $);
    }

    @Override
    public List<ServiceWithOperationsVO> listServices() {
        // Returns a copy, so callers can change the list without touching the catalog.
        return new ArrayList<ServiceWithOperationsVO>(this.servicesWithOperations.values());

    }

    @Override
    public ServiceInterceptor newEntity(final Void param) {
        final ServiceInterceptor interceptor = new ServiceInterceptor();
        interceptor.setEnabled(true);
        return interceptor;
    }

    @Override
    public List<ServiceInterceptor> resolveInterceptors(final Network network, final Class<? extends org.alnovel.services.Service> serviceClass, final Method method) {
        // Loads the network's enabled interceptors in ascending order, then filters them in memory
        // against the service and method.
        final List<ServiceInterceptor> all = rawEntityManagerHandler.from($).where($.network().eq(network)).where($.enabled.isTrue()).orderBy($.order.asc()).list($);
        // Keys are wrapped in newlines to match the stored format. For service OrderService and
        // method save, the keys are "\nOrderService\n" and "\nOrderService.save\n", so a stored
        // name such as OrderServiceX does not match.
        final String serviceKey = "\n" + serviceClass.getSimpleName() + "\n";
        final String operationKey = "\n" + serviceClass.getSimpleName() + "." + method.getName() + "\n";
        all.removeIf(new Predicate<ServiceInterceptor>() {

            @Override
            public boolean test(final ServiceInterceptor interceptor) {
                // An interceptor is dropped when it targets specific services that do not include
                // this one, or specific operations that do not include this method. It is kept
                // only when both checks pass.
                if (!interceptor.isAllServices() && !interceptor.getServices().contains(serviceKey)) {
                    return true;
                }
                if (!interceptor.isAllOperations() && !interceptor.getOperations().contains(operationKey)) {
                    return true;
                }
                return false;
            }
        });
        return all;
    }

    @Override
    public void saveOrder(final List<Long> ids) {
        super.saveOrder(ids);

        // Unregister cache per network
        final Set<Network> networks = findAll(ids).stream().map(ServiceInterceptor::getNetwork).collect(Collectors.toSet());
        // The set holds each network once, so a network with several reordered interceptors is
        // evicted only once.
        networks.forEach(this::evictCache);
    }

    @Override
    public ServiceInterceptorDTO toDTO(final ServiceInterceptor entity) {
        final ServiceInterceptorDTO dto = super.toDTO(entity);
        // The LinkedHashSet keeps the stored order and drops duplicate names.
        dto.setServices(new LinkedHashSet<String>(StringHelper.splitTrimming(entity.getServices(), "\n")));
        dto.setOperations(new LinkedHashSet<String>(StringHelper.splitTrimming(entity.getOperations(), "\n")));
        return dto;
    }

    @Override
    public ServiceInterceptor toEntity(final ServiceInterceptorDTO dto) {
        final ServiceInterceptor entity = super.toEntity(dto);
        // Joined without the wrapping newlines; onBeforeSave adds them just before the entity is
        // persisted.
        entity.setServices(StringHelper.joinTrimming(dto.getServices(), "\n"));
        entity.setOperations(StringHelper.joinTrimming(dto.getOperations(), "\n"));
        return entity;
    }

    @Override
    protected ServiceInterceptorData getData(final ServiceInterceptor entity) {
        final ServiceInterceptorData data = new ServiceInterceptorData();
        data.setDto(toDTO(entity));
        // Offers only scripts of the service interceptor type, the same type that the validator
        // requires.
        data.setScripts(conversionHandler.convertList(CustomScriptVO.class, customScriptService.listByType(ScriptType.SERVICE_INTERCEPTOR)));
        data.setServices(listServices());
        return data;
    }

    @Override
    protected Object[] getExcludedPropertiesToDTO(final ServiceInterceptor entity) {
        return EXCLUDED_PROPERTIES;
    }

    @Override
    protected Object[] getExcludedPropertiesToEntity(final ServiceInterceptorDTO dto) {
        return EXCLUDED_PROPERTIES;
    }

    @Override
    protected void onAfterSave(final ServiceInterceptor interceptor, final ServiceInterceptor previous, final Object beforeSaveResult) {
        evictCache(interceptor.getNetwork());
    }

    @Override
    protected void onBeforeRemove(final ServiceInterceptor interceptor) {
        evictCache(interceptor.getNetwork());
    }

    @Override
    protected Object onBeforeSave(final ServiceInterceptor interceptor, final ServiceInterceptor previous) {
        // The order is set on insert only: the highest existing order plus one, or 1 when there is
        // none. For example, with orders 1 to 4 the new interceptor gets 5.
        if (previous == null) {
            // On insert, the new interceptor has the last order
            interceptor.setOrder(ObjectHelper.defaultValue(from().singleResult($.order.max()), 0) + 1);
        }
        // Wrapping is skipped for all-services or all-operations interceptors, because
        // resolveInterceptors never reads their strings.
        if (!interceptor.isAllServices()) {
            interceptor.setServices("\n" + interceptor.getServices() + "\n");
        }
        if (!interceptor.isAllOperations()) {
            interceptor.setOperations("\n" + interceptor.getOperations() + "\n");
        }
        // Passes nothing on to onAfterSave as its beforeSaveResult.
        return null;
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Declares the path from an interceptor to its network.
        registry.register($.network());
    }

    @Override
    protected Validator resolveValidator(final ServiceInterceptorDTO dto) {
        final Validator v = new Validator();
        // The script is required and must be a CustomScript of type SERVICE_INTERCEPTOR.
        v.property(ServiceInterceptorDTO.SCRIPT, SystemKeys.Interceptors.SCRIPT).required().entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
            @Override
            protected boolean isValid(final Object property, final Object dto, final CustomScript value) {
                return value.getType() == ScriptType.SERVICE_INTERCEPTOR;
            }
        });

        // Each selected service must be a name in the catalog.
        if (CollectionHelper.isNotEmpty(dto.getServices())) {
            // Validate the services
            v.property(ServiceInterceptorDTO.SERVICES, SystemKeys.Interceptors.SERVICES).anyOf(servicesWithOperations.keySet());
        }
        if (CollectionHelper.isNotEmpty(dto.getOperations())) {
            // Allowed operations are "Service.operation" pairs of the selected services, or of
            // every catalog service when none is selected. Unknown service names are filtered out
            // here because the services check above already reports them. For example, services
            // {A} whose catalog operations are x and y allow only A.x and A.y.
            Collection<String> serviceNames = dto.getServices();
            if (CollectionHelper.isEmpty(serviceNames)) {
                serviceNames = servicesWithOperations.keySet();
            }
            final List<String> allowedOperations = serviceNames.stream()
                    .map(servicesWithOperations::get)
                    .filter(Objects::nonNull)
                    .flatMap(service -> service.getOperations().stream().map(operation -> service.getName() + "." + operation))
                    .collect(Collectors.toList());
            v.property(ServiceInterceptorDTO.OPERATIONS, SystemKeys.Interceptors.OPERATIONS).anyOf(allowedOperations);
        }

        return v;
    }

    /**
     * Evict the cache entries for entries relating to the given network
     */
    private void evictCache(final Network network) {
        // Capturing only the Long id keeps the state held by the serializable predicate
        // serializable.
        final Long networkId = SimpleEntity.id(network);

        // Eviction is scheduled rather than immediate, and it removes only the cache keys that
        // matchesNetwork accepts for this id.
        cacheHandler.schedulePartialEvict(CacheType.SERVICE_INTERCEPTORS, (SerializablePredicate<ServiceInterceptorCacheKey> & Serializable) key -> {
            return key.matchesNetwork(networkId);
        });
    }

    private ServiceWithOperationsVO toServiceWithOperationsVO(final ServiceMetadata service) {
        final ServiceWithOperationsVO vo = new ServiceWithOperationsVO();
        // Uses the interface's simple name, the same form in which services are validated and
        // stored.
        vo.setName(service.getServiceInterface().getSimpleName());
        vo.setOperations(service.getOperations());
        return vo;
    }
}
