/*
 * Manages voucher custom field definitions: listing them in display order, linking them to voucher
 * types, and narrowing what a session may see to the visible-field list of its plain, admin,
 * broker or member product. The protected overrides are hooks for the base custom field service.
 * The before-save hook normalizes flags, and the after-save hook makes a newly created field
 * visible to the creating admin's product. Both that hook and removal schedule partial eviction of
 * cached product accessors. Possible values and their categories are handled by the two injected
 * voucher services, exposed to the base class through the getters.
 */
package org.alnovel.impl.banking;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.banking.QVoucherCustomField;
import org.alnovel.entities.banking.VoucherCustomField;
import org.alnovel.entities.banking.VoucherCustomFieldPossibleValue;
import org.alnovel.entities.banking.VoucherCustomFieldPossibleValueCategory;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.Group;
import org.alnovel.entities.users.QProduct;
import org.alnovel.entities.users.User;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.system.BaseCustomFieldPossibleValueCategoryServiceLocal;
import org.alnovel.impl.system.BaseCustomFieldServiceImpl;
import org.alnovel.impl.users.ProductsAccessor;
import org.alnovel.impl.utils.cache.CacheHandler;
import org.alnovel.impl.utils.cache.CacheType;
import org.alnovel.impl.utils.persistence.NetworkPathRegistry;
import org.alnovel.impl.utils.validation.ValidationError;
import org.alnovel.impl.utils.validation.Validator;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.banking.BankingKeys;
import org.alnovel.model.banking.voucherfields.VoucherCustomFieldDTO;
import org.alnovel.model.banking.voucherfields.VoucherCustomFieldData;
import org.alnovel.model.banking.vouchers.VoucherCustomFieldUsage;
import org.alnovel.model.banking.vouchertypes.VoucherTypeVO;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.server.utils.SortHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VoucherCustomFieldServiceImpl
        extends BaseCustomFieldServiceImpl<VoucherCustomField, VoucherCustomFieldPossibleValueCategory, VoucherCustomFieldPossibleValue, QVoucherCustomField, VoucherCustomFieldDTO, VoucherCustomFieldData, Void> implements VoucherCustomFieldServiceLocal {

    @Autowired
    private VoucherCustomFieldPossibleValueServiceLocal voucherCustomFieldPossibleValueService;
    @Autowired
    private VoucherCustomFieldPossibleValueCategoryServiceLocal voucherCustomFieldPossibleValueCategoryService;
    @Autowired
    private CacheHandler cacheHandler;

    public VoucherCustomFieldServiceImpl() {
        super(VoucherCustomField.class, QVoucherCustomField.voucherCustomField, VoucherCustomFieldDTO.class, VoucherCustomFieldData.class);
    }

    /**
     * Converts both VOs to entities and appends the field to the type's custom field collection;
     * no check is made for a field that is already linked.
     */
    public void addRelation(final VoucherTypeVO voucherType, final CustomFieldVO customField) throws EntityNotFoundException {
        VoucherType type = conversionHandler.convert(VoucherType.class, voucherType);
        VoucherCustomField field = conversionHandler.convert(VoucherCustomField.class, customField);
        type.getCustomFields().add(field);
    }

    /**
     * Returns every voucher custom field as a VO in ascending order, with no session visibility
     * filter.
     */
    public List<CustomFieldVO> list() {
        return conversionHandler.convertList(CustomFieldVO.class, listAll());
    }

    @Override
    public List<VoucherCustomField> listAll() {
        QVoucherCustomField field = QVoucherCustomField.voucherCustomField;
        // Sorts by the order column ascending, so a field with order 1 comes before one with order
        // 3.
        return from(field).orderBy(field.order.asc()).list(field);
    }

    @Override
    public List<CustomFieldVO> listAllRelated(final VoucherTypeVO voucherType) throws EntityNotFoundException {
        final VoucherType voucher = conversionHandler.convert(VoucherType.class, voucherType);
        // The copy keeps sorting from reordering the entity's own collection; unlike listRelated,
        // no visibility filter is applied.
        final ArrayList<VoucherCustomField> fields = new ArrayList<VoucherCustomField>(voucher.getCustomFields());
        Collections.sort(fields, (Comparator<VoucherCustomField>) (o1, o2) -> o1.getOrder().compareTo(o2.getOrder()));
        return conversionHandler.convertList(CustomFieldVO.class, fields);
    }

    @Override
    public List<VoucherCustomField> listRelated(final VoucherType voucher, final User groupFilter) {
        final SessionData sessionData = getSessionData();
        // Fields are sorted first. Then, for any session other than the system one, only those in
        // the visible list of a product picked as in listVisible are kept. For example, an admin
        // passing a member as groupFilter gets the admin product's list, while a null groupFilter
        // uses the plain product's list.
        final List<VoucherCustomField> result = SortHelper.sortBy(voucher.getCustomFields());
        if (!sessionData.isSystem()) {
            final ProductsAccessor products = sessionData.getProducts();
            if (groupFilter == null) {
                result.retainAll(products.product().getVisibleVoucherFields());
            } else if (sessionData.isAdmin()) {
                result.retainAll(products.admin().getVisibleVoucherFields());
            } else if (sessionData.isBrokerOf(groupFilter)) {
                result.retainAll(products.broker().getVisibleVoucherFields());
            } else {
                result.retainAll(products.member().getVisibleVoucherFields());
            }
        }
        return result;
    }

    public List<CustomFieldVO> listRelated(final VoucherTypeVO voucherType, final UserVO groupFilter) throws EntityNotFoundException {
        final VoucherType voucher = conversionHandler.convert(VoucherType.class, voucherType);
        // A null UserVO stays null, which selects the plain product's visible list in listRelated.
        final User user = groupFilter == null ? null : conversionHandler.convert(User.class, groupFilter);
        return conversionHandler.convertList(CustomFieldVO.class, listRelated(voucher, user));
    }

    @Override
    public List<VoucherCustomField> listVisible(final User groupFilter) throws FrameworkException {
        final SessionData sessionData = getSessionData();
        final ProductsAccessor products = sessionData.getProducts();
        // The checks run in order: null filter, then admin, then broker of that user, else member.
        // An admin who is also the user's broker therefore still gets the admin list. Unlike
        // listRelated, a system session is not exempt here.
        if (groupFilter == null) {
            return products.product().getVisibleVoucherFields();
        } else if (sessionData.isAdmin()) {
            return products.admin().getVisibleVoucherFields();
        } else if (sessionData.isBrokerOf(groupFilter)) {
            return products.broker().getVisibleVoucherFields();
        } else {
            return products.member().getVisibleVoucherFields();
        }
    }

    @Override
    public VoucherCustomField newEntity(final Void arg) {
        return new VoucherCustomField();
    }

    public void removeRelation(final VoucherTypeVO voucherType, final CustomFieldVO customField) throws EntityNotFoundException {
        VoucherType type = conversionHandler.convert(VoucherType.class, voucherType);
        VoucherCustomField field = conversionHandler.convert(VoucherCustomField.class, customField);
        // Removing a field that is not linked leaves the collection unchanged.
        type.getCustomFields().remove(field);
    }

    @Override
    protected void addCustomValidations(final Validator validator, final VoucherCustomFieldDTO dto) {
        // Usage is always required. Only CREATION usage adds the rule that buying or generation
        // must be selected, so CREATION with both unchecked gives the no-creation-type error,
        // while ACTIVATION accepts both unchecked. A null usage fails only the required check.
        validator.property(VoucherCustomFieldDTO.USAGE, BankingKeys.VoucherFields.USED_IN).required();
        if (dto.getUsage() == VoucherCustomFieldUsage.CREATION) {
            if (!dto.isUsedOnBuying() && !dto.isUsedOnGeneration()) {
                validator.general(voucherTypeCustomFieldDTO -> new ValidationError(BankingKeys.VoucherFields.ERROR_NO_CREATION_TYPE_SELECTED));
            }
        }
    }

    @Override
    protected Integer getMaxOrder(final VoucherCustomField entity) {
        final QVoucherCustomField field = QVoucherCustomField.voucherCustomField;
        // The entity argument is not used in the query; when no fields are saved, SQL MAX yields
        // null.
        return from(field).singleResult(field.order.max());
    }

    @Override
    protected BaseCustomFieldPossibleValueCategoryServiceLocal<VoucherCustomField, VoucherCustomFieldPossibleValueCategory,
            VoucherCustomFieldPossibleValue> getPossibleValueCategoryService() {
        return voucherCustomFieldPossibleValueCategoryService;
    }

    @Override
    protected VoucherCustomFieldPossibleValueServiceLocal getPossibleValueService() {
        return voucherCustomFieldPossibleValueService;
    }

    @Override
    protected List<Class<?>> getPropertyClasses() {
        return Arrays.asList();
    }

    @Override
    protected boolean isBinaryTypesAllowed() {
        // Allows binary custom field types for voucher fields.
        return true;
    }

    @Override
    protected void onAfterRemove(final VoucherCustomField entity) {
        // Captures the removed field's network id and the getter name of the product's
        // visibleVoucherFields path. Only cached product accessors matching both are scheduled for
        // eviction, not the whole cache.
        final Long entityNetworkId = SimpleEntity.id(entity.getNetwork());
        final String methodName = PropertyHelper.getGetterName(QProduct.product.visibleVoucherFields);
        cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, given ->
        {
            return given.matchesNetworkAndMethod(entityNetworkId, methodName);
        });
    }

    @Override
    protected void onAfterSave(final VoucherCustomField entity, final VoucherCustomField oldEntity, final Object context) {
        if (oldEntity == null) {
            // A newly created field is made visible in the creating administrator's product
            Group loggedGroup = getSessionData().getGroup();
            if (loggedGroup instanceof AdminGroup) {
                AdminProduct product = ((AdminGroup) loggedGroup).getAdminProduct();
                product.getVisibleVoucherFields().add(entity);
                final Long productId = SimpleEntity.id(product);
                // Eviction is limited to cached accessors of the admin product just changed.
                cacheHandler.schedulePartialEvict(CacheType.PRODUCTS_ACCESSOR, given ->
                {
                    return given.matchesProduct(productId);
                });
            }
        }
    }

    @Override
    protected Object onBeforeSave(final VoucherCustomField entity, final VoucherCustomField oldEntity) {
        // Activation-time fields are never used on buying or generation, so both flags are cleared
        // even if they were set; validation only rejects the opposite case of CREATION with
        // neither.
        if (entity.getUsage() == VoucherCustomFieldUsage.ACTIVATION) {
            entity.setUsedOnBuying(false);
            entity.setUsedOnGeneration(false);
        }
        // Field types that cannot appear on search filters have showInSearch forced off.
        if (!entity.getType().isAllowedToBeOnSearchFilters()) {
            entity.setShowInSearch(false);
        }
        return super.onBeforeSave(entity, oldEntity);
    }

    @Override
    protected void registerNetworkMappings(final NetworkPathRegistry registry) {
        // Fields are scoped directly by their own network, while possible values reach it through
        // their field.
        registry.register($.network(), true);
    }

}
