/*
 * Manages temporary uploaded images before they are attached to their final owner, such as a user,
 * contact info, an ad or a custom field value. Requests go through preProcess first. It fills in a
 * default target and user on the params and marks them, so later steps that run it again do
 * nothing. newImage and validateMaxImages rely on that. createQuery limits results to the caller's
 * own uploads: a logged user by byUser, a guest by guest key. list and the max-images check both
 * use it. move checks that a temp image's target kind matches the type and owner of the
 * destination file before handing off to the stored file handler. deleteExpiredImages purges stale
 * uploads in batches.
 */
package org.alnovel.impl.system;

import com.querydsl.core.types.dsl.BooleanExpression;

import java.util.Date;
import java.util.List;

import org.alnovel.entities.banking.VoucherCategoryImage;
import org.alnovel.entities.banking.VoucherTypeImage;
import org.alnovel.entities.marketplace.AdCategoryImage;
import org.alnovel.entities.marketplace.AdImage;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldValueImage;
import org.alnovel.entities.system.DefaultUserImage;
import org.alnovel.entities.system.QTempImage;
import org.alnovel.entities.system.TempImage;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.ContactInfoImage;
import org.alnovel.entities.users.IdentityProviderImage;
import org.alnovel.entities.users.OidcClientImage;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserImage;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.entities.utils.TimeInterval;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.storage.StoredFileHandler;
import org.alnovel.impl.utils.persistence.DBQuery;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.IllegalActionException;
import org.alnovel.model.MaxItemsException;
import org.alnovel.model.ValidationException;
import org.alnovel.model.general.GeneralKeys;
import org.alnovel.model.system.fields.CustomFieldType;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.system.images.ImageNature;
import org.alnovel.model.system.images.ImageVO;
import org.alnovel.model.system.images.NewTempImageParams;
import org.alnovel.model.system.images.TempImageTarget;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.users.BasicUserVO;
import org.alnovel.model.utils.TimeField;
import org.alnovel.server.utils.DateHelper;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TempImageServiceImpl extends BaseImageServiceImpl<TempImage, QTempImage, NewTempImageParams> implements TempImageServiceLocal {

    /**
     * Attribute key stored on the params to mark that preProcess has already run.
     */
    private static final String PREPROCESSED = "preProcessed";
    
    @Autowired 
    protected BeanHandler beanHandler;

    @Autowired
    private StoredFileHandler storedFileHandler;
    @Autowired
    private CustomFieldValueHandler customFieldValueHandler;

    public TempImageServiceImpl() {
        super(ImageNature.TEMP, TempImage.class, QTempImage.tempImage);
    }

    @Override
    public final long deleteExpiredImages() {
        // Images are kept for two hours after their last change: one modified three hours ago is
        // removed, one modified one hour ago is kept.
        TimeInterval timeInterval = new TimeInterval(2, TimeField.HOURS);
        Date limitDate = DateHelper.subtract(new Date(), timeInterval);
        // Only ids are iterated, and each image is removed on its own through remove, so entities
        // are not all loaded at once.
        return processBatch(from($).where($.lastModified.lt(limitDate)).iterate($.id), (Long id) -> {
            remove(id);
        });
    }

    public List<ImageVO> list(final NewTempImageParams params) throws FrameworkException {
        // Returns only images visible under createQuery's owner, target, user and custom field
        // filters.
        return createQuery(params).list(ImageVO.class, $);
    }

    @Override
    public void move(TempImage tempImage, StoredFile target) {
        // Ensure the Temp Image can move to the destination
        switch (tempImage.getTarget()) {
            // Registration images may go to any UserImage, because no user exists yet to compare
            // against.
            case USER_REGISTRATION:
                if (!(target instanceof UserImage)) {
                    throw new IllegalActionException();
                }
                break;
            case USER_PROFILE:
                UserImage userImage = ObjectHelper.ifType(target, UserImage.class);
                // The destination must be a UserImage that belongs to the same user recorded on
                // the temp image.
                if (userImage == null || !userImage.getUser().equals(tempImage.getUser())) {
                    throw new IllegalActionException();
                }
                break;
            case CONTACT_INFO:
                ContactInfoImage contactInfoImage = ObjectHelper.ifType(target, ContactInfoImage.class);
                // The owner check runs only when the temp image has a user; without one, any
                // ContactInfoImage is accepted.
                if (contactInfoImage == null || tempImage.getUser() != null && !contactInfoImage.getContactInfo().getUser().equals(tempImage.getUser())) {
                    throw new IllegalActionException();
                }
                break;
            case ADVERTISEMENT:
                AdImage adImage = ObjectHelper.ifType(target, AdImage.class);
                // The destination ad's owner must be the temp image's user.
                if (adImage == null || !adImage.getAd().getOwner().equals(tempImage.getUser())) {
                    throw new IllegalActionException();
                }
                break;
            case CUSTOM_VALUE:
                CustomFieldValueImage customFieldValueImage = ObjectHelper.ifType(target, CustomFieldValueImage.class);
                // The destination value must belong to the same custom field the image was
                // uploaded for.
                if (customFieldValueImage == null || !customFieldValueImage.getCustomFieldValue().getField().equals(tempImage.getCustomField())) {
                    throw new IllegalActionException();
                }
                break;
            case AD_CATEGORY:
                if (!(target instanceof AdCategoryImage)) {
                    throw new IllegalActionException();
                }
                break;
            case VOUCHER_TYPE:
                if (!(target instanceof VoucherTypeImage)) {
                    throw new IllegalActionException();
                }
                break;
            case OIDC_CLIENT:
                if (!(target instanceof OidcClientImage)) {
                    throw new IllegalActionException();
                }
                break;
            case IDENTITY_PROVIDER:
                if (!(target instanceof IdentityProviderImage)) {
                    throw new IllegalActionException();
                }
                break;
            case VOUCHER_CATEGORY:
                if (!(target instanceof VoucherCategoryImage)) {
                    throw new IllegalActionException();
                }
                break;
            case DEFAULT_USER:
                if (!(target instanceof DefaultUserImage)) {
                    throw new IllegalActionException();
                }
                break;
            // Targets not listed here pass without checks and are moved directly.
            default:
                break;
        }

        // Runs only after the target check passes, since every failure above throws before
        // reaching this line.
        storedFileHandler.move(tempImage, target);
    }

    @Override
    public TempImage newImage(final NewTempImageParams params) {
        // Must run first, because it fills in the target and, for ads and profiles, the user from
        // the logged user.
        preProcess(params);

        final SessionData sessionData = getSessionData();
        TempImageTarget target = params.getTarget();
        CustomField customField = customFieldValueHandler.getCustomField(params.getCustomField());
        if (target == null) {
            // Fallback matching preProcess: a custom field implies CUSTOM_VALUE, otherwise
            // registration.
            target = customField != null ? TempImageTarget.CUSTOM_VALUE : TempImageTarget.USER_REGISTRATION;
        }
        // When the target needs no user, user stays null. Otherwise the given user is resolved, or
        // the current one when none was given.
        BasicUser user = target.requiresUser() ? userLocatorHandler.toBasicUserOrCurrent(params.getUser()) : null;

        TempImage tempImage = new TempImage();

        if (target.requiresMember()) {
            // For member-only targets, an operator is replaced by user.getUser(), and any
            // non-member, non-operator user is refused.
            if (user.isOperator()) {
                user = user.getUser();
            } else if (!user.isMember()) {
                throw new IllegalActionException();
            }
        }

        // Fails when having a custom field does not match the target being CUSTOM_VALUE, or when
        // the field is not an IMAGE field. With CUSTOM_VALUE and no field, true ^ false gives
        // true, so it throws. With USER_PROFILE and no field, true ^ true gives false, so it
        // passes.
        if (customField == null ^ target != TempImageTarget.CUSTOM_VALUE || customField != null && customField.getType() != CustomFieldType.IMAGE) {
            throw new IllegalActionException();
        }
        tempImage.setTarget(target);
        tempImage.setCustomField(customField);
        tempImage.setUser(user);
        tempImage.setByUser(sessionData.getLoggedUser());
        // Guests are told apart by a key: the trimmed key from the params, or the remote address
        // when that is blank. createQuery uses the same rule so the guest can find their images
        // later.
        if (sessionData.isGuest()) {
            tempImage.setGuestKey(ObjectHelper.defaultValue(StringHelper.trimToNull(params.getGuestKey()), sessionData.getRemoteAddress()));
        }
        // The image is returned without being saved; the caller stores it.
        return tempImage;
    }

    public void preProcess(NewTempImageParams params) {
        // Pre process only once
        if (Boolean.TRUE.equals(params.getAttribute(PREPROCESSED))) {
            return;
        }
        TempImageTarget target = params.getTarget();
        CustomFieldVO customField = params.getCustomField();
        BasicUserVO user = params.getUser();

        if (target == null) {
            target = customField == null ? TempImageTarget.USER_REGISTRATION : TempImageTarget.CUSTOM_VALUE;
            params.setTarget(target);
        }

        // A custom field is only valid with the CUSTOM_VALUE target.
        if (target != TempImageTarget.CUSTOM_VALUE && customField != null) {
            throw new ValidationException(message(GeneralKeys.Errors.INVALID, message(UsersKeys.BulkActions.CUSTOM_FIELD)));
        }
        // Registration and custom value uploads do not accept an explicit user.
        if (user != null && ObjectHelper.isOneOf(target, TempImageTarget.USER_REGISTRATION, TempImageTarget.CUSTOM_VALUE)) {
            throw new ValidationException(message(GeneralKeys.Errors.INVALID, message(UsersKeys.Users.USER)));
        }

        // Ads and profiles default to the logged user; a guest has none and is refused.
        if (user == null && ObjectHelper.isOneOf(target, TempImageTarget.ADVERTISEMENT, TempImageTarget.USER_PROFILE)) {
            final User loggedUser = getLoggedUser();
            if (loggedUser == null) {
                throw new IllegalActionException();
            }
            params.setUser(new BasicUserVO(loggedUser.getId()));
        }
        // Marking runs last, so params that fail validation are checked again on the next call.
        params.setAttribute(PREPROCESSED, true);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        registry.register($.network());
    }

    @Override
    protected void validateMaxImages(final NewTempImageParams params) throws MaxItemsException {
        // Needed so the count query sees the same derived target and user that newImage will use.
        preProcess(params);
        final SessionData sessionData = getSessionData();
        final ConfigurationAccessor configurationService = sessionData.getConfiguration();
        final int existingImages = createQuery(params).count($.id);
        // Guests and logged users have separate limits, both read from the session's
        // configuration.
        final int maxImages = sessionData.isGuest() ? configurationService.getMaxGuestTempImages() : configurationService.getMaxUserTempImages();
        // The check runs before the new image is stored: with a maximum of 5, five existing images fail.
        if (existingImages >= maxImages) {
            throw new MaxItemsException(message(GeneralKeys.Errors.MAX_NUMBER_OF_TEMP_IMAGES), maxImages);
        }
    }

    private DBQuery<?> createQuery(final NewTempImageParams params) {
        final SessionData sessionData = getSessionData();
        final User loggedUser = sessionData.getLoggedUser();

        final DBQuery<?> query = from($);
        // A guest's images are those with no byUser and the same guest key derived as in newImage.
        if (loggedUser == null) {
            // Guest
            final String guestKey = ObjectHelper.defaultValue(StringHelper.trimToNull(params.getGuestKey()), sessionData.getRemoteAddress());
            query.where($.byUser().isNull()).where($.guestKey.eq(guestKey));
        } else {
            query.where($.byUser().eq(loggedUser));
        }
        // Treats a missing target as USER_REGISTRATION, the same default preProcess applies.
        final TempImageTarget target = ObjectHelper.defaultValue(params.getTarget(), TempImageTarget.USER_REGISTRATION);
        query.where($.target.eq(target));
        final BasicUser user = conversionHandler.convert(BasicUser.class, params.getUser());
        if (user != null) {
            query.where($.user().eq(user));
        }
        final CustomField customField = customFieldValueHandler.getCustomField(params.getCustomField());
        // The stored file handler builds the custom field predicate and may return null, in which
        // case no custom field filter is added.
        final BooleanExpression condition = storedFileHandler.customFieldEquals($, customField);
        if (condition != null) {
            query.where(condition);
        }
        return query;
    }
}
