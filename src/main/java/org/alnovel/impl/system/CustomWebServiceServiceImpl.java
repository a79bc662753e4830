/*
 * Serves custom web services and manages their definitions. The CRUD hooks convert, validate and
 * save definitions, and each save or removal evicts a per-network cache that maps URL patterns to
 * service ids. At request time, prepareContext resolves the path against that cache, checks the IP
 * whitelist, the HTTP method and the credentials, and fills the shared context. run then reads
 * that context, executes the bound script under the chosen session, and turns the script's return
 * value into a ResponseInfo. prepareContext must therefore be called before run on the same
 * context.
 */
package org.alnovel.impl.system;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.system.CustomScript;
import org.alnovel.entities.system.CustomWebService;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.system.QCustomWebService;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.ServiceInvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.access.UserSessionData;
import org.alnovel.impl.utils.InternetAddressListHandler;
import org.alnovel.impl.utils.PermissionHelper;
import org.alnovel.impl.utils.cache.Cache;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.CredentialsNotSuppliedException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.LoginException;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.UnauthorizedAddressException;
import org.alnovel.model.system.SystemKeys;
import org.alnovel.model.system.scripts.CustomScriptException;
import org.alnovel.model.system.scripts.CustomScriptVO;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.system.webservices.CustomWebServiceDTO;
import org.alnovel.model.system.webservices.CustomWebServiceData;
import org.alnovel.model.system.webservices.CustomWebServiceVO;
import org.alnovel.model.system.webservices.HttpMethod;
import org.alnovel.model.system.webservices.RunAs;
import org.alnovel.model.utils.AuthorizationData;
import org.alnovel.model.utils.RequestInfo;
import org.alnovel.model.utils.ResponseException;
import org.alnovel.model.utils.ResponseInfo;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.services.access.InvocationData;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ContentType;
import org.alnovel.utils.MapParameterStorage;
import org.alnovel.utils.Pair;
import org.alnovel.utils.ParameterStorage;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.AntPathMatcher;
import org.springframework.util.PathMatcher;

@Service
public class CustomWebServiceServiceImpl extends CRUDServiceImpl<CustomWebService, QCustomWebService, CustomWebServiceDTO, CustomWebServiceData, Void> implements CustomWebServiceServiceLocal {

    /**
     * Both exclusion hooks return this array, so the generic copy never puts the stored password
     * into a DTO and never copies it from one; toEntity sets it explicitly under its own
     * conditions.
     */
    private static final Object[] EXCLUDED_PROPERTIES = {CustomWebServiceDTO.PASSWORD}; // this property is specially handled

    @Autowired
    private InternetAddressListHandler internetAddressListHandler;
    @Autowired
    private CustomScriptServiceLocal customScriptService;
    @Autowired
    private ServiceInvokerHandler serviceInvokerHandler;
    @Autowired
    private CacheHandler cacheHandler;
    @Autowired
    private JsonConverter jsonConverter;
    /**
     * Keyed by network id; each value maps a slash-stripped URL pattern to the id of the service
     * owning it, built lazily by getMapping and evicted by evictCache.
     */
    private Cache<Long, HashMap<String, Long>> cache;
    @Autowired
    private InvokerHandler invokerHandler;

    /**
     * Ant-style patterns, so a mapping "orders/{id}" matches the path "orders/42" and yields the
     * variable id=42.
     */
    private PathMatcher pathMatcher = new AntPathMatcher();

    public CustomWebServiceServiceImpl() {
        super(CustomWebService.class, QCustomWebService.customWebService, CustomWebServiceDTO.class);
    }

    @PostConstruct
    public void initialize() {
        // The cache handler is injected only after construction, so the cache can be fetched here
        // but not in the constructor or a field initializer.
        cache = cacheHandler.getCache(CacheType.CUSTOM_WS);
    }

    public List<CustomWebServiceVO> list() throws FrameworkException {
        return from().orderBy($.name.asc()).list(CustomWebServiceVO.class, $);
    }

    @Override
    public List<CustomWebService> listUser() {
        // Only services that run as the calling user, ordered by name.
        return from().where($.runAs.eq(RunAs.USER)).orderBy($.name.asc()).list($);
    }

    @Override
    public CustomWebService newEntity(Void param) {
        // New definitions default to running as the calling user and accepting both GET and POST.
        CustomWebService cws = new CustomWebService();
        cws.setRunAs(RunAs.USER);
        cws.setMethod(HttpMethod.BOTH);
        return cws;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void prepareContext(final CustomWebServiceContext context, final InvocationData invocationData) throws FrameworkException, ResponseException {
        final RequestInfo request = invocationData.getRequestData().getRequestInfo();
        context.setRequest(request);

        SessionData sessionData = getSessionData();
        String remoteAddress = sessionData.getRemoteAddress();
        RequestData requestData = sessionData.getRequestData();

        // Everything after the first "run/" in the URI, e.g. "/api/run/orders/42" gives
        // "orders/42"; a URI without "run/" yields an empty path.
        String requestPath = StringUtils.substringAfter(requestData.getUri(), "run/");
        context.setPath(requestPath);

        Map<String, Long> mapping = getMapping(sessionData.getNetwork().getId());
        Pair<CustomWebService, Map<String, String>> resolved = resolve(requestPath, mapping);
        CustomWebService customWebService = resolved.getFirst();
        // The service is stored before the null check, so on a 404 the context holds a null
        // service.
        context.setCustomWebService(customWebService);

        if (customWebService == null) {
            // Method not found
            throw new ResponseException(404);
        }
        context.setPathVariables(resolved.getSecond());

        // Verifies the IP whitelist
        if (customWebService.isUseIpWhitelist()) {
            ensureIpAddressIsWhitelisted(remoteAddress, customWebService);
        }

        // Ensure the request method matches the configured one
        if (customWebService.getMethod() == HttpMethod.GET && !"GET".equalsIgnoreCase(request.getMethod()) ||
                customWebService.getMethod() == HttpMethod.POST && !"POST".equalsIgnoreCase(request.getMethod())) {
            throw new ResponseException(405);
        }

        // Resolve the session
        SessionData runAsSessionData;
        RunAs runAs = customWebService.getRunAs();
        switch (runAs) {
            case USER:
                // The caller's own credentials are resolved; a session that does not unwrap to a
                // user session (e.g. an anonymous one) is rejected.
                runAsSessionData = serviceInvokerHandler.resolveSessionData(invocationData);
                if (!(runAsSessionData.unwrap() instanceof UserSessionData)) {
                    throw new CredentialsNotSuppliedException();
                }
                break;
            case GUEST:
                runAsSessionData = SessionDataFactory.guest(requestData, invocationData.getChannel());
                break;
            case GUEST_WITH_AUTHORIZATION:
                AuthorizationData authorization = request.getAuthorization();
                // Only valid Basic credentials are accepted. The principal is compared to the
                // configured username ignoring case, but the password must match exactly. Missing
                // or non-Basic credentials raise CredentialsNotSuppliedException, and a mismatch
                // raises LoginException.
                if (authorization != null && authorization.isBasic() && authorization.isValid()) {
                    if (authorization.getPrincipal().equalsIgnoreCase(customWebService.getUsername()) && authorization.getPassword().equals(customWebService.getPassword())) {
                        runAsSessionData = SessionDataFactory.guest(requestData, invocationData.getChannel());
                    } else {
                        throw new LoginException();
                    }
                } else {
                    throw new CredentialsNotSuppliedException();
                }
                break;
            default:
                throw new IllegalStateException("Unhandled RunAs: " + runAs);
        }
        // The resolved session is checked before it is stored on the context that run will use.
        runAsSessionData.checkConsistency();
        context.setRunAs(runAsSessionData);
        context.setLoggedBasicUser(runAsSessionData.getLoggedBasicUser());
    }

    @Override
    public ResponseInfo run(final CustomWebServiceContext context) throws FrameworkException, ResponseException {
        SessionData runAs = context.getRunAs();
        if (runAs.isLoggedIn()) {
            PermissionHelper.checkContains(runAs.getProducts().product().getRunCustomWebServices(), context.getCustomWebService());
        }
        // Convert path variables to ParameterStorage
        final ParameterStorage pathVariables = new MapParameterStorage();
        if (CollectionHelper.isNotEmpty(context.getPathVariables())) {
            for (Map.Entry<String, String> entry : context.getPathVariables().entrySet()) {
                // Each variable becomes a one-element array, e.g. id=42 is stored as ["42"].
                pathVariables.setString(entry.getKey(), new String[]{entry.getValue()});
            }
        }

        final Object response = invokerHandler.runAs(runAs, () -> {
            CustomWebService customWebService = context.getCustomWebService();
            // Execute the script
            return customScriptService.newAccessor(customWebService.getScript(), customWebService.getScriptParameters()).
                    bind("customWebService", customWebService).
                    bind("request", context.getRequest()).
                    bind("path", context.getPath()).
                    bind("pathVariables", pathVariables).
                    run();
        });

        // A null result means 200 with no body; a ResponseInfo is returned unchanged; any
        // CharSequence becomes a UTF-8 plain-text 200 response.
        if (response == null) {
            // All right. Assume all went fine
            return new ResponseInfo(200);
        } else if (response instanceof ResponseInfo) {
            // Just return the response result
            return (ResponseInfo) response;
        } else if (response instanceof CharSequence) {
            ResponseInfo result = new ResponseInfo(200, response.toString());
            result.setHeader("Content-Type", ContentType.TEXT.getMimeType());
            result.setHeader("Content-Encoding", "UTF-8");
            return result;
        }

        // Try to convert the object to ResponseInfo and verify it has the correct data. If not,
        // assume that it's an object that should be sent as a JSON result
        ResponseInfo result = conversionHandler.convert(ResponseInfo.class, response);
        if (result.getStatus() == 0 || (StringHelper.isBlank(result.getStringBody()) && result.getBinaryBody() == null)) {
            result.setStatus(200);
            result.setHeader("Content-Type", ContentType.JSON.getMimeType());
            result.setHeader("Content-Encoding", "UTF-8");
            try {
                result.setStringBody(jsonConverter.writeValueAsString(response));
            } catch (JsonGenerationException | JsonMappingException e) {
                // Serialization failures are wrapped with the service and the offending value in
                // the message.
                throw new CustomScriptException("Invalid response returned by " + context.getCustomWebService() + ": " + response, e);
            }
        }
        return result;
    }

    @Override
    public CustomWebService toEntity(CustomWebServiceDTO dto) {
        // The password is assigned only when the mode is guest-with-authorization and the DTO
        // flags a new password; this is the only place the excluded property is written to the
        // entity.
        CustomWebService service = super.toEntity(dto);
        // Set the password only if authenticating, and the dto.password is set
        if (dto.getRunAs() == RunAs.GUEST_WITH_AUTHORIZATION && dto.isPasswordSet()) {
            service.setPassword(dto.getPassword());
        }
        // Set the address list
        String addressList = dto.isUseIpWhitelist() ? dto.getIpWhitelist() : null;
        // When the whitelist is disabled a null list is passed, whatever text the DTO still
        // carries.
        internetAddressListHandler.setInternetAddressList(service, $.whitelist(), addressList);
        return service;
    }

    @Override
    protected CustomWebServiceData getData(CustomWebService entity) {
        // The edit data pairs the DTO with every script of the web-service type, so the form can
        // offer only scripts this service may use.
        CustomWebServiceData data = new CustomWebServiceData();
        data.setDto(toDTO(entity));
        List<CustomScript> scripts = customScriptService.listByType(ScriptType.CUSTOM_WEB_SERVICE);
        data.setScripts(conversionHandler.convertList(CustomScriptVO.class, scripts));
        return data;
    }

    @Override
    protected Object[] getExcludedPropertiesToDTO(CustomWebService entity) {
        return EXCLUDED_PROPERTIES;
    }

    @Override
    protected Object[] getExcludedPropertiesToEntity(CustomWebServiceDTO dto) {
        return EXCLUDED_PROPERTIES;
    }

    @Override
    protected void onBeforeRemove(CustomWebService entity) {
        // Eviction is scheduled before removal so the next lookup rebuilds the mappings without
        // this service.
        evictCache();
    }

    @Override
    protected Object onBeforeSave(CustomWebService entity, CustomWebService current) {
        // Eviction comes first so changed URL mappings take effect on the next request for this
        // network.
        evictCache();
        // Clear the password and user on save, if the runAs is not GUEST_WITH_AUTHORIZATION
        if (entity.getRunAs() != RunAs.GUEST_WITH_AUTHORIZATION) {
            // Credentials are cleared in every other run-as mode, so switching away from
            // guest-with-authorization drops the stored username and password.
            entity.setPassword(null);
            entity.setUsername(null);
        }
        return null;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register($.network());
    }

    @Override
    protected Validator resolveValidator(CustomWebServiceDTO dto) {
        // Uniqueness is checked against the cached mappings of the current network. A stripped
        // pattern owned by another id is flagged; the DTO's own id is allowed, so re-saving
        // unchanged mappings passes. For example, with the cache holding {"orders/{id}": 5}, a DTO
        // with id 7 and the line "/orders/{id}/" fails, because the stripped pattern maps to 5.
        // Patterns compare as exact strings, so "orders/{x}" would not clash with "orders/{id}".
        Validator validator = new Validator();

        // Basic
        validator.property(CustomWebServiceDTO.METHOD, SystemKeys.WebServices.METHOD).required();
        validator.property(CustomWebServiceDTO.RUN_AS, SystemKeys.WebServices.RUN_AS).required();
        validator.property(CustomWebServiceDTO.SCRIPT, SystemKeys.WebServices.SCRIPT).required().entity(CustomScript.class, new BaseEntityValidation<CustomScript>() {
            @Override
            protected boolean isValid(Object validation, Object context, CustomScript customWebService) {
                // The chosen script must be one written for custom web services.
                return customWebService.getType() == ScriptType.CUSTOM_WEB_SERVICE;
            }
        });

        // URL Mappings
        org.alnovel.impl.utils.validation.Property mappings = validator.property(CustomWebServiceDTO.URL_MAPPINGS, SystemKeys.WebServices.URL_MAPPINGS);
        mappings.required();

        // Check the URL mappings are unique
        Map<String, Long> current = getMapping(getSessionData().getNetwork().getId());
        // Get all the parsed mappings
        List<String> mappingsList = parseMappings(dto.getUrlMappings());
        List<String> invalidMappings = new ArrayList<String>();
        // Check the mappings are unique
        for (String mapping : mappingsList) {
            Long id = current.get(mapping);
            if (id != null && !id.equals(dto.getId())) {
                invalidMappings.add(mapping);
            }
        }
        if (!invalidMappings.isEmpty()) {
            mappings.invalid(new ValidationError(SystemKeys.WebServices.ERROR_UNIQUE_URL_MAPPINGS, new Object[]{StringUtils.join(invalidMappings, ", ")}));
        }

        // A new guest-with-authorization service must have passwordSet true, and a username is
        // always required in that mode. A password is demanded only when passwordSet is on, so an
        // edit can keep the old password by leaving the flag off.
        if (dto.getRunAs() == RunAs.GUEST_WITH_AUTHORIZATION) {
            // Check the password when is a transient dto and auth is selected
            if (dto.isTransient()) {
                validator.property(CustomWebServiceDTO.PASSWORD_SET, SystemKeys.WebServices.PASSWORD_SET).anyOf(true);
            }
            // If is edition mode and the password is set, then a new password is expected
            validator.property(CustomWebServiceDTO.USERNAME, SystemKeys.WebServices.USERNAME).required();
            if (dto.isPasswordSet()) {
                validator.property(CustomWebServiceDTO.PASSWORD, SystemKeys.WebServices.PASSWORD).required();
            }
        }

        // IP whitelisting
        if (dto.isUseIpWhitelist()) {
            // When whitelisting is on, the list must be present and parse as internet addresses.
            validator.property(CustomWebServiceDTO.IP_WHITELIST, SystemKeys.WebServices.IP_WHITELIST).required().internetAddressList();
        }
        return validator;
    }

    /* =======
       Private
       =======
     */

    private void ensureIpAddressIsWhitelisted(String remoteAddress, CustomWebService customWebService) {
        // A failed check raises UnauthorizedAddressException, which prepareContext lets propagate
        // before any session is resolved.
        boolean isValid = internetAddressListHandler.isWhitelisted(customWebService.getWhitelist(), remoteAddress);
        if (!isValid) {
            // The IP is not allowed
            throw new UnauthorizedAddressException();
        }
    }

    private void evictCache() {
        // The eviction key is the current session's network id, the same key getMapping uses, so
        // only that network's mappings are rebuilt.
        Network network = getSessionData().getNetwork();
        cacheHandler.scheduleEvict(CacheType.CUSTOM_WS, network.getId());
    }

    private Map<String, Long> getMapping(final Long networkId) {
        return cache.get(networkId, () -> {
            final HashMap<String, Long> result = new HashMap<String, Long>();
            // The map is built from the id and urlMappings of each row. If two rows share a
            // pattern, the later row streamed overwrites the earlier in the HashMap.
            from().stream($.id, $.urlMappings).forEach(data -> {
                Long currId = data.get($.id);
                String urlMappings = data.get($.urlMappings);
                for (String mapping : parseMappings(urlMappings)) {
                    result.put(mapping, currId);
                }
            });
            return result;
        });
    }

    private List<String> parseMappings(String mappings) {
        final List<String> result = new ArrayList<String>();
        // Each line has its leading and trailing slashes stripped, e.g. "/orders/{id}/" becomes
        // "orders/{id}", matching how prepareContext derives the request path.
        StringHelper.forEachLine(mappings, true, line -> result.add(StringUtils.strip(line, "/")));
        return result;
    }

    private Pair<CustomWebService, Map<String, String>> resolve(String path, Map<String, Long> mapping) {
        // Patterns are sorted with the matcher's comparator for this path, most specific first. So
        // for "orders/new", a literal "orders/new" is tried before "orders/{id}". The first match
        // wins; with no match a pair of nulls is returned and prepareContext answers 404.
        Comparator<String> patternComparator = pathMatcher.getPatternComparator(path);
        List<String> sortedMappings = CollectionHelper.sort(mapping.keySet(), patternComparator);
        for (String pattern : sortedMappings) {
            if (pathMatcher.match(pattern, path)) {
                Long id = mapping.get(pattern);
                Map<String, String> variables = pathMatcher.extractUriTemplateVariables(pattern, path);
                return Pair.create(find(id), variables);
            }
        }
        return Pair.create(null, null);
    }
}
