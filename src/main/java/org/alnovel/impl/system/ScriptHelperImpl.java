/*
 * Gives scripts a helper API built from the Spring context. After injection it builds a read-only
 * map of selected beans under short names, plus a concurrent globals map whose values are passed
 * to the bean handler on shutdown. Transaction listeners are added to the current invocation
 * context, and ids are masked or unmasked through the application's id mask. The wrap methods turn
 * any object into a map. For entities and models with custom values, the custom fields come from a
 * resolver table that the constructor fills, keyed by class and searched up the superclass chain.
 */
package org.alnovel.impl.system;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.banking.PaymentTransferType;
import org.alnovel.entities.banking.Transaction;
import org.alnovel.entities.banking.Voucher;
import org.alnovel.entities.banking.VoucherPack;
import org.alnovel.entities.banking.VoucherType;
import org.alnovel.entities.marketplace.BasicAd;
import org.alnovel.entities.system.CustomField;
import org.alnovel.entities.system.CustomFieldPossibleValue;
import org.alnovel.entities.system.CustomFieldPossibleValueCategory;
import org.alnovel.entities.system.CustomWizard;
import org.alnovel.entities.system.CustomWizardField;
import org.alnovel.entities.system.EntityWithCustomValues;
import org.alnovel.entities.users.BaseContactInfo;
import org.alnovel.entities.users.BasicUser;
import org.alnovel.entities.users.Contact;
import org.alnovel.entities.users.Operator;
import org.alnovel.entities.users.OperatorGroup;
import org.alnovel.entities.users.Record;
import org.alnovel.entities.users.RecordType;
import org.alnovel.entities.users.User;
import org.alnovel.entities.users.UserCustomField;
import org.alnovel.entities.users.UserGroup;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.banking.TransactionCustomFieldServiceLocal;
import org.alnovel.impl.banking.VoucherCustomFieldServiceLocal;
import org.alnovel.impl.banking.VoucherServiceLocal;
import org.alnovel.impl.marketplace.AdCustomFieldServiceLocal;
import org.alnovel.impl.users.ContactCustomFieldServiceLocal;
import org.alnovel.impl.users.ContactInfoFieldServiceLocal;
import org.alnovel.impl.users.ProfileFieldHandler;
import org.alnovel.impl.users.RecordFieldHandler;
import org.alnovel.impl.utils.ConvertingBeanMap;
import org.alnovel.impl.utils.EntityWithCustomValuesMap;
import org.alnovel.impl.utils.ModelWithCustomValuesMap;
import org.alnovel.model.banking.transactions.PerformTransactionDTO;
import org.alnovel.model.banking.vouchers.CreateVouchersDTO;
import org.alnovel.model.banking.vouchers.TopUpVoucherDTO;
import org.alnovel.model.marketplace.advertisements.BasicAdDTO;
import org.alnovel.model.system.fields.ModelWithCustomValues;
import org.alnovel.model.system.wizards.CustomWizardTransitionParams;
import org.alnovel.model.system.wizards.CustomWizardVO;
import org.alnovel.model.users.contactinfos.AddressContactInfoDTO;
import org.alnovel.model.users.contactinfos.ContactInfoDTO;
import org.alnovel.model.users.contacts.ContactDTO;
import org.alnovel.model.users.operators.OperatorDTO;
import org.alnovel.model.users.operators.OperatorRegistrationDTO;
import org.alnovel.model.users.records.RecordDTO;
import org.alnovel.model.users.users.UserDTO;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.jackson.JacksonConfiguration;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class ScriptHelperImpl extends BaseNetworkedHandlerImpl implements ScriptHelper {

    /**
     * Maps a registered class to a function that yields the custom fields for one instance of that
     * class. It is filled once in the constructor and read only by resolveCustomFields, which
     * matches keys against the runtime class and its superclasses but never against interfaces.
     */
    private Map<Class<?>, Function<Object, Stream<CustomField<?, ?, ?>>>> fieldsResolvers;
    @Autowired
    private ProfileFieldHandler profileFieldHandler;
    @Autowired
    private AdCustomFieldServiceLocal adCustomFieldService;
    @Autowired
    private TransactionCustomFieldServiceLocal transactionCustomFieldService;
    @Autowired
    private VoucherCustomFieldServiceLocal voucherCustomFieldService;
    @Autowired
    private CustomWizardServiceLocal customWizardService;
    @Autowired
    private CustomWizardFieldServiceLocal customWizardFieldService;
    @Autowired
    private VoucherServiceLocal voucherService;
    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private ContactCustomFieldServiceLocal contactCustomFieldService;
    @Autowired
    private ContactInfoFieldServiceLocal contactInfoFieldService;
    @Autowired
    private RecordFieldHandler recordFieldHandler;
    @Autowired
    private BeanHandler beanHandler;

    /**
     * Beans exposed to scripts by simple name, read-only after initialization
     */
    private Map<String, Object> beans;

    /**
     * Use a map to allow scripts to create their global state
     */
    private ConcurrentMap<String, Object> globals = new ConcurrentHashMap<>();

    /**
     * The resolver lambdas are built here, before field injection, so injected fields are still
     * null at this point. The lambdas only dereference those fields when wrap runs them later,
     * after injection has completed.
     */
    public ScriptHelperImpl() {
        registerModelResolvers();
    }

    /**
     * The boolean passed to the context is false in the plain variants and true in every matching
     * "Transactional" variant below.
     */
    @Override
    public void addOnAfterEnd(Consumer<Boolean> listener) {
        InvocationContext.ensure().addTransactionEndListener(false, listener);
    }

    @Override
    public void addOnAfterEndTransactional(Consumer<Boolean> listener) {
        InvocationContext.ensure().addTransactionEndListener(true, listener);
    }

    @Override
    public void addOnBeforeEnd(Runnable listener) {
        InvocationContext.ensure().addBeforeEndListener(listener);
    }

    @Override
    public void addOnCommit(Runnable listener) {
        InvocationContext.ensure().addCommitListener(false, listener);
    }

    @Override
    public void addOnCommitTransactional(Runnable listener) {
        InvocationContext.ensure().addCommitListener(true, listener);
    }

    @Override
    public void addOnRollback(Runnable listener) {
        InvocationContext.ensure().addRollbackListener(false, listener);
    }

    @Override
    public void addOnRollbackTransactional(Runnable listener) {
        InvocationContext.ensure().addRollbackListener(true, listener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T bean(final Class<T> beanClass) {
        // Typed lookup goes straight to the full application context, not to the simplified map.
        // Spring throws if no matching bean exists or if more than one matches.
        return getApplicationContext().getBean(beanClass);
    }

    @Override
    public Object bean(final String name) {
        // Name lookup only searches the simplified map built in initialize. An unknown name raises
        // the same exception type that Spring itself uses for missing beans.
        final Object bean = beans.get(name);
        if (bean == null) {
            throw new NoSuchBeanDefinitionException(name);
        }
        return bean;
    }

    @PreDestroy
    public void destroy() {
        // Every value scripts stored in globals is handed to beanHandler.destroy when this
        // component is destroyed.
        globals.values().forEach(beanHandler::destroy);
    }

    @Override
    public ApplicationContext getApplicationContext() {
        return super.getApplicationContext();
    }

    @Override
    public Map<String, Object> getBeanMap() {
        // Returns the unmodifiable map, so scripts cannot add or replace entries. It is null until
        // initialize has run.
        return beans;
    }

    @Override
    public ConcurrentMap<String, Object> getGlobals() {
        return globals;
    }

    @PostConstruct
    public void initialize() {
        final ApplicationContext ac = getApplicationContext();
        // Creates a simple bean map, so script writers do not need to bother with camelCase or package naming, such as beans.memberService
        beans = new HashMap<>();
        // Only bean names with one of the listed suffixes are exposed. For example
        // "org.x.FooHandlerFactoryBean" loses "Impl" (not present), then "FactoryBean", giving
        // "org.x.FooHandler". The dot cut leaves "FooHandler", and uncapitalizing gives the key
        // "fooHandler". "userServiceImpl" becomes "userService". "ServiceSecurity" names keep
        // their suffix. If two names reduce to the same key, the one enumerated later wins.
        for (final String name : ac.getBeanDefinitionNames()) {
            if (name.endsWith("ServiceImpl") || name.endsWith("HandlerImpl") || name.endsWith("ServiceSecurity") || name.endsWith("Handler") || name.endsWith("HandlerFactoryBean")) {
                String simplifiedName = StringHelper.removeEnd(StringHelper.removeEnd(name, "Impl"), "FactoryBean");
                int lastDotIndex = simplifiedName.lastIndexOf('.');
                if (lastDotIndex >= 0) {
                    simplifiedName = simplifiedName.substring(lastDotIndex + 1);
                }
                final String beanMapKey = StringUtils.uncapitalize(simplifiedName);
                beans.put(beanMapKey, ac.getBean(name));
            }
        }
        // Adds other convenience beans
        final RestTemplate restTemplate = ac.getBean(RestTemplate.class);
        final NamedParameterJdbcTemplate namedJdbcTemplate = ac.getBean(NamedParameterJdbcTemplate.class);
        final JdbcTemplate jdbcTemplate = ac.getBean(JdbcTemplate.class);
        beans.put("globals", globals);
        beans.put("alnovelProperties", ac.getBean(AlnovelProperties.class));
        beans.put("jdbc", jdbcTemplate);
        beans.put("jdbcTemplate", jdbcTemplate);
        beans.put("namedJdbc", namedJdbcTemplate);
        beans.put("namedParameterJdbcTemplate", namedJdbcTemplate);
        beans.put("rest", restTemplate);
        beans.put("restTemplate", restTemplate);
        final JacksonConfiguration jacksonConfiguration = ac.getBean(JacksonConfiguration.class);
        beans.put("objectMapper", jacksonConfiguration.getObjectMapper());

        // Make the beans map read-only
        beans = Collections.unmodifiableMap(beans);
    }

    @Override
    public Long maskId(final Object id) {
        // Masking and unmasking both go through the application's id mask: apply masks an id and
        // remove reverses it.
        return applicationHandler.getIdMask().apply(id);
    }

    /**
     * Iterates on <code>items</code>, calling <code>consumer</code> on each one.
     * Returns the number of items processed
     */
    @Override
    public <T> long processBatch(final Iterable<T> items, final Consumer<T> consumer) {
        // Simply exposes the inherited batch loop through the script interface.
        return super.processBatch(items, consumer);
    }

    /**
     * Iterates on <code>items</code>, calling <code>consumer</code> on each one.
     * Returns the number of items processed
     */
    @Override
    public <T> long processBatch(final Iterator<T> items, final Consumer<T> consumer) {
        return super.processBatch(items, consumer);
    }

    @Override
    public Long unmaskId(final Object id) {
        return applicationHandler.getIdMask().remove(id);
    }

    @Override
    public Map<String, Object> wrap(final Object object) {
        return wrap(object, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, Object> wrap(final Object object, final Collection<? extends CustomField<?, ?, ?>> fields) {
        // Checks run in order. Null gives an empty immutable map, and entities with custom values
        // are matched before models. An existing Map is returned as-is, without copying. Anything
        // else gets a converting bean view. Custom fields are resolved from the object's class
        // only when fields is null, so an empty collection means "no fields" and is not resolved.
        return object == null ? Collections.emptyMap() :
            object instanceof EntityWithCustomValues ? new EntityWithCustomValuesMap((EntityWithCustomValues<?, ?, ?, ?>) object, fields == null ? resolveCustomFields(object) : fields, conversionHandler, entityManagerHandler, customFieldValueHandler) :
                object instanceof ModelWithCustomValues ? new ModelWithCustomValuesMap((ModelWithCustomValues<?>) object, fields == null ? resolveCustomFields(object) : fields, conversionHandler,
                        entityManagerHandler, customFieldValueHandler) :
                    object instanceof Map ? (Map<String, Object>) object :
                        new ConvertingBeanMap(object, conversionHandler);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private <E extends EntityWithCustomValues<CF, C, PV, ?>, CF extends CustomField<CF, C, PV>,
            C extends CustomFieldPossibleValueCategory<CF, C, PV>, PV extends CustomFieldPossibleValue<CF, C, PV>>
            void registerEntityFieldsResolver(final Class<E> valuesClass, final Function<E, Stream<CF>> fieldsResolver) {
        // The raw cast lets typed resolvers share one map. The stored function is only ever
        // applied to instances of the key class or its subclasses, because resolveCustomFields
        // finds keys from the object's own class chain.
        fieldsResolvers.put(valuesClass, (Function) fieldsResolver);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private <M extends ModelWithCustomValues<?>, CF extends CustomField<?, ?, ?>> void registerModelFieldsResolver(final Class<M> modelClass, final Function<M, Stream<CF>> fieldsResolver) {
        fieldsResolvers.put(modelClass, (Function) fieldsResolver);
    }

    /**
     * Register fields resolvers for all ModelWithCustomValues and EntityWithCustomValues
     */
    @SuppressWarnings("unchecked")
    private void registerModelResolvers() {
        // Registration order does not matter. Lookup picks the nearest registered class in the
        // runtime class's superclass chain.
        fieldsResolvers = new HashMap<Class<?>, Function<Object, Stream<CustomField<?, ?, ?>>>>();

        // UserLikeDTO
        registerModelFieldsResolver(OperatorDTO.class, (OperatorDTO operator) -> {
            final Operator entity;
            if (operator.isPersistent()) {
                entity = find(Operator.class, operator.getId());
            } else {
                final User user = conversionHandler.convert(User.class, operator.getUser());
                entity = new Operator(user);
                if (operator instanceof OperatorRegistrationDTO) {
                    entity.setGroup(conversionHandler.convert(OperatorGroup.class, ((OperatorRegistrationDTO) operator).getGroup()));
                }
            }
            return CollectionHelper.filterByType(profileFieldHandler.getEnabledProfileFields(entity).stream(), UserCustomField.class);
        });
        registerModelFieldsResolver(UserDTO.class, (UserDTO user) -> {
            final User entity;
            // A new user has no stored entity, so a transient User is built from the DTO's group
            // to decide which profile fields are enabled.
            if (user.isPersistent()) {
                entity = find(User.class, user.getId());
            } else {
                final UserGroup group = conversionHandler.convert(UserGroup.class, user.getGroup());
                entity = new User(group);
            }
            return CollectionHelper.filterByType(profileFieldHandler.getEnabledProfileFields(entity).stream(), UserCustomField.class);
        });

        // Contact
        registerModelFieldsResolver(ContactDTO.class, (ContactDTO contact) -> {
            // Contact fields depend on a user: the DTO's owner, or whatever
            // userLocatorHandler.toUserOrCurrent returns when none is given.
            final User user = userLocatorHandler.toUserOrCurrent(contact.getOwner());
            return contactCustomFieldService.listEnabled(user).stream();
        });

        // ContactInfo
        registerModelFieldsResolver(ContactInfoDTO.class, (ContactInfoDTO contactInfo) -> {
            final User user = userLocatorHandler.toUserOrCurrent(contactInfo.getUser());
            return contactInfoFieldService.listEnabled(user).stream();
        });
        // Address DTOs get every contact info field instead of those enabled for a user. Because
        // lookup stops at the nearest registered class, this entry takes precedence for address
        // instances over any registered superclass entry.
        registerModelFieldsResolver(AddressContactInfoDTO.class, (AddressContactInfoDTO contactInfo) -> contactInfoFieldService.listAll().stream());

        // Record
        registerModelFieldsResolver(RecordDTO.class, (RecordDTO record) -> {
            final RecordType type = conversionHandler.convert(RecordType.class, record.getType());
            return recordFieldHandler.getAllFields(type).stream();
        });

        // BasicAd handling
        registerModelFieldsResolver(BasicAdDTO.class, (BasicAdDTO ad) -> {
            // With no owner there is no user to filter by, so every ad field is returned;
            // otherwise only those enabled for the owner.
            final User user = conversionHandler.convert(User.class, ad.getOwner());
            if (user == null) {
                return adCustomFieldService.listAll().stream();
            }
            return adCustomFieldService.listEnabled(user).stream();
        });

        // Transactions: all fields when there is no type
        registerModelFieldsResolver(PerformTransactionDTO.class, (PerformTransactionDTO trans) -> {
            // A missing transfer type means fields cannot be narrowed, so all transaction fields
            // are returned. Otherwise only the fields related to the converted type are returned.
            if (trans.getType() == null) {
                return transactionCustomFieldService.listAll().stream();
            }
            final PaymentTransferType type = conversionHandler.convert(PaymentTransferType.class, trans.getType());
            return transactionCustomFieldService.listRelated(type).stream();
        });

        // Vouchers
        registerModelFieldsResolver(CreateVouchersDTO.class, (CreateVouchersDTO vouchers) -> {
            final VoucherType type = conversionHandler.convert(VoucherType.class, vouchers.getType());
            return voucherCustomFieldService.listRelated(type, null).stream();
        });
        registerModelFieldsResolver(TopUpVoucherDTO.class, (TopUpVoucherDTO topUpDTO) -> {
            // The voucher is found by its token and converted to the entity, and its type selects
            // the related fields.
            final Voucher voucher = conversionHandler.convert(Voucher.class, voucherService.loadByToken(topUpDTO.getToken()));
            return voucherCustomFieldService.listRelated(voucher.getType(), null).stream();
        });

        // Wizard
        registerModelFieldsResolver(CustomWizardTransitionParams.class, (CustomWizardTransitionParams params) -> {
            // The wizard comes from the execution identified by the params key. Its field list is
            // converted into CustomWizardField entities.
            final CustomWizard wizard = customWizardService.findExecution(params.getKey()).getWizard();
            final List<?> fields = customWizardFieldService.list(new CustomWizardVO(wizard.getId()));
            return conversionHandler.convertList(CustomWizardField.class, fields).stream();
        });

        // UserLike custom fields
        registerEntityFieldsResolver(BasicUser.class, (BasicUser user) -> CollectionHelper.filterByType(profileFieldHandler.getEnabledProfileFields(user).stream(), UserCustomField.class));

        // Contact custom fields
        registerEntityFieldsResolver(Contact.class, (Contact contact) -> {
            return contactCustomFieldService.listEnabled(contact.getOwner()).stream();
        });
        registerEntityFieldsResolver(BaseContactInfo.class, contactInfo -> contactInfoFieldService.listEnabled(contactInfo.getUser()).stream());

        // Record custom fields
        registerEntityFieldsResolver(Record.class, (Record record) -> recordFieldHandler.getAllFields(record.getType()).stream());

        // BasicAd custom fields
        registerEntityFieldsResolver(BasicAd.class, (BasicAd ad) -> {
            // As with the DTO, an ad without an owner gets all fields.
            final User user = ad.getOwner();
            if (user == null) {
                return adCustomFieldService.listAll().stream();
            } else {
                return adCustomFieldService.listEnabled(user).stream();
            }
        });

        // Transaction custom fields
        registerEntityFieldsResolver(Transaction.class, (Transaction tx) -> {
            return transactionCustomFieldService.listRelated(tx.getType()).stream();
        });

        // Voucher custom fields
        registerEntityFieldsResolver(Voucher.class, (Voucher voucher) -> {
            return voucherCustomFieldService.listRelated(voucher.getType(), null).stream();
        });

        // Voucher pack custom fields
        registerEntityFieldsResolver(VoucherPack.class, (VoucherPack voucherPack) -> {
            return voucherCustomFieldService.listRelated(voucherPack.getType(), null).stream();
        });

    }

    /**
     * Walks from the runtime class up through its superclasses and uses the first registered
     * resolver. For example, an instance of a class extending BasicUser with no entry of its own
     * uses the BasicUser resolver. The stream is collected into a Set, so duplicate fields are
     * dropped and order is not kept.
     */
    private Collection<? extends CustomField<?, ?, ?>> resolveCustomFields(final Object object) {
        final Class<?> objectType = object.getClass();
        Class<?> type = objectType;
        Function<Object, Stream<CustomField<?, ?, ?>>> resolver = null;
        // Walks up the class hierarchy until a registered resolver is found
        while (type != null) {
            resolver = fieldsResolvers.get(type);
            if (resolver != null) {
                break;
            }
            type = type.getSuperclass();
        }
        if (resolver == null) {
            // Reached when no class up to Object is registered, for example a custom-value type
            // with no resolver.
            throw new IllegalStateException("No field resolver for " + objectType);
        }
        return resolver.apply(object).collect(Collectors.toSet());
    }
}
