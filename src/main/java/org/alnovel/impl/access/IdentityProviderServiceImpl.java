/*
 * Stores and edits identity provider settings through the generic CRUD base class, mapping the
 * OAuth and OIDC entity subclasses to their DTO subclasses. newEntity builds a provider pre-filled
 * from its type. For predefined types it also loads a bundled PNG as a temporary image. toDTO and
 * toEntity carry that uploaded temporary image, and onAfterSave imports it once the entity has
 * been saved. listEnabled collects providers from the enabled configurations of the user's
 * accessible channels, and resolveValidator checks type, credentials, discovery URL, colors and
 * image ownership.
 */
package org.alnovel.impl.access;

import com.querydsl.core.types.EntityPath;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.Channel;
import org.alnovel.entities.access.IdentityProvider;
import org.alnovel.entities.access.OAuthIdentityProvider;
import org.alnovel.entities.access.OidcIdentityProvider;
import org.alnovel.entities.access.QIdentityProvider;
import org.alnovel.entities.system.ChannelConfiguration;
import org.alnovel.entities.system.Image;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.IdentityProviderImage;
import org.alnovel.impl.CRUDServiceImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.TempImageServiceLocal;
import org.alnovel.impl.utils.LinkGeneratorHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Property;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.impl.utils.validation.validations.BaseEntityValidation;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.access.AccessKeys;
import org.alnovel.model.access.identityproviders.IdentityProviderDTO;
import org.alnovel.model.access.identityproviders.IdentityProviderData;
import org.alnovel.model.access.identityproviders.IdentityProviderRequest;
import org.alnovel.model.access.identityproviders.IdentityProviderRequestResult;
import org.alnovel.model.access.identityproviders.IdentityProviderType;
import org.alnovel.model.access.identityproviders.IdentityProviderVO;
import org.alnovel.model.access.identityproviders.OAuthIdentityProviderDTO;
import org.alnovel.model.access.identityproviders.OidcIdentityProviderDTO;
import org.alnovel.model.access.oidcclients.OidcClientDTO;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.images.NewTempImageParams;
import org.alnovel.model.system.images.TempImageTarget;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.server.utils.ResourceHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionStatus;

@Service
public class IdentityProviderServiceImpl
    extends CRUDServiceImpl<IdentityProvider, QIdentityProvider, IdentityProviderDTO, IdentityProviderData, IdentityProviderType>
    implements IdentityProviderServiceLocal {

    /**
     * Two-way map between entity and DTO subclasses, filled once by the static block and handed to
     * the base class through subClassMappings, so a lookup works in either direction.
     */
    private static final BidiMap<Class<? extends IdentityProvider>, Class<? extends IdentityProviderDTO>> SUBCLASS_MAPPINGS = new DualHashBidiMap<Class<? extends IdentityProvider>, Class<? extends IdentityProviderDTO>>();
    /**
     * The image is kept out of the generic DTO-to-entity property copy; toEntity handles it by
     * setting the uploaded temporary image instead.
     */
    private static final Object[] EXCLUDED_PROPERTIES = new Object[] { OidcClientDTO.IMAGE };
    static {
        SUBCLASS_MAPPINGS.put(OAuthIdentityProvider.class, OAuthIdentityProviderDTO.class);
        SUBCLASS_MAPPINGS.put(OidcIdentityProvider.class, OidcIdentityProviderDTO.class);
    }

    @Autowired
    private TempImageServiceLocal tempImageService;
    @Autowired
    private InvokerHandler invokerHandler;
    @Autowired
    private IdentityProviderImageServiceLocal identityProviderImageService;
    /**
     * Injected as a lazy proxy, so the bean is only resolved on first use, which happens in
     * request.
     */
    @Autowired @Lazy
    private InternalIdentityProviderServiceLocal internalIdentityProviderService;
    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private UserChannelServiceLocal userChannelService;
    @Autowired
    private LinkGeneratorHandler linkGeneratorHandler;

    public IdentityProviderServiceImpl() {
        super(IdentityProvider.class, QIdentityProvider.identityProvider, IdentityProviderDTO.class);
    }

    @Override
    public List<IdentityProviderVO> list() throws FrameworkException {
        // Returns every provider regardless of enabled state, ordered by the order column that
        // onBeforeSave assigns, projected straight into VOs.
        return from()
                .orderBy($.order.asc())
                .list(IdentityProviderVO.class, $);
    }

    @Override
    public List<IdentityProvider> listEnabled(final BasicUser user) {
        final ConfigurationAccessor accessAccessor = configurationHandler.getAccessAccessor(user);
        // A set, because the same provider may be linked to several channel configurations and
        // must appear only once.
        Set<IdentityProvider> result = new HashSet<IdentityProvider>();
        // List all providers in all enabled user channels configurations
        for (Channel channel : userChannelService.getAccessibleChannels(user)) {
            ChannelConfiguration channelConfiguration = accessAccessor.getChannelConfiguration(channel);
            if (channelConfiguration == null || !channelConfiguration.isEnabled()) {
                continue;
            }
            result.addAll(channelConfiguration.getIdentityProviders());
        }
        // Filtering and sorting run after collection, so disabled providers are dropped even when
        // an enabled channel links them; the result follows the entity's natural ordering.
        return result.stream()
                .filter((p) -> {
                    // Make sure the provider is enabled
                    if (!p.isEnabled()) {
                        return false;
                    }
                    // For global login, only include global providers
                    if (user.isGlobal()) {
                        // A global user only sees providers flagged as global; other users see
                        // every enabled provider.
                        return p.isGlobal();
                    } else {
                        return true;
                    }
                })
                .sorted()
                .collect(Collectors.toList());
    }

    @Override
    public IdentityProvider newEntity(final IdentityProviderType type) {
        IdentityProvider result = null;
        // Any protocol other than OAUTH or OIDC leaves result null, which the check below turns
        // into an exception.
        switch (type.getProtocol()) {
            case OAUTH:
                result = new OAuthIdentityProvider();
                break;
            case OIDC:
                result = new OidcIdentityProvider();
                break;
        }
        if (result == null) {
            throw new IllegalStateException("Unhandled identity provider type: " + type);
        }
        result.setEnabled(true);
        result.setType(type);
        result.setBackgroundColor(type.getBackgroundColor());
        result.setBorderColor(type.getBorderColor());
        result.setTextColor(type.getTextColor());
        // The plain OIDC type gets no name, internal name or image, so those are left for the user
        // to fill in; every other type is treated as predefined.
        if (type != IdentityProviderType.OIDC) {
            // Only predefined provider types have a name, internal name and uploaded image
            final String name = message(type.getMessageKey());
            // The internal name is derived from the enum constant name, and the same value selects
            // the bundled image under /identityProviderImages/.
            final String internalName = StringHelper.camelize(type.name());
            result.setName(name);
            result.setInternalName(internalName);
            // Runs in the current transaction or a new read-write one so that saving the temporary
            // image can write; the callback returns the TempImage entity looked up by the id of
            // the saved image.
            result.setUploadedImage(invokerHandler.runAsInCurrentOrNewTransaction(
                    getSessionData(), TransactionLevel.READ_WRITE,
                    (TransactionStatus status) -> {
                        NewTempImageParams params = new NewTempImageParams();
                        params.setTarget(TempImageTarget.IDENTITY_PROVIDER);
                        final InputStream in;
                        try {
                            in = ResourceHelper.openStream("/identityProviderImages/" + internalName + ".png");
                        } catch (IOException e1) {
                            // A missing or unreadable bundled image makes newEntity fail rather
                            // than return a provider without an image.
                            throw new IllegalStateException("Error reading the default image for identity provider " + internalName, e1);
                        }
                        ImageVO image = tempImageService.save(params, name, new SerializableInputStream(in), "image/png");
                        return find(TempImage.class, image.getId());
                    }));
        }
        return result;
    }

    @Override
    public IdentityProviderDTO toDTO(final IdentityProvider entity) {
        IdentityProviderDTO result = super.toDTO(entity);
        // A transient entity has no stored images yet, so its DTO shows the uploaded temporary
        // image; persistent entities keep the image produced by the base conversion.
        if (entity.isTransient() && entity.getUploadedImage() != null) {
            // For transient instances, return the uploaded image
            result.setImage(conversionHandler.convert(ImageVO.class, entity.getUploadedImage()));
        }
        return result;
    }

    /**
     * Requests are handled by the internal identity provider service, which runs the protocol.
     */
    @Override
    public IdentityProviderRequestResult request(final IdentityProviderRequest request) {
        return internalIdentityProviderService.request(request);
    }

    @Override
    public IdentityProvider toEntity(final IdentityProviderDTO dto) {
        // For a saved provider, sending no image means removing it: all existing images are
        // deleted before the DTO is converted.
        if (dto.getImage() == null && dto.isPersistent()) {
            // Delete any previous images
            identityProviderImageService.removeAll(find(dto.getId()));
        }
        final IdentityProvider result = super.toEntity(dto);
        if (dto.getImage() != null) {
            Image image = conversionHandler.convert(Image.class, dto.getImage());
            // Only a temporary image becomes the uploaded image; an existing provider image is
            // left as it is, so nothing is imported for it after saving.
            if (image instanceof TempImage) {
                result.setUploadedImage((TempImage) image);
            }
        }
        return result;
    }

    @Override
    protected IdentityProviderData getData(final IdentityProvider entity) {
        IdentityProviderData result = new IdentityProviderData();
        result.setType(entity.getType());
        // Besides the DTO, the data carries the type and the callback URL generated for this
        // entity.
        result.setDto(toDTO(entity));
        result.setCallbackUrl(linkGeneratorHandler.identityProviderCallback(entity));
        return result;
    }

    @Override
    protected Object[] getExcludedPropertiesToEntity(final IdentityProviderDTO dto) {
        return EXCLUDED_PROPERTIES;
    }

    /**
     * Returning null means no unique-name check is made for providers.
     */
    @Override
    protected Pair<DBQuery<?>, String> getUniqueNameQuery(final IdentityProviderDTO dto) {
        // No name
        return null;
    }

    @Override
    protected boolean isEntityInternalNameRequired(final IdentityProviderDTO dto) {
        // Always required
        return true;
    }

    @Override
    protected void onAfterSave(final IdentityProvider entity, final IdentityProvider old, final Object context) {
        // The import runs after saving so that the image can be attached to the persisted entity.
        TempImage tempImage = entity.getUploadedImage();
        if (tempImage != null) {
            // We've set a new temporary (uploaded) image: import it
            identityProviderImageService.importTempImage(entity, tempImage);
        }
    }

    /**
     * Removes the stored file for each image id; a null image collection is treated as empty, so
     * nothing is removed.
     */
    @Override
    protected void onBeforeRemove(final IdentityProvider entity) {
        // Remove the image files
        CollectionHelper.orEmpty(entity.getImages()).stream().map(SimpleEntity::getId).forEach(storedFileHandler::remove);
    }

    @Override
    protected Object onBeforeSave(final IdentityProvider entity, final IdentityProvider old) {
        // Predefined OIDC types carry their discovery URL on the type, so the entity's copy is
        // cleared; custom OIDC providers keep theirs.
        if (entity instanceof OidcIdentityProvider) {
            OidcIdentityProvider oidcEntity = (OidcIdentityProvider) entity;
            if (oidcEntity.getType().getDiscoveryUrl() != null) {
                // Predefined types don't store the discovery URL
                oidcEntity.setDiscoveryUrl(null);
            }
        }
        // New providers get the current maximum order plus one, for example 5 when the largest is
        // 4, or 1 when no provider exists and the maximum is null, defaulted to 0.
        if (entity.isTransient()) {
            // Place new entities at the bottom
            entity.setOrder(1 + ObjectHelper.defaultValue(from().singleResult(QIdentityProvider.identityProvider.order.max()), 0));
        }
        return null;
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register($.network(), true);
    }

    @Override
    protected Validator resolveValidator(final IdentityProviderDTO dto) {
        Validator v = new Validator();
        Property type = v.property(IdentityProviderDTO.TYPE, AccessKeys.IdentityProviders.TYPE);
        IdentityProviderType identityProviderType;
        // New providers must state a type; for saved ones the type is read from the database, and
        // a differing non-null type in the DTO is rejected while a null one is accepted.
        if (dto.isTransient()) {
            // The type is required
            type.required();
            identityProviderType = dto.getType();
        } else {
            // Persistent entities, the type cannot change
            identityProviderType = find(dto.getId()).getType();
            if (dto.getType() != null && dto.getType() != identityProviderType) {
                type.invalid();
            }
        }

        // The OIDC checks are nested here, so they only run when the DTO is also an OAuth DTO.
        if (dto instanceof OAuthIdentityProviderDTO) {
            // Client ID and Secret are required for every type
            v.property(OAuthIdentityProviderDTO.CLIENT_ID, AccessKeys.IdentityProviders.CLIENT_ID).required();
            v.property(OAuthIdentityProviderDTO.CLIENT_SECRET, AccessKeys.IdentityProviders.CLIENT_SECRET).required();

            // When no type is known, which only happens for a new provider that left it out, the
            // discovery URL is not checked because the type error is already reported.
            if (dto instanceof OidcIdentityProviderDTO && identityProviderType != null) {
                Property discoveryUrlP = v.property(
                        OidcIdentityProviderDTO.DISCOVERY_URL,
                        AccessKeys.IdentityProviders.DISCOVERY_URL);

                // Custom types must supply a URL of at most 255 characters; predefined types must
                // send exactly the type's URL, so a missing value also fails.
                if (identityProviderType.getDiscoveryUrl() == null) {
                    // Only for custom types, enforce the discovery URL
                    discoveryUrlP.required().url().maxLength(255);
                } else {
                    // For predefined types, make sure the discovery URL was not changed
                    if (!identityProviderType.getDiscoveryUrl().equals(((OidcIdentityProviderDTO) dto).getDiscoveryUrl())) {
                        discoveryUrlP.invalid();
                    }
                }
            }
        }

        // Colors are required for all
        v.property(IdentityProviderDTO.BACKGROUND_COLOR, AccessKeys.IdentityProviders.BACKGROUND_COLOR).required().color();
        v.property(IdentityProviderDTO.BORDER_COLOR, AccessKeys.IdentityProviders.BORDER_COLOR).required().color();
        v.property(IdentityProviderDTO.TEXT_COLOR, AccessKeys.IdentityProviders.TEXT_COLOR).required().color();

        // A temporary image must have been uploaded for the identity provider target, and a stored
        // provider image must belong to this provider, which a new DTO with a null id never
        // matches; any other image type is rejected.
        v.property(IdentityProviderDTO.IMAGE, AccessKeys.IdentityProviders.IMAGE).entity(Image.class, new BaseEntityValidation<Image>() {
            @Override
            protected boolean isValid(final Object relatedP, final Object oldValue, final Image value) {
                if (value instanceof TempImage) {
                    // Must be valid for the IdentityProvider target
                    return ((TempImage) value).getTarget() == TempImageTarget.IDENTITY_PROVIDER;
                }
                if (value instanceof IdentityProviderImage) {
                    // Must belong to current entity
                    return ((IdentityProviderImage) value).getCategory().getId().equals(dto.getId());
                }
                return false;
            }
        });

        return v;
    }

    @Override
    protected BidiMap<Class<? extends IdentityProvider>, Class<? extends IdentityProviderDTO>> subClassMappings() {
        return SUBCLASS_MAPPINGS;
    }

}
