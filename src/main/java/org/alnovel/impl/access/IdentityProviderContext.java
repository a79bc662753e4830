package org.alnovel.impl.access;

import java.util.HashMap;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.PostConstruct;

import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.Session;
import org.alnovel.entities.system.Configuration;
import org.alnovel.entities.system.CustomWizardExecution;
import org.alnovel.entities.system.Network;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.contentmanagement.TranslationHandler;
import org.alnovel.impl.system.CustomWizardServiceLocal;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.LocalStorage;
import org.alnovel.impl.utils.MapSessionStore;
import org.alnovel.impl.utils.RequestInfoWebContext;
import org.alnovel.impl.utils.SharedStorage;
import org.alnovel.impl.utils.cluster.ClusterHandler;
import org.alnovel.impl.utils.cluster.LocalStorageType;
import org.alnovel.impl.utils.cluster.SharedStorageType;
import org.alnovel.impl.utils.conversion.ConversionHandler;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.access.identityproviders.IdentityProviderCallbackResult;
import org.alnovel.model.access.identityproviders.IdentityProviderCallbackStatus;
import org.alnovel.model.access.identityproviders.IdentityProviderRequest;
import org.alnovel.model.access.identityproviders.IdentityProviderRequestType;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.utils.RequestInfo;
import org.alnovel.model.utils.ResponseInfo;
import org.alnovel.services.access.CallbackResult;
import org.alnovel.utils.MessageKey;
import org.alnovel.utils.StringHelper;
import org.pac4j.core.client.IndirectClient;
import org.pac4j.core.context.WebContext;
import org.pac4j.core.context.session.SessionStore;
import org.pac4j.core.profile.CommonProfile;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Class used to build a Pac4j web context and web session store using Alnovel classes. It also gives handy methods to get the
 * needed data inside the request
 */
public class IdentityProviderContext {
    // constructor parameters
    private String requestId;

    /**
     * The request information we are working with
     */
    private IdentityProviderRequest request;

    /**
     * The identity provider extracted from the request we are working on
     */
    private IdentityProvider idp;
    /**
     * The group extracted from the request
     */
    private UserGroup group;

    /**
     * The custom wizard execution extracted from the request
     */
    private CustomWizardExecution wizardExecution;

    /**
     * The channel extracted from the request info
     */
    private Channel channel;

    /**
     * The request data extracted from the request info
     */
    private RequestData requestData;

    /**
     * The session used extracted from the request info
     */
    private Session session;

    /**
     * Keep a reference to the configuration
     */
    private Configuration configuration;

    /**
     * True if this context is valid inside a request. Will be false for invalid input, such as an unknown identity provider
     * or an invalid session
     */
    private boolean valid;

    /**
     * True if this context has destroyed its request
     */
    private boolean requestDestroyed;

    /**
     * Storage for the request data
     */
    private SharedStorage<String, HashMap<String, Object>> requests;

    /**
     * Local storage for the PAC4J clients
     */
    private LocalStorage<IdentityProviderClient, IndirectClient> clients;

    @Autowired
    private ConversionHandler conversionHandler;
    @Autowired
    private ClusterHandler clusterHandler;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private TranslationHandler translationHandler;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;
    @Autowired
    private SessionHandler sessionHandler;
    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;
    @Autowired
    private CustomWizardServiceLocal customWizardService;

    /**
     * Called with a null request id, every storage lookup yields null and destroyRequest does
     * nothing, so initialize leaves the context invalid.
     */
    public IdentityProviderContext(final String requestId) {
        this.requestId = requestId;
    }

    /**
     * Get the Pac4j Client used for a given request type. If a cached instance is not found, creates and caches a new client
     * instance
     *
     * @param requestInfo The request being executed
     * @return The Client
     */
    public IndirectClient client(final RequestInfo requestInfo) {
        // Clients are cached per identity provider, callback URL and profile mode. Requires a
        // valid context, because initialize assigns clients only when the context is valid.
        String callbackUrl = linkGeneratorHandler.identityProviderCallback(idp);
        boolean fullProfile = request.getType().isFullProfile();
        IdentityProviderClient key = new IdentityProviderClient(idp, callbackUrl, fullProfile);
        return clients.get(key, key::newClient);
    }

    /**
     * Destroy the request
     *
     * @return The context itself
     */
    public IdentityProviderContext destroyRequest() {
        // Once the entry is removed, getStorage returns null. After that, getProfile returns null
        // and session store writes are dropped.
        if (requestId != null) {
            requestDestroyed = true;
            requests.remove(requestId);
        }
        return this;
    }

    /**
     * Create a callback result about an error
     *
     * @param messageKey            The message key
     * @param resultEnhancer        An optional consumer that can set data into the result
     * @param messageStringified    Arguments to stringify the message
     * @return A callback result with the given error, using the given builder to set other values to the result
     */
    public CallbackResult error(final MessageKey messageKey, final Consumer<IdentityProviderCallbackResult> resultEnhancer,
                                final Object... messageStringified) {
        // The enhancer runs inside result before the error message is set, so any message it sets
        // is overwritten by the translated one.
        CallbackResult result = result(IdentityProviderCallbackStatus.ERROR, resultEnhancer);
        result.getResult().setErrorMessage(translationHandler.message(messageKey, messageStringified));
        return result;
    }


    /**
     * Create a callback result about an error
     * @param messageKey         The message key
     * @param messageStringified Arguments to stringify the message
     * @return A callback result with the given error
     */
    public CallbackResult error(final MessageKey messageKey, final Object... messageStringified) {
        return error(messageKey, null, messageStringified);
    }

    public Channel getChannel() {
        return channel;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public UserGroup getGroup() {
        return group;
    }

    public IdentityProvider getIdentityProvider() {
        return idp;
    }

    /**
     * @return The identity provider as a VO
     */
    public IdentityProviderVO getIdentityProviderVO() {
        // The identity provider is null on contexts without a request, and that is what gets
        // converted here.
        return conversionHandler.convert(IdentityProviderVO.class, idp);
    }

    /**
     * @return The network on this request
     */
    public Network getNetwork() {
        // Null when initialize found no session and no configuration id.
        return configuration == null ? null : configuration.getNetwork();
    }

    /**
     * @return The stored Pac4j profile inside this context, if any
     */
    public CommonProfile getProfile() {
        HashMap<String, Object> map = getStorage();
        return map == null ? null : (CommonProfile) map.get("profile");
    }

    public IdentityProviderRequest getRequest() {
        return request;
    }

    public RequestData getRequestData() {
        return requestData;
    }

    public String getRequestId() {
        return requestId;
    }

    public Session getSession() {
        return session;
    }

    /**
     * @return Return a session store using this context
     */
    public SessionStore getSessionStore() {
        // Reads go through shared storage on every call, so they see values written by other nodes
        // or by storeProfile.
        final Function<String, Object> getter = k -> {
            HashMap<String, Object> map = getStorage();
            return map == null ? null : map.get(k);
        };
        // The map is written back after each put, as getStorage requires. Writes are silently
        // ignored once the request entry no longer exists.
        final BiConsumer<String, Object> setter = (k, v) -> {
            HashMap<String, Object> map = getStorage();
            if (map != null) {
                map.put(k, v);
                setStorage(map);
            }
        };
        // Destroying the session store destroys this request's shared entry.
        return new MapSessionStore(requestId, getter, setter, this::destroyRequest);
    }

    public IdentityProviderRequestType getType() {
        return request == null ? null : request.getType();
    }

    /**
     * @return A web context implementation based on this context
     */
    public WebContext getWebContext(final RequestData requestData, final RequestInfo requestInfo,
                                    final ResponseInfo responseInfo) {
        return new RequestInfoWebContext(requestData, requestInfo, responseInfo);
    }

    public CustomWizardExecution getWizardExecution() {
        return wizardExecution;
    }

    @PostConstruct
    public void initialize() {
        // Must be assigned before getStorage is used, which reads from it.
        requests = clusterHandler.getSharedStorage(SharedStorageType.IDP_REQUESTS);
        HashMap<String, Object> map = getStorage();
        // Without a stored entry, every field stays null and valid stays false.
        if (map != null) {
            request = (IdentityProviderRequest) map.get("request");
            channel = conversionHandler.convert(Channel.class, map.get("channel"));
            requestData = (RequestData) map.get("requestData");
            // Lookups run as system, bound to the stored request data when there is any.
            SessionData sessionData = requestData == null ? SessionDataFactory.system() : SessionDataFactory.system(requestData);
            invokerHandler.runAs(sessionData, () -> {
                if (request != null) {
                    idp = conversionHandler.convert(IdentityProvider.class, request.getIdentityProvider());
                    group = conversionHandler.convert(UserGroup.class, request.getGroup());
                    if(request.getWizardExecution() != null) {
                        wizardExecution = customWizardService.findExecution(request.getWizardExecution());
                    }
                }

                // The context can only be valid with a resolved identity provider. The branches
                // below may still reset it to false.
                valid = idp != null;

                String sessionToken = (String) map.get("sessionToken");
                // A stored session token takes precedence. It must match a valid session for the
                // stored remote address, and the configuration then comes from that user's group.
                if (sessionToken != null) {
                    // If the session is invalid, this is not a valid context
                    session = sessionHandler.getIfValid(requestData == null ? null : requestData.getRemoteAddress(), sessionToken);
                    if (session == null) {
                        valid = false;
                    } else {
                        configuration = session.getUser().getUser().getGroup().getConfiguration();
                    }
                } else if (requestData != null && requestData.getConfigurationId() != null) {
                    // Without a session token, the configuration is looked up by the id carried in
                    // the request data.
                    configuration = rawEntityManagerHandler.find(Configuration.class, requestData.getConfigurationId());
                } else {
                    // With neither a session token nor a configuration id, the context cannot be
                    // tied to a configuration.
                    valid = false;
                }

                // Only valid contexts get the client cache that client() relies on.
                if (valid) {
                    clients = clusterHandler.getLocalStorage(LocalStorageType.PAC4J_CLIENTS);
                }
                return null;
            });
        }
    }

    public boolean isRequestDestroyed() {
        return requestDestroyed;
    }

    /**
     * Create a result with the given status
     */
    public CallbackResult result(final IdentityProviderCallbackStatus status) {
        return result(status, null);
    }

    /**
     * Create a result with the given status, using the given builder to set other values to the result
     */
    public CallbackResult result(final IdentityProviderCallbackStatus status,
                                 final Consumer<IdentityProviderCallbackResult> resultEnhancer) {
        IdentityProviderCallbackResult result = new IdentityProviderCallbackResult();
        result.setIdentityProvider(getIdentityProviderVO()
        );
        result.setStatus(status);
        result.setRequestId(requestId);

        if (resultEnhancer != null) {
            resultEnhancer.accept(result);
        }
        // The destroyed flag is captured now. Call destroyRequest before building the result if
        // the result should report it.
        CallbackResult callbackResult = new CallbackResult(result, requestDestroyed);

        // For the mobile channel, the redirect is a mobile link named after the capitalized
        // request type name. The request type must therefore be present.
        if (channel != null && BuiltInChannel.MOBILE.getInternalName().equals(channel.getInternalName())) {
            String protocol = getType().name();
            callbackResult.setRedirectUrl(linkGeneratorHandler.mobile("identityProvider" + StringHelper.capitalize(protocol)));
        }
        return callbackResult;
    }

    /**
     * Store the given profile in the request storage
     */
    public void storeProfile(final CommonProfile profile) {
        HashMap<String, Object> map = getStorage();
        // Copying the map throws if the request entry is gone, so the profile can only be stored
        // while the request exists. The copy is then saved back as a whole.
        HashMap<String, Object> newMap = new HashMap<>(map);
        newMap.put("profile", profile);
        setStorage(newMap);
    }

    /**
     * @return true if this context is valid inside a requests, false otherwise
     */
    public boolean valid() {
        return valid;
    }

    /**
     * @return The storage map for this request. Must be saved again (using {@link #setStorage(HashMap)})
     */
    @SuppressWarnings("unchecked")
    private HashMap<String, Object> getStorage() {
        // Null when there is no request id or when the entry was removed or never stored.
        return requestId == null ? null : requests.get(requestId);
    }

    private void setStorage(final HashMap<String, Object> map) {
        // With no request id there is nowhere to store, so the call does nothing.
        if (requestId != null) {
            requests.set(requestId, map);
        }
    }
}
