/*
 * Maps product permission settings onto record custom fields. It lists a record type's fields in
 * section-then-order sequence, works out which fields the session or a given user may view, create
 * or edit, and converts between product record-type entities and per-field permission DTOs.
 * getAllFields is the common base, and findField, the visibility queries, both
 * getProductRecordFields variants and sortFieldValues build on its ordering. Permission lookups go
 * through the session's products accessor, choosing the admin, own-product or user-management
 * holder by record type kind and by who is acting, while toEntityProductRecordTypes runs the other
 * way, writing per-field flags back into entities and then deriving each record type's own flags
 * from them.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.Path;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.ProductMyRecordType;
import org.alnovel.entities.users.ProductRecordField;
import org.alnovel.entities.users.ProductRecordType;
import org.alnovel.entities.users.ProductSystemRecordType;
import org.alnovel.entities.users.ProductUserRecordType;
import org.alnovel.entities.users.QProductMyRecordType;
import org.alnovel.entities.users.QProductRecordField;
import org.alnovel.entities.users.RecordCustomField;
import org.alnovel.entities.users.RecordCustomFieldValue;
import org.alnovel.entities.users.RecordSection;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.RecordTypeSharedRecordField;
import org.alnovel.entities.users.SystemRecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserManagementProduct;
import org.alnovel.entities.users.UserRecordType;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.utils.BooleanProperties;
import org.alnovel.impl.utils.BooleanPropertiesHolder;
import org.alnovel.model.EntityNotFoundException;
import org.alnovel.model.system.fields.CustomFieldVO;
import org.alnovel.model.users.products.AdminProductDTO;
import org.alnovel.model.users.products.ProductData;
import org.alnovel.model.users.products.ProductMyRecordFieldDTO;
import org.alnovel.model.users.products.ProductRecordFieldDTO;
import org.alnovel.model.users.recordfields.RecordFieldAction;
import org.alnovel.model.users.records.RecordQuery;
import org.alnovel.model.users.records.UserRecordQuery;
import org.alnovel.model.users.recordtypes.RecordTypeVO;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class RecordFieldHandlerImpl extends BaseNetworkedHandlerImpl
        implements RecordFieldHandler {

    /**
     * Accumulator for one record type while DTOs are merged: each flag turns true once any field
     * DTO of that type sets it, and updateProduct then turns the totals into the record type's own
     * flags.
     */
    protected class RecordTypeOperation {
        private boolean enabled = false;
        private boolean view = false;
        private boolean create = false;
        private boolean edit = false;
        private boolean remove = false;

        /**
         * Only ORs flags in and never clears them, so the order in which DTOs arrive does not
         * change the result; enabled comes only from my-record-field DTOs.
         */
        public void update(final ProductRecordFieldDTO dto) {
            if (dto instanceof ProductMyRecordFieldDTO) {
                enabled |= ((ProductMyRecordFieldDTO) dto).isEnabled();
            }
            view |= dto.isView();
            create |= dto.isCreate();
            edit |= dto.isEdit();
            remove |= dto.isRemove();
        }

        public void updateProduct(final ProductRecordType productRecordType) {
            // For my record types the accumulated enabled flag is stored; other kinds have no
            // enabled setting, so the accumulator's own enabled is forced to true and only the
            // other flags gate the result.
            if (productRecordType instanceof ProductMyRecordType) {
                ((ProductMyRecordType) productRecordType).setEnabled(enabled);
            } else {
                enabled = true; // Only my record types can be disabled
            }
            // View needs enabled, and edit, create and remove also need view: enabled=true,
            // view=false, edit=true stores edit=false.
            productRecordType.setView(enabled && view);
            productRecordType.setEdit(enabled && view && edit);
            productRecordType.setCreate(enabled && view && create);
            productRecordType.setRemove(enabled && view && remove);
        }

    }

    /**
     * Grants view, edit, create and remove on one field of one record type in an admin product.
     * The product DTO and its current field list are read inside a system session through
     * invokerHandler; the changed list then replaces the system or user record type fields of that
     * DTO, and save is called after runAs has returned.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void assignAllPermissionsToRecordField(RecordType recordType, RecordCustomField field, final AdminProduct product) {
        // The record type's kind picks which per-field list is read and, at the end, which DTO
        // property receives it.
        Class<? extends ProductRecordType> prtClass = recordType instanceof SystemRecordType ?
                ProductSystemRecordType.class : ProductUserRecordType.class;
        Pair<List<ProductRecordFieldDTO>, AdminProductDTO> pair = invokerHandler.runAs(SessionDataFactory.system(), () -> {
            @SuppressWarnings("rawtypes")
            ProductData data = productService.getData(product.getId());
            AdminProductDTO dto = (AdminProductDTO) data.getDto();
            return Pair.create(getProductRecordFields(product, prtClass), dto);
        });
        List<ProductRecordFieldDTO> fields = pair.getFirst();
        AdminProductDTO productDTO = pair.getSecond();
        // Grant all permissions on the matching field
        fields.stream()
                .filter(f -> f.getRecordType().getId().equals(recordType.getId()))
                .filter(f -> f.getCustomField().getId().equals(field.getId()))
                .forEach(f -> {
                    // Every DTO matching both the record type id and the field id is changed; if
                    // none matches, the list is saved unchanged.
                    f.setView(true);
                    f.setEdit(true);
                    f.setCreate(true);
                    f.setRemove(true);
                });

        if (recordType instanceof SystemRecordType) {
            productDTO.setSystemRecordTypeFields(fields);
        } else {
            productDTO.setUserRecordTypeFields((List) fields);
        }
        productService.save(productDTO);
    }

    /**
     * Pairs a field with the record type that knows its section and position, so fields and field
     * values can be sorted by FIELDS_COMPARATOR.
     */
    private class OrderedRecordField {
        private RecordCustomField field;
        private RecordType type;

        public OrderedRecordField(final RecordType type, final RecordCustomField field) {
            this.field = field;
            this.type = type;
        }

        public RecordCustomField getField() {
            return field;
        }

        private Integer getOrder() {
            return type.getOrder(field);
        }

        private RecordSection getSection() {
            return type.getSection(field);
        }

    }

    /**
     * Sorts by section, then by order within the record type; a null section or a null order sorts
     * before any set value, so a field with no section comes ahead of all sectioned fields.
     */
    private final Comparator<OrderedRecordField> FIELDS_COMPARATOR = Comparator
            .comparing(OrderedRecordField::getSection, Comparator.nullsFirst(Comparator.naturalOrder()))
            .thenComparing(OrderedRecordField::getOrder, Comparator.nullsFirst(Comparator.naturalOrder()));

    /**
     * Orders fields by position only, ignoring section, and unlike FIELDS_COMPARATOR puts fields
     * with no order last: orders 2, null, 1 sort as 1, 2, null, and two nulls compare equal.
     */
    private static class RecordFieldComparator implements Comparator<RecordCustomField> {

        private final RecordType recordType;

        public RecordFieldComparator(final RecordType recordType) {
            this.recordType = recordType;
        }

        @Override
        public int compare(final RecordCustomField o1, final RecordCustomField o2) {
            Integer order1 = recordType.getOrder(o1);
            Integer order2 = recordType.getOrder(o2);
            return order1 == null && order2 == null ? 0 :
                    order1 == null ? 1 :
                            order2 == null ? -1 : order1.compareTo(order2);
        }
    }

    @Autowired
    private InvokerHandler invokerHandler;

    @Autowired
    private RecordTypeServiceLocal recordTypeService;

    @Autowired
    private ProductServiceLocal productService;

    @Autowired
    private RecordCustomFieldServiceLocal recordCustomFieldService;

    /**
     * Resolves a field VO to one of the record type's fields, matching by id or by internal name,
     * either plain or qualified through entityManagerHandler. A VO that is null or has neither an
     * id nor a non-blank internal name fails at once; no match throws an EntityNotFoundException
     * carrying the id and key searched for.
     */
    public RecordCustomField findField(RecordType type, CustomFieldVO field) {
        Long id = field == null ? null : field.getId();
        String key = field == null ? null : field.getInternalName();
        if (id == null && StringHelper.isBlank(key)) {
            throw new EntityNotFoundException(RecordCustomField.class);
        }
        // Fields are checked in getAllFields order and each is tested by id before name, so the
        // first field matching either test wins; a null id never equals a field id, which leaves
        // only the name tests.
        for (RecordCustomField f : getAllFields(type)) {
            if (f.getId().equals(id)) {
                return f;
            } else if (key != null
                    && (key.equals(f.getInternalName()) ||
                    key.equals(entityManagerHandler.getQualifiedInternalName(f)))) {
                return f;
            }
        }
        EntityNotFoundException e = new EntityNotFoundException(RecordCustomField.class);
        e.setId(id);
        e.setKey(key);
        throw e;
    }

    /**
     * Returns all fields from the given record type
     */
    @Override
    public List<RecordCustomField> getAllFields(RecordType type) {
        // Shared fields are added before the type's own fields; List.sort is stable, so where
        // section and order tie, shared fields stay ahead.
        List<OrderedRecordField> orderedFields = new ArrayList<>();
        for (RecordTypeSharedRecordField sharedRecordField : type.getSharedFields()) {
            orderedFields.add(new OrderedRecordField(type, sharedRecordField.getRecordField()));
        }
        for (RecordCustomField field : type.getFields()) {
            orderedFields.add(new OrderedRecordField(type, field));
        }
        orderedFields.sort(FIELDS_COMPARATOR);
        return orderedFields.stream().map(OrderedRecordField::getField).collect(Collectors.toList());
    }

    /**
     * For a user query with a record type, the type's fields are cut down to those viewable for
     * the query's user, while a user query with no type returns every shared field unfiltered. Any
     * other query is treated as a system query and filtered by the session's admin view rights,
     * with the record type cast to SystemRecordType. retainAll only removes, so the base list's
     * order is kept.
     */
    @Override
    public List<RecordCustomField> getAllVisibleCustomFieldsForQuery(RecordQuery query) {
        BasicUser basicUser = null;
        boolean user = query instanceof UserRecordQuery;

        // Obtain the record type and user
        RecordType recordType = conversionHandler.convert(RecordType.class, query.getType());
        if (user) {
            UserRecordQuery rq = (UserRecordQuery) query;
            basicUser = conversionHandler.convert(User.class, rq.getUser());
        }
        List<RecordCustomField> customFields = null;

        if (recordType == null) {
            // If the record type is null, get all the shared record fields
            customFields = conversionHandler.convertList(RecordCustomField.class, recordCustomFieldService.listShared());
        } else {
            customFields = getAllFields(recordType);
        }

        if (user && recordType != null) {
            // Gets those fields from the record type that are visible for the given user
            List<RecordCustomField> fieldsByAction = getFieldsByAction((UserRecordType) recordType, basicUser, RecordFieldAction.VIEW);
            customFields.retainAll(fieldsByAction);
        } else if (!user) { // System query
            // Gets those fields from the record type that are visible for the login user
            customFields.retainAll(getSystemFieldsByAction((SystemRecordType) recordType, RecordFieldAction.VIEW));
        }
        // return those customFields that are visible for the given user or logged user
        return customFields;
    }

    /**
     * Returns the subset of VIEW, CREATE and EDIT the current session holds on one field; REMOVE
     * is never added. System record types read the session's admin product. For user record types
     * a null user gives an empty set, as does a target user whose own product has the type
     * disabled; otherwise the session's own-record fields are used when the user is the logged
     * user, and its user-management fields when not.
     */
    public Set<RecordFieldAction> getFieldActions(RecordType recordType,
                                                  User user, RecordCustomField field) {
        SessionData sessionData = getSessionData();
        ProductsAccessor products = sessionData.getProducts();
        final BooleanPropertiesHolder<RecordCustomField> holder;
        if (recordType instanceof SystemRecordType) {
            holder = products.admin().getSystemRecordFields((SystemRecordType) recordType);
        } else {
            // Will be checking a user record type
            if (user == null) {
                return Collections.emptySet(); // no user to check
            }
            UserRecordType userRecordType = (UserRecordType) recordType;
            // The enabled check is made against the target user's products, while the permissions
            // read below come from the session's products.
            ProductAccessor productAccessor = productsHandler.getAccessor(user).product();
            // Check if the user record type is enabled
            if (!productAccessor.getMyRecordTypes().isSet(userRecordType, QProductMyRecordType.productMyRecordType.enabled)) {
                return Collections.emptySet();
            }
            if (user.equals(sessionData.getLoggedUser())) {
                holder = products.product().getMyRecordFields(userRecordType);
            } else {
                holder = products.userManagement().getUserRecordFields(userRecordType);
            }
        }
        BooleanProperties actions = holder.get(field);
        Set<RecordFieldAction> actionSet = EnumSet.noneOf(RecordFieldAction.class);
        if (actions.isSet(QProductRecordField.productRecordField.view)) {
            actionSet.add(RecordFieldAction.VIEW);
        }
        if (actions.isSet(QProductRecordField.productRecordField.create)) {
            actionSet.add(RecordFieldAction.CREATE);
        }
        if (actions.isSet(QProductRecordField.productRecordField.edit)) {
            actionSet.add(RecordFieldAction.EDIT);
        }
        return actionSet;
    }

    /**
     * Lists the fields of a user record type the session may use for an action, sorted by order
     * with unordered fields last. The enabled check on the target user's product is skipped for
     * VIEW and when no user is given. A system session gets every field, whatever the action.
     */
    @Override
    public List<RecordCustomField> getFieldsByAction(UserRecordType recordType,
                                                     BasicUser user, RecordFieldAction action) {
        SessionData sessionData = getSessionData();

        if (user != null && action != RecordFieldAction.VIEW) {
            // Check if the user record type is enabled in the selected user
            ProductAccessor productAccessor = productsHandler.getAccessor(user).product();
            if (!productAccessor.getMyRecordTypes().isSet(recordType, QProductMyRecordType.productMyRecordType.enabled)) {
                return Collections.emptyList();
            }
        }

        if (sessionData.isSystem()) {
            return getAllFields(recordType);
        }
        final boolean isOwn;
        final boolean userManager;
        final boolean manager;
        // With no user the session's role decides: members and operators read their own product,
        // user managers the user-management product. With a user, the own product applies only
        // when that user is the logged user, and management rights need the session to manage that
        // user.
        if (user == null) {
            isOwn = sessionData.isMemberOnly() || sessionData.isOperator();
            userManager = sessionData.isUserManager();
            manager = false;
        } else {
            isOwn = user.getUser().equals(sessionData.getLoggedUser());
            userManager = false;
            manager = sessionData.isManagerOf(user);
        }
        BooleanPropertiesHolder<RecordCustomField> holder;
        if (isOwn) {
            holder = getProducts().product().getMyRecordFields(recordType);
        } else if (userManager || manager) {
            holder = getProducts().userManagement().getUserRecordFields(recordType);
        } else {
            // Neither own record nor a managed user, so nothing is allowed.
            return Collections.emptyList();
        }
        final QProductRecordField prf = QProductRecordField.productRecordField;
        Set<RecordCustomField> fields = null;
        // Each action reads its matching flag; keysSet gives the fields that have that flag set.
        switch (action) {
            case CREATE:
                fields = holder.keysSet(prf.create);
                break;
            case EDIT:
                fields = holder.keysSet(prf.edit);
                break;
            case VIEW:
                fields = holder.keysSet(prf.view);
                break;
            default:
                break;
        }
        return CollectionHelper.sort(fields, new RecordFieldComparator(recordType));
    }

    /**
     * Builds one DTO per field of every record type of the requested kind, reading the flags
     * stored in the product entity. The class argument must be one of the three product record
     * type classes, else IllegalArgumentException is thrown; for system and user-management types
     * the product is cast to AdminProduct or UserManagementProduct, so it has to be of that kind.
     */
    @SuppressWarnings("unchecked")
    @Override
    public List<ProductRecordFieldDTO> getProductRecordFields(Product product,
                                                              Class<? extends ProductRecordType> productRecordTypeClass) {
        List<RecordType> recordTypes;
        final Collection<? extends ProductRecordType> productRecordTypes;
        final boolean system = productRecordTypeClass.equals(ProductSystemRecordType.class);
        final boolean my = productRecordTypeClass.equals(ProductMyRecordType.class);
        final boolean userRecordTypes = productRecordTypeClass.equals(ProductUserRecordType.class);
        if (system) {
            recordTypes = recordTypeService.listRecordTypes().stream().filter(r -> r instanceof SystemRecordType).collect(Collectors.toList());
            productRecordTypes = ((AdminProduct) product).getSystemRecordTypes();
        } else {
            recordTypes = recordTypeService.listRecordTypes().stream().filter(r -> r instanceof UserRecordType).collect(Collectors.toList());
            if (my) {
                productRecordTypes = product.getMyRecordTypes();
            } else if (userRecordTypes) {
                productRecordTypes = ((UserManagementProduct) product).getUserRecordTypes();
            } else {
                throw new IllegalArgumentException();
            }
        }

        List<ProductRecordFieldDTO> dtos = new ArrayList<>();
        for (RecordType recordType : recordTypes) {
            // A record type without fields yields no DTOs and skips the conversion of the type.
            if (getAllFields(recordType).isEmpty()) {
                continue;
            }
            // Find the entity ProductRecordType for the given record type
            ProductRecordType pr = productRecordTypes.stream()
                    .filter(type -> type.getRecordType().equals(recordType))
                    .findFirst().orElse(null);
            RecordTypeVO recordTypeVO = conversionHandler.convert(RecordTypeVO.class, recordType);
            getAllFields(recordType).forEach(field -> {
                ProductRecordField prf = null;
                if (pr != null) {
                    prf = pr.getProductRecordCustomFields().stream()
                            .filter(f -> f.getCustomField().equals(field))
                            .findFirst().orElse(null);
                }
                // The admin product does not have enabled, add it to my product only
                ProductRecordFieldDTO dto = (my) ? new ProductMyRecordFieldDTO() : new ProductRecordFieldDTO();
                dto.setRecordType(recordTypeVO);
                dto.setCustomField(conversionHandler.convert(CustomFieldVO.class, field));
                // Without a stored field entry, view, create and edit stay at the DTO defaults.
                if (prf != null) {
                    dto.setCreate(prf.isCreate());
                    dto.setEdit(prf.isEdit());
                    dto.setView(prf.isView());
                }
                // Remove and enabled are stored per record type, so each field DTO of the type
                // gets the same copy; toEntityProductRecordTypes later ORs them back into the
                // type.
                if (pr != null) {
                    dto.setRemove(pr.isRemove());
                    if (my) {
                        ((ProductMyRecordFieldDTO) dto).setEnabled(((ProductMyRecordType) pr).isEnabled());
                    }
                }
                dtos.add(dto);
            });
        }
        return dtos;
    }

    /**
     * Same DTO layout as the entity-based overload, but flags are read through the accessor's
     * permission holders instead of product entities, and record types with no fields need no
     * explicit skip since they yield no DTOs. The class argument follows the same rule as in the
     * other overload.
     */
    @Override
    public List<ProductRecordFieldDTO> getProductRecordFields(ProductsAccessor accessor,
                                                              Class<? extends ProductRecordType> productRecordTypeClass) {
        List<RecordType> recordTypes;
        final BooleanPropertiesHolder recordTypeHolder;
        final boolean system = productRecordTypeClass.equals(ProductSystemRecordType.class);
        final boolean my = productRecordTypeClass.equals(ProductMyRecordType.class);
        final boolean userRecordTypes = productRecordTypeClass.equals(ProductUserRecordType.class);

        if (system) {
            recordTypes = recordTypeService.listRecordTypes().stream().filter(r -> r instanceof SystemRecordType).collect(Collectors.toList());
            recordTypeHolder = accessor.admin().getSystemRecordTypes();
        } else {
            recordTypes = recordTypeService.listRecordTypes().stream().filter(r -> r instanceof UserRecordType).collect(Collectors.toList());
            if (my) {
                recordTypeHolder = accessor.product().getMyRecordTypes();
            } else if (userRecordTypes) {
                recordTypeHolder = accessor.userManagement().getUserRecordTypes();
            } else {
                throw new IllegalArgumentException();
            }
        }
        // The remove and enabled paths are taken from QProductMyRecordType for every kind of
        // record type holder.
        final QProductMyRecordType product = QProductMyRecordType.productMyRecordType;
        final QProductRecordField productRecordField = QProductRecordField.productRecordField;
        List<ProductRecordFieldDTO> dtos = new ArrayList<>();
        for (RecordType recordType : recordTypes) {
            RecordTypeVO recordTypeVO = conversionHandler.convert(RecordTypeVO.class, recordType);
            final BooleanPropertiesHolder<RecordCustomField> fieldHolder;
            // The field holder follows the same three-way choice as recordTypeHolder; anything
            // neither system nor my is treated as user management here, because other classes were
            // rejected above.
            if (system) {
                fieldHolder = accessor.admin().getSystemRecordFields((SystemRecordType) recordType);
            } else if (my) {
                fieldHolder = accessor.product().getMyRecordFields((UserRecordType) recordType);
            } else {
                fieldHolder = accessor.userManagement().getUserRecordFields((UserRecordType) recordType);
            }
            getAllFields(recordType).forEach(field -> {
                CustomFieldVO fieldVO = conversionHandler.convert(CustomFieldVO.class, field);
                ProductRecordFieldDTO dto = (my) ? new ProductMyRecordFieldDTO() : new ProductRecordFieldDTO();
                dto.setRecordType(recordTypeVO);
                dto.setCustomField(fieldVO);
                if (my) {
                    // The admin product does not have enabled, add it to my product only
                    ((ProductMyRecordFieldDTO) dto).setEnabled(recordTypeHolder.isSet(recordType, product.enabled));
                }
                dto.setView(fieldHolder.isSet(field, productRecordField.view));
                dto.setCreate(fieldHolder.isSet(field, productRecordField.create));
                dto.setEdit(fieldHolder.isSet(field, productRecordField.edit));
                // Remove is a record type setting, so every field DTO of one type reports the same
                // value.
                dto.setRemove(recordTypeHolder.isSet(recordType, product.remove));
                dtos.add(dto);
            });
        }
        return dtos;
    }

    /**
     * Admin counterpart of getFieldsByAction for system record types: reads the current session's
     * admin product and returns the fields holding the flag for the action, sorted by order with
     * unordered fields last. The parameter named view can be any action.
     */
    @Override
    public List<RecordCustomField> getSystemFieldsByAction(SystemRecordType recordType, RecordFieldAction view) {
        final QProductRecordField prf = QProductRecordField.productRecordField;
        BooleanPropertiesHolder<RecordCustomField> holder =
                getProducts().admin().getSystemRecordFields(recordType);
        Set<RecordCustomField> fields = null;
        switch (view) {
            case CREATE:
                fields = holder.keysSet(prf.create);
                break;
            case EDIT:
                fields = holder.keysSet(prf.edit);
                break;
            case VIEW:
                fields = holder.keysSet(prf.view);
                break;
            default:
                break;
        }
        return CollectionHelper.sort(fields, new RecordFieldComparator(recordType));
    }

    /**
     * Sorts values in place by their field's section and order, the same way getAllFields sorts
     * fields; a null or empty list is left alone. A wrapper object is built as the key for each
     * comparison.
     */
    @Override
    public void sortFieldValues(RecordType type, List<RecordCustomFieldValue> values) {
        if (CollectionHelper.isNotEmpty(values)) {
            values.sort(Comparator.comparing(
                    v -> new OrderedRecordField(type, v.getField()),
                    FIELDS_COMPARATOR
            ));
        }
    }

    /**
     * Writes permission DTOs into the product's entity collection, creating missing record type
     * entries and field entries as needed, then resets each record type's own flags from what its
     * DTOs carried. When duplicate DTOs name one field, the last one sets the field flags, but all
     * of them count toward the type flags.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <PRT extends ProductRecordType> void toEntityProductRecordTypes(Product product, Collection<PRT> productTypes, Collection<? extends ProductRecordFieldDTO> fields, Class<PRT> type) {
        // Keyed by the converted RecordType, so DTOs of the same type share one accumulator
        // through RecordType equals and hashCode.
        Map<RecordType, RecordTypeOperation> recordTypeOperationMap = new HashMap<>();
        if (fields != null) {
            for (ProductRecordFieldDTO fieldDTO : fields) {
                RecordType recordType = conversionHandler.convert(RecordType.class, fieldDTO.getRecordType());
                RecordTypeOperation recordTypeOperation = recordTypeOperationMap.get(recordType);
                if (recordTypeOperation == null) {
                    recordTypeOperation = new RecordTypeOperation();
                    recordTypeOperationMap.put(recordType, recordTypeOperation);
                }

                RecordCustomField customField = conversionHandler.convert(RecordCustomField.class, fieldDTO.getCustomField());
                PRT recordProductType = productTypes
                        .stream()
                        .filter(prt -> prt.getRecordType().equals(recordType))
                        .findFirst().orElse(null);
                // New entries are linked to the product and added to productTypes, so later DTOs
                // of the same record type find them.
                if (recordProductType == null) {
                    recordProductType = ClassHelper.instantiate(type);
                    recordProductType.setRecordType(recordType);
                    recordProductType.setProduct(product);
                    productTypes.add(recordProductType);
                }

                ProductRecordField pf = recordProductType.getProductRecordCustomFields()
                        .stream()
                        .filter(prf -> prf.getCustomField().equals(customField))
                        .findFirst().orElse(null);
                if (pf == null) {
                    pf = new ProductRecordField();
                    pf.setProductRecordType(recordProductType);
                    pf.setCustomField(customField);
                    recordProductType.getProductRecordCustomFields().add(pf);
                }

                // Only create, edit and view are stored per field; remove and enabled reach the
                // entity only through the accumulator.
                pf.setCreate(fieldDTO.isCreate());
                pf.setEdit(fieldDTO.isEdit());
                pf.setView(fieldDTO.isView());
                // Mark the record type operation values
                recordTypeOperation.update(fieldDTO);
            }
        }

        // Every entry in the collection is recomputed, including ones no DTO touched. An entry
        // with no field entries, or whose type had no DTO, gets a fresh accumulator, so all its
        // flags end false and a my record type ends disabled. For example, DTOs view=true,
        // edit=false and view=false, edit=true for one type leave that type with view and edit
        // both true.
        for (ProductRecordType recordProductType : productTypes) {
            RecordTypeOperation recordTypeOperation = null;
            if (CollectionHelper.isNotEmpty(recordProductType.getProductRecordCustomFields())) {
                recordTypeOperation = recordTypeOperationMap.get(recordProductType.getRecordType());
            }
            if (recordTypeOperation == null) {
                recordTypeOperation = new RecordTypeOperation();
            }
            recordTypeOperation.updateProduct(recordProductType);
        }
    }


}
