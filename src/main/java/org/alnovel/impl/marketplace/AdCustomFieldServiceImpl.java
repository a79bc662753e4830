/*
 * Serves the custom fields that can be attached to advertisements and webshop ads, and decides
 * what a viewer may do with each field. Field rights come from two places: the product accessor,
 * through member "my ad fields" flags (enable/view/manage) and user-management "user ad fields"
 * flags (view/manage), and the configured list of fields visible to guests. getViewManageOperation
 * is the single place that turns these into view/manage rights, and the listing methods filter the
 * fields enabled to an owner through it. Removal is blocked while a field both holds values and is
 * enabled in a product, and a successful removal evicts cached product accessors for the field's
 * network.
 */
package org.alnovel.impl.marketplace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.marketplace.AdCustomField;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValue;
import org.alnovel.entities.marketplace.AdCustomFieldPossibleValueCategory;
import org.alnovel.entities.marketplace.AdWebShop;
import org.alnovel.entities.marketplace.Advertisement;
import org.alnovel.entities.marketplace.QAdCustomField;
import org.alnovel.entities.marketplace.QAdCustomFieldValue;
import org.alnovel.entities.users.QMemberProduct;
import org.alnovel.entities.users.QProductMyAdField;
import org.alnovel.entities.users.QProductUserAdField;
import org.alnovel.entities.users.QUserManagementProduct;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.impl.system.BaseCustomFieldServiceImpl;
import org.alnovel.impl.users.ProductsAccessorCacheKey;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.ConstraintViolatedOnRemoveException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.marketplace.MarketplaceKeys;
import org.alnovel.model.marketplace.advertisements.AdWebShopDTO;
import org.alnovel.model.marketplace.advertisements.AdvertisementDTO;
import org.alnovel.model.marketplace.fields.AdCustomFieldActions;
import org.alnovel.model.marketplace.fields.AdCustomFieldDTO;
import org.alnovel.model.marketplace.fields.AdCustomFieldData;
import org.alnovel.model.marketplace.fields.AdCustomFieldSearchVisibility;
import org.alnovel.model.system.fields.CustomFieldDetailedVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.products.ViewManageOperation;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.PropertyHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The last type argument is Void because creating a field needs no context, which is why newEntity
 * ignores its parameter.
 */
@Service
public class AdCustomFieldServiceImpl
       extends BaseCustomFieldServiceImpl<AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue, QAdCustomField, AdCustomFieldDTO, AdCustomFieldData, Void>
       implements AdCustomFieldServiceLocal {

    @Autowired
    private AdCustomFieldPossibleValueServiceLocal adCustomFieldPossibleValueService;
    @Autowired
    private AdCustomFieldPossibleValueCategoryServiceLocal adCustomFieldPossibleValueCategoryService;
    /**
     * Only read in getData, to tell the client whether OpenSearch is in use.
     */
    @Autowired
    private AlnovelProperties alnovelProperties;

    public AdCustomFieldServiceImpl() {
        super(AdCustomField.class, QAdCustomField.adCustomField, AdCustomFieldDTO.class, AdCustomFieldData.class);
    }

    /**
     * A field not enabled in the owner's member product gives NONE at once, before any viewer
     * rights are checked; otherwise the viewer-specific rights decide.
     */
    public ViewManageOperation getOperation(AdCustomField field, User user) {
        SessionData sessionData = getSessionData();
        boolean enabled = isEnabled(field, user);
        if (!enabled) {
            return ViewManageOperation.NONE;
        }
        List<AdCustomField> guestVisibleFields = sessionData.getConfiguration().getAdFieldsVisibleToGuests();
        return getViewManageOperation(field, user, guestVisibleFields);
    }

    @Override
    public List<CustomFieldVO> list() {
        List<AdCustomField> list = listAll();
        return conversionHandler.convertList(CustomFieldVO.class, list);
    }

    @Override
    public List<AdCustomField> listAll() throws FrameworkException {
        // Ordered by the field's order column ascending, which is the display order used by
        // list().
        return from().orderBy($.order.asc()).list($);
    }

    @Override
    public List<AdCustomField> listEnabled(User user) {
        // Takes the keys of the given user's my-ad-fields whose enable flag is set and copies them
        // into a new ArrayList, so the sort here and the removeIf calls made by callers change
        // only this copy; the sort uses the fields' natural ordering.
        List<AdCustomField> list = new ArrayList<>(productsHandler.getAccessor(user).member().getMyAdFields().keysSet(QProductMyAdField.productMyAdField.enable));
        Collections.sort(list);
        return list;
    }

    @Override
    public List<AdCustomField> listManagedFieldEnabledToOwner(User user) {
        return listFieldEnabledToOwner(user, true);
    }

    @Override
    public List<AdCustomField> listVisible(User user, boolean manager) {
        List<AdCustomField> list = new ArrayList<AdCustomField>();
        if (manager) {
            list.addAll(getProducts().userManagement().getUserAdFields().keysSet(QProductUserAdField.productUserAdField.view));
            if (user != null) {
                List<AdCustomField> enabled = listEnabled(user);
                // Intersects with the target user's enabled fields: if the manager may view A, B
                // and C and the user has B, C and D enabled, the result is B and C. With a null
                // user the intersection is skipped.
                list.removeIf(field -> !enabled.contains(field));
            }
        } else if (isGuest()) {
            list.addAll(getConfiguration().getAdFieldsVisibleToGuests());
        } else {
            list.addAll(getProducts().member().getMyAdFields().keysSet(QProductMyAdField.productMyAdField.view));
        }
        Collections.sort(list);
        return list;
    }

    @Override
    public List<AdCustomFieldActions> listVisibleActionsEnabledToOwner(User user) {
        List<AdCustomField> enabledList = listEnabled(user);
        List<AdCustomFieldActions> ret = new ArrayList<AdCustomFieldActions>();
        // Read once and passed to every getViewManageOperation call in the loop instead of being
        // fetched again per field.
        List<AdCustomField> guestVisibleFields = getConfiguration().getAdFieldsVisibleToGuests();
        for (AdCustomField enabled : enabledList) {
            ViewManageOperation operation = getViewManageOperation(enabled, user, guestVisibleFields);
            // Fields the viewer can neither view nor manage are left out entirely rather than
            // returned with both flags false.
            if (operation == ViewManageOperation.NONE) {
                continue;
            }
            AdCustomFieldActions customFieldActions = new AdCustomFieldActions();
            customFieldActions.setCustomField(conversionHandler.convert(CustomFieldDetailedVO.class, enabled));
            customFieldActions.setView(operation.view());
            customFieldActions.setManage(operation.manage());
            ret.add(customFieldActions);
        }
        return ret;
    }

    @Override
    public List<AdCustomField> listVisibleFieldEnabledToOwner(User user) {
        return listFieldEnabledToOwner(user, false);
    }

    @Override
    public AdCustomField newEntity(Void ignore) {
        return new AdCustomField();
    }

    @Override
    protected void addCustomValidations(Validator validator, AdCustomFieldDTO dto) {
        // Search visibility is the one extra required property for ad fields, checked on top of
        // the base validations.
        validator.property(AdCustomFieldDTO.SEARCH_VISIBILITY, MarketplaceKeys.Fields.SEARCH_VISIBILITY).required();
    }

    @Override
    protected AdCustomFieldData getData(AdCustomField param) {
        // Builds the standard data through the base class, then adds the OpenSearch flag from the
        // properties.
        AdCustomFieldData data = super.getData(param);
        data.setUsingOpenSearch(alnovelProperties.isUsingOpenSearch());
        return data;
    }

    @Override
    protected Integer getMaxOrder(AdCustomField field) {
        // Returns the highest order over all ad fields. The field argument is not used, so the
        // maximum is global rather than per network. On an empty table the SQL MAX is null.
        return from($).singleResult($.order.max());
    }

    @Override
    protected BaseCustomFieldPossibleValueCategoryServiceLocal<AdCustomField, AdCustomFieldPossibleValueCategory, AdCustomFieldPossibleValue> getPossibleValueCategoryService() {
        return this.adCustomFieldPossibleValueCategoryService;
    }

    @Override
    protected AdCustomFieldPossibleValueServiceLocal getPossibleValueService() {
        return adCustomFieldPossibleValueService;
    }

    @Override
    protected List<Class<?>> getPropertyClasses() {
        return Arrays.<Class<?>> asList(AdvertisementDTO.class, AdWebShopDTO.class, Advertisement.class, AdWebShop.class);
    }

    @Override
    protected boolean isBinaryTypesAllowed() {
        // Ad fields may use binary types such as files or images, which the base class decides
        // from this flag.
        return true;
    }

    @Override
    protected void onAfterRemove(AdCustomField entity) {
        // Evict the cached product accessors of this network which hold ad field settings
        Long networkId = SimpleEntity.id(entity.getNetwork());
        // Getter names of the two product properties holding ad field settings, so only cache
        // entries produced through those accessor methods are matched.
        List<String> methodNames = PropertyHelper.getGetterNames(QMemberProduct.memberProduct.myAdFields, QUserManagementProduct.userManagementProduct.userAdFields);
        // Eviction is scheduled, not immediate, and limited to keys of the removed field's
        // network, so accessors of other networks stay cached.
        cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, (ProductsAccessorCacheKey key) -> key.matchesNetworkAndMethod(networkId, methodNames));

    }

    @Override
    protected void onBeforeRemove(final AdCustomField entity) {
        QAdCustomFieldValue cfv = QAdCustomFieldValue.adCustomFieldValue;
        boolean hasValues = from(cfv).where(cfv.field().eq(entity)).hasResults();
        QProductMyAdField pmaf = QProductMyAdField.productMyAdField;
        // Only my-ad-field rows with enable set count. A product that lists the field with enable
        // false does not block removal.
        boolean hasProducts = from(pmaf).where(pmaf.customField().eq(entity), pmaf.enable.isTrue()).hasResults();
        if (hasValues && hasProducts) {
            throw new ConstraintViolatedOnRemoveException();
        }
    }

    @Override
    protected Object onBeforeSave(AdCustomField entity, AdCustomField old) {
        // Types that cannot appear on search filters get search visibility NONE, whatever the DTO
        // submitted, before the base save logic runs.
        if (!entity.getType().isAllowedToBeOnSearchFilters()) {
            entity.setSearchVisibility(AdCustomFieldSearchVisibility.NONE);
        }
        return super.onBeforeSave(entity, old);
    }

    @Override
    protected void registerNetworkMappings(NetworkPathRegistry registry) {
        registry.register($.network());
    }

    /**
     * Branch order matters: the self check comes first, then guest, then manager of the owner,
     * then any other member. The user must not be null, since equals is called on it. In every
     * branch the flags come from getProducts(), the viewer side, and not from the owner's
     * accessor.
     */
    private ViewManageOperation getViewManageOperation(AdCustomField field, User user, List<AdCustomField> guestVisibleFields) {
        boolean view = false, manage = false;
        if (user.equals(getLoggedUser())) {
            // Self
            BooleanProperties myAdFields = getProducts().member().getMyAdFields().get(field);
            view = myAdFields.isSet(QProductMyAdField.productMyAdField.view);
            manage = myAdFields.isSet(QProductMyAdField.productMyAdField.manage);
        } else if (isGuest()) {
            // Guest
            view = guestVisibleFields.contains(field);
            manage = false;
        } else if (isManagerOf(user)) {
            // Manager
            BooleanProperties userAdFields = getProducts().userManagement().getUserAdFields().get(field);
            view = userAdFields.isSet(QProductUserAdField.productUserAdField.view);
            manage = userAdFields.isSet(QProductUserAdField.productUserAdField.manage);
        } else {
            // Member viewing someone else advertising that is enabled to owners
            BooleanProperties myAdFields = getProducts().member().getMyAdFields().get(field);
            view = myAdFields.isSet(QProductMyAdField.productMyAdField.view);
            manage = false;
        }
        return ViewManageOperation.of(view, manage);
    }

    private boolean isEnabled(AdCustomField field, User user) {
        // Reads the enable flag from the given user's accessor, which is the owner side, not the
        // viewer's products.
        boolean isEnabled = productsHandler.getAccessor(user).member().getMyAdFields().isSet(field, QProductMyAdField.productMyAdField.enable);
        return isEnabled;
    }

    /**
     * Keeps the owner-enabled fields whose chosen right is set: with isManage true the manage flag
     * decides, otherwise the view flag. For example, a field with view=true and manage=false stays
     * in the visible list but is dropped from the managed list.
     */
    private List<AdCustomField> listFieldEnabledToOwner(User user, boolean isManage) {
        List<AdCustomField> guestVisibleFields = getConfiguration().getAdFieldsVisibleToGuests();
        List<AdCustomField> list = listEnabled(user);
        list.removeIf((AdCustomField field) -> {
            ViewManageOperation operation = getViewManageOperation(field, user, guestVisibleFields);
            return isManage ? !operation.manage() : !operation.view();
        });
        return list;
    }
}
