/*
 * Converts objects between entities, DTOs, beans and value types, and copies property values from
 * one object into another. convert tries, in order, a pass-through, CoercionHelper coercion, the
 * ConversionContext record of already processed objects and finally a BeanConverter chosen by
 * target class. fill walks the target's properties, reads each from the source through a Map, a
 * Bean or a BeanWrapper, converts the value with convert, convertCollection or convertMap, and
 * writes it back. The list, set, page, map and iterator helpers convert each element through
 * convert with a ConversionContext. BeanConverters are gathered once by initialize, and setter
 * lookups are memoized in a concurrent map.
 */
package org.alnovel.impl.utils.conversion;

import com.mysema.commons.lang.CloseableIterator;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import javax.annotation.PostConstruct;
import javax.persistence.OneToMany;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.alnovel.entities.BaseEntity;
import org.alnovel.entities.ReadOnlyFromDTO;
import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.contentmanagement.HasContentScript;
import org.alnovel.entities.system.Language;
import org.alnovel.entities.users.User;
import org.alnovel.entities.utils.DecimalRange;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.BigDecimalScaleHandler;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.InvocationContext.ConversionContext;
import org.alnovel.impl.utils.RichTextHandler;
import org.alnovel.impl.utils.WrappedObject;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.persistence.RawEntityManagerHandler;
import org.alnovel.model.Bean;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.ListProperty;
import org.alnovel.model.MapProperty;
import org.alnovel.model.PageProperty;
import org.alnovel.model.Property;
import org.alnovel.model.SetProperty;
import org.alnovel.model.TextMode;
import org.alnovel.model.banking.accounts.AccountOwner;
import org.alnovel.model.banking.accounts.ExternalAccountOwner;
import org.alnovel.model.banking.accounts.InternalAccountOwner;
import org.alnovel.model.banking.accounts.SingletonAccountOwner;
import org.alnovel.model.banking.accounts.SystemAccountOwner;
import org.alnovel.model.users.users.UserVO;
import org.alnovel.model.utils.DecimalRangeDTO;
import org.alnovel.server.utils.FieldHelper;
import org.alnovel.server.utils.PropertyHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.DateTime;
import org.alnovel.utils.IDate;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.coercion.CoercionException;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.InvalidPropertyException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

/**
 * Spring component whose converter registry is filled by initialize after injection, so convert
 * depends on initialize having run before it reaches findConverter.
 */
@Component
public class ConversionHandlerImpl extends BaseNetworkedHandlerImpl implements ConversionHandlerInternal {

    /**
     * Holds a key for a converted entity, to be used on the context to retrieve an already converted instance
     */
    private static class ConvertedEntityCacheKey {
        private final Class<? extends SimpleEntity> entityType;
        /**
         * The conversion target is part of the key, so the same entity converted to two result
         * types gets two separate entries.
         */
        private final Class<?> resultType;
        private final Long id;
        /**
         * Part of equality, so an entity found through the raw handler and one found through the
         * regular handler are kept apart.
         */
        private final boolean foundByRawHandler;

        public ConvertedEntityCacheKey(Class<? extends SimpleEntity> entityType, Class<?> resultType, Long id, boolean foundByRawHandler) {
            this.entityType = entityType;
            this.resultType = resultType;
            this.id = id;
            this.foundByRawHandler = foundByRawHandler;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Requires the exact same class rather than instanceof; the id is dereferenced below,
            // and cachedEntityFromId only builds keys once it has a non-null id.
            if ((obj == null) || (this.getClass() != obj.getClass())) {
                return false;
            }
            ConvertedEntityCacheKey other = (ConvertedEntityCacheKey) obj;

            // Use == comparison for types
            return this.id.equals(other.id) && this.entityType == other.entityType && this.resultType == other.resultType
                    && this.foundByRawHandler == other.foundByRawHandler;
        }

        /**
         * Multiplies the three hashes, e.g. entity hash 2, result hash 3 and id hash 5 give
         * 173*2*3*5 = 5190, with int overflow wrapping. foundByRawHandler is left out, which still
         * gives equal keys equal hashes because equals requires every part to match.
         */
        @Override
        public int hashCode() {
            int result = 173 * this.entityType.hashCode();
            result *= this.resultType.hashCode();
            result *= this.id.hashCode();
            return result;
        }

    }

    /**
     * Picks an instantiable class for a declared type: concrete non-collection types come back
     * unchanged, while abstract types, interfaces and every Collection type get a default.
     * Example: List is an Iterable interface, so it becomes ArrayList; a concrete HashSet is a
     * Collection, so it falls through and becomes LinkedHashSet; a concrete HashMap is not a
     * Collection and is kept; abstract Calendar becomes GregorianCalendar. SortedSet is tested
     * before Set and SortedMap before Map, so sorted types get sorted defaults.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static <T, C extends T> Class<C> concreteClass(final Class<T> clazz) {
        if (clazz == null) {
            throw new NullPointerException("Class cannot be null");
        }
        Class<C> result = (Class<C>) null;
        int modifiers = clazz.getModifiers();
        boolean abstractOrInterface = (Modifier.isAbstract(modifiers) || Modifier.isInterface(modifiers));
        if (!abstractOrInterface && !Collection.class.isAssignableFrom(clazz)) {
            result = (Class) clazz;
        } else if (Calendar.class.isAssignableFrom(clazz)) {
            result = (Class) GregorianCalendar.class;
        } else if (SortedSet.class.isAssignableFrom(clazz)) {
            result = (Class) TreeSet.class;
        } else if (Set.class.isAssignableFrom(clazz)) {
            result = (Class) LinkedHashSet.class;
        } else if (Iterable.class.isAssignableFrom(clazz)) {
            result = (Class) ArrayList.class;
        } else if (SortedMap.class.isAssignableFrom(clazz)) {
            result = (Class) TreeMap.class;
        } else if (Map.class.isAssignableFrom(clazz)) {
            result = (Class) LinkedHashMap.class;
        } else {
            throw new IllegalArgumentException("Unknown concrete class for " + clazz.getName());
        }
        return result;
    }

    /**
     * Sentinel stored in cachedSetters for properties with no setter, because ConcurrentHashMap
     * rejects null values; Object.equals can serve since findSetter only matches names starting
     * with set.
     */
    private static final Method EMPTY_METHOD;
    static {
        Method m = null;
        try {
            m = Object.class.getMethod("equals", Object.class);
        } catch (Exception e) {
            // Ignore
        }
        EMPTY_METHOD = m;
    }

    /**
     * isEntity treats any class whose package name starts with this prefix as an entity, so
     * classes in its subpackages count too.
     */
    private static final String ENTITY_PACKAGE_PREFIX = SimpleEntity.class.getPackage().getName();

    @Autowired
    private BeanHandler beanHandler;

    @Autowired
    private RawEntityManagerHandler rawEntityManagerHandler;

    @Autowired
    private BigDecimalScaleHandler bigDecimalScaleHandler;

    /**
     * Keyed by class name, a dot and property name, e.g. com.x.Order.items; misses are stored as
     * EMPTY_METHOD so a failed scan of getMethods is not repeated. A concurrent map lets parallel
     * conversions update it.
     */
    private Map<String, Method> cachedSetters = new ConcurrentHashMap<>();
    /**
     * Target class to converter; only initialize writes it, and findConverter reads it by exact
     * class.
     */
    private Map<Class<?>, BeanConverter<?>> beanConverters;

    @Autowired
    @Lazy
    private RichTextHandler richTextHandler;

    /**
     * Returns null for a null id without touching the context. Otherwise the value is kept on the
     * current InvocationContext under a key of entity type, result type, id and handler choice,
     * and the lambda loads the entity through the raw or the regular entity manager handler and
     * converts it to resultType, so repeated calls in one invocation with the same key share one
     * converted instance.
     */
    @Override
    public <E extends SimpleEntity, R> R cachedEntityFromId(final Class<E> entityType, final Class<R> resultType, final Long id, final boolean foundByRawHandler) {
        if (id == null) {
            return null;
        }
        final ConvertedEntityCacheKey key = new ConvertedEntityCacheKey(entityType, resultType, id, foundByRawHandler);

        return InvocationContext.ensure().getAttribute(key, () -> {
            E entity = (foundByRawHandler ? rawEntityManagerHandler : entityManagerHandler).find(entityType, id);
            return conversionHandler.convert(resultType, entity);
        });
    }

    /**
     * Instantiates the runtime class of original and copies every property into it with fill.
     * Values already of the property's type pass through convert unchanged, so nested objects are
     * shared with the original, while collection and map properties are rebuilt as new containers.
     */
    public <T> T clone(final T original) {
        if (original == null) {
            return null;
        }
        @SuppressWarnings("unchecked")
        final T cloned = (T) beanHandler.instantiate(original.getClass());
        fill(original, cloned);
        return cloned;
    }

    /**
     * Uses the conversion context of the current invocation and excludes no properties.
     */
    @Override
    public <T> T convert(final Class<T> to, final Object object) {
        return convert(to, object, null, InvocationContext.getConversionContext());
    }

    /**
     * Order of resolution: a null target type returns the object with only an unchecked cast; a
     * null object gives null, or for a primitive target whatever CoercionHelper yields for null; a
     * WrappedObject is unwrapped; an instance of the target is returned as is; types
     * CoercionHelper understands are coerced; a result already processed for this object, target
     * and exclusion set is reused; otherwise the BeanConverter for the target class does the work.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T convert(final Class<T> to, final Object object, final Object[] excludedProperties, final ConversionContext context) {
        if (to == null) {
            return (T) object;
        }
        if (object == null) {
            // Don't return null for primitive types or else the auto-unboxing would throw a NullPointerException
            return to.isPrimitive() ? CoercionHelper.coerce(to, null) : null;
        }
        // Unwrapping comes before the instance check, so a wrapper is judged by the object it
        // wraps.
        Object objectToConvert = object instanceof WrappedObject ? ((WrappedObject) object).unwrap(getApplicationContext()) : object;
        if (to.isInstance(objectToConvert)) {
            return (T) objectToConvert;
        }
        // Value types are handled here and never reach the context lookup or a BeanConverter.
        if (CoercionHelper.understands(to)) {
            return CoercionHelper.coerce(to, objectToConvert);
        }
        // Normalized to an empty array so the context lookup and the converter always get a
        // non-null exclusion list.
        Object[] excludedProps = excludedProperties == null ? ArrayUtils.EMPTY_OBJECT_ARRAY : excludedProperties;
        // Finds a result registered earlier, for example the target that fill registers for a
        // source before copying its properties.
        Object result = context.getProcessed(objectToConvert, to, excludedProps);
        if (result != null) {
            return (T) result;
        }
        // Throws IllegalStateException when neither the target class nor any of its superclasses
        // has a converter.
        BeanConverter<T> converter = findConverter(to);
        return converter.convert(to, objectToConvert, excludedProps, context);
    }

    @Override
    public <T> T convertExcluding(final Class<T> to, final Object object, final Object... excludedProperties) {
        return convert(to, object, excludedProperties, InvocationContext.getConversionContext());
    }

    /**
     * The returned function reads the current invocation's conversion context on every call,
     * because both overloads it delegates to look it up themselves.
     */
    @Override
    public <T> Function<Object, T> convertingFunction(final Class<T> to, final Object... excludedProperties) {
        if (CollectionHelper.isEmpty(excludedProperties)) {
            return (o) -> convert(to, o);
        } else {
            return (o) -> convertExcluding(to, o, excludedProperties);
        }
    }

    /**
     * The context is read once when the iterator is created and reused for every next(), so
     * elements converted later share that context; close and remove go straight to the source
     * iterator. A null source gives null, not an empty iterator.
     */
    public <T> CloseableIterator<T> convertIterator(final Class<T> toType, final CloseableIterator<?> iterator) {
        if (iterator == null) {
            return null;
        }
        final ConversionContext context = InvocationContext.getConversionContext();
        return new CloseableIterator<T>() {

            @Override
            public void close() {
                iterator.close();
            }

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public T next() {
                return convert(toType, iterator.next(), null, context);
            }

            @Override
            public void remove() {
                iterator.remove();
            }
        };
    }

    /**
     * Works like the closeable variant: the context is captured at creation and each element is
     * converted lazily when next() is called.
     */
    public <T> Iterator<T> convertIterator(final Class<T> toType, final Iterator<?> iterator) {
        if (iterator == null) {
            return null;
        }
        final ConversionContext context = InvocationContext.getConversionContext();
        return new Iterator<T>() {

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public T next() {
                return convert(toType, iterator.next(), null, context);
            }

            @Override
            public void remove() {
                iterator.remove();
            }
        };
    }

    /**
     * singleMapping maps Object.class to the target, so every non-null element is converted to
     * that one type.
     */
    @Override
    public <T> List<T> convertList(final Class<T> to, final Iterable<?> list) {
        return this.convertList(singleMapping(to), list, null, InvocationContext.getConversionContext());
    }

    /**
     * extraValues are set as properties on each converted element by convertCollection.
     */
    public <T> List<T> convertList(final Class<T> to, final Iterable<?> from, final Map<?, ?> extraValues) {
        return this.convertList(singleMapping(to), from, extraValues, InvocationContext.getConversionContext());
    }

    @Override
    public <T> List<T> convertList(final Map<Class<?>, Class<?>> mapping, final Iterable<?> from) {
        return this.convertList(mapping, from, null, InvocationContext.getConversionContext());
    }

    public <T> List<T> convertList(final Map<Class<?>, Class<?>> mapping, final Iterable<?> from, final Map<?, ?> extraValues) {
        return this.convertList(mapping, from, extraValues, InvocationContext.getConversionContext());
    }

    /**
     * Passing List.class makes concreteClass choose ArrayList for the result.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> List<T> convertList(final Map<Class<?>, Class<?>> mapping, final Iterable<?> from, final Map<?, ?> extraValues, final ConversionContext context) {
        return (List<T>) convertCollection(List.class, mapping, from, extraValues, context);
    }

    /**
     * The result is always a LinkedHashMap, keeping the source's iteration order.
     */
    public <K, V> Map<K, V> convertMap(final Class<K> toKeyType, final Class<V> toValueType, final Map<?, ?> map) {
        return convertMap(toKeyType, toValueType, map, InvocationContext.getConversionContext());
    }

    @Override
    public <K, V> Map<K, V> convertMap(final Class<K> toKeyType, final Class<V> toValueType, final Map<?, ?> map, final ConversionContext context) {
        return convertMap(LinkedHashMap.class, toKeyType, toValueType, map, context);
    }

    @Override
    public <T> Page<T> convertPage(final Class<T> to, final Iterable<?> from) {
        return this.convertPage(singleMapping(to), from);
    }

    /**
     * A Page keeps its page size, total count, current page and next-page flag; a plain Collection
     * becomes page 0 with size and total both equal to its size and no next page; any other
     * Iterable is first copied into a list and then treated like a Collection. Example: a
     * 3-element Set gives pageSize 3, totalCount 3, pageIndex 0, hasNext false. A null source
     * returns null rather than an empty page.
     */
    @Override
    public <T> Page<T> convertPage(final Map<Class<?>, Class<?>> mapping, final Iterable<?> from) {
        if (from == null) {
            return null;
        }
        Collection<?> pageItems;
        Integer pageSize;
        Integer totalCount;
        int pageIndex;
        boolean hasNext = false;
        if (from instanceof Page) {
            Page<?> castPage = (Page<?>) from;
            pageItems = castPage.getPageItems();
            pageSize = castPage.getPageSize();
            totalCount = castPage.getTotalCount();
            pageIndex = castPage.getCurrentPage();
            hasNext = castPage.isHasNextPage();
        } else if (from instanceof Collection) {
            Collection<?> collection = (Collection<?>) from;
            pageItems = collection;
            totalCount = pageSize = collection.size();
            pageIndex = 0;
        } else {
            // Copying gives the size needed for the page fields and a collection to pass to
            // convertList.
            Collection<Object> collection = new ArrayList<>();
            for (Object o : from) {
                collection.add(o);
            }
            pageItems = collection;
            totalCount = pageSize = collection.size();
            pageIndex = 0;
        }

        return new PageImpl<T>(convertList(mapping, pageItems), pageSize, pageIndex, totalCount, hasNext);
    }

    @Override
    public <T> Set<T> convertSet(final Class<T> to, final Iterable<?> set) {
        return this.convertSet(singleMapping(to), set, null, InvocationContext.getConversionContext());
    }

    public <T> Set<T> convertSet(final Class<T> to, final Iterable<?> from, final Map<?, ?> extraValues) {
        return this.convertSet(singleMapping(to), from, extraValues, InvocationContext.getConversionContext());
    }

    public <T> Set<T> convertSet(final Map<Class<?>, Class<?>> mapping, final Iterable<?> from) {
        return this.convertSet(mapping, from, null, InvocationContext.getConversionContext());
    }

    public <T> Set<T> convertSet(final Map<Class<?>, Class<?>> mapping, final Iterable<?> from, final Map<?, ?> extraValues) {
        return this.convertSet(mapping, from, extraValues, InvocationContext.getConversionContext());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> Set<T> convertSet(final Map<Class<?>, Class<?>> mapping, final Iterable<?> from, final Map<?, ?> extraValues, final ConversionContext context) {
        // Set.class makes concreteClass choose LinkedHashSet, so the source order is kept and
        // converted values that are equal collapse into one.
        return (Set<T>) convertCollection(Set.class, mapping, from, extraValues, context);
    }

    @Override
    public void fill(final Object from, final Object to) {
        fill(from, to, null, InvocationContext.getConversionContext());
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void fill(final Object from, final Object to, final Object[] excludedProperties, final ConversionContext context) {
        if (to == null) {
            return;
        }
        // Entity status is judged by package name and decides both whether translations are loaded
        // and whether BigDecimal scale is adjusted below.
        boolean fillingFromEntity = isEntity(from);
        boolean fillingToEntity = isEntity(to);

        // Registered before any property is copied, so nested conversions reaching the same source
        // during this loop can already find the target through the context.
        context.registerProcessed(from, to, excludedProperties);
        boolean fillingToMap = from instanceof Map;
        boolean fillingToBean = from instanceof Bean;
        boolean targetIsBean = to instanceof Bean;
        Class<? extends Object> targetType = to.getClass();

        // Create a bean wrapper if necessary
        BeanWrapper fromWrapper = fillingToMap || fillingToBean ? null : context.wrap(from);
        Language language = null;
        // Translations are read only when copying from a BaseEntity into something that is neither
        // an entity nor an EntityDTO, and only for entities with a data translation type;
        // otherwise language stays null and no translation lookup happens.
        if (!fillingToEntity && from instanceof BaseEntity) {
            if (!(to instanceof EntityDTO)) {
                BaseEntity fromEntity = (BaseEntity) from;
                if (fromEntity.getDataTranslationType() != null) {
                    // Need to load the translations when converting from an entity to a non-entity type
                    language = context.getSessionData().getConfiguration().getLanguage();
                }
            }
        }
        // Setter and mappedBy lookups below use the target's runtime class.
        Class<?> type = targetType;

        for (final Object descriptor : getProperties(to, context)) {
            String propertyName = PropertyHelper.getPropertyName(descriptor);
            if (PropertyHelper.contains(propertyName, excludedProperties)) {
                // Ignore excluded properties
                continue;
            }
            // Only wrapped sources are checked here; Bean sources are checked later against their
            // property map.
            if (fromWrapper != null && !fromWrapper.isReadableProperty(propertyName)) {
                // Ignore not read accessible
                continue;
            }
            // Example: a property marked onInsert is skipped while the DTO is still transient, and
            // one marked onUpdate is skipped once the DTO is persistent; with only one flag set,
            // the other case is still copied.
            if (fillingToEntity && from instanceof EntityDTO) {
                // See if it's a @ReadOnlyFromDTO property
                ReadOnlyFromDTO readOnlyFromDTO = FieldHelper.getAnnotation(to.getClass(), propertyName, ReadOnlyFromDTO.class);
                if (readOnlyFromDTO != null) {
                    EntityDTO fromDTO = (EntityDTO) from;
                    if (readOnlyFromDTO.onInsert() && fromDTO.isTransient() || readOnlyFromDTO.onUpdate() && fromDTO.isPersistent()) {
                        // Shouldn't be copied
                        continue;
                    }
                }
            }
            boolean hasWriteMethod = false;
            Method setMethod = null;
            Class<?> propertyType = Object.class;
            List<Class<?>> typeArguments = Collections.emptyList();
            // Bean targets expose Property definitions, which are always writable through
            // Bean.set; their element, key and value types become the type arguments for
            // collection and map conversion.
            if (descriptor instanceof Property) {
                Property propertyDef = (Property) descriptor;
                hasWriteMethod = true;
                propertyType = propertyDef.getType();
                if (propertyDef instanceof ListProperty) {
                    typeArguments = Collections.<Class<?>> singletonList(((ListProperty<?, ?>) propertyDef).getElementType());
                } else if (propertyDef instanceof SetProperty) {
                    typeArguments = Collections.<Class<?>> singletonList(((SetProperty<?, ?>) propertyDef).getElementType());
                } else if ((Object) propertyDef instanceof PageProperty) {
                    typeArguments = Collections.<Class<?>> singletonList(((PageProperty<?>) (Object) propertyDef).getElementType());
                } else if (propertyDef instanceof MapProperty) {
                    MapProperty<?, ?> mapProperty = (MapProperty<?, ?>) propertyDef;
                    typeArguments = new ArrayList<Class<?>>();
                    typeArguments.add(mapProperty.getKeyType());
                    typeArguments.add(mapProperty.getValueType());
                }
            } else if (descriptor instanceof PropertyDescriptor) {
                try {
                    PropertyDescriptor pdDescriptor = (PropertyDescriptor) descriptor;
                    setMethod = pdDescriptor.getWriteMethod();
                    if (setMethod == null) {
                        setMethod = findSetter(type, propertyName);
                    }
                    hasWriteMethod = setMethod != null;
                    propertyType = pdDescriptor.getPropertyType();
                    // Type arguments come from the setter's first parameter, e.g.
                    // setItems(List<ItemDTO>) yields [ItemDTO]; a non-parameterized parameter
                    // leaves the list empty.
                    Type genericPropertyType = hasWriteMethod ? CollectionHelper.first(setMethod.getGenericParameterTypes()) : null;
                    if (genericPropertyType instanceof ParameterizedType) {
                        try {
                            Type[] types = ((ParameterizedType) genericPropertyType).getActualTypeArguments();
                            typeArguments = new ArrayList<Class<?>>(types.length);
                            for (Type genericType : types) {
                                typeArguments.add((Class) genericType);
                            }
                        } catch (Exception e) {
                            // Ignore - the actual method parameter type can't be obtained
                        }
                    }
                } catch (Exception e) {
                    // Ignore - this is not a valid property
                }
            }
            try {
                if (hasWriteMethod) {
                    // A non-null translation takes precedence over the Map, Bean or wrapper value.
                    String translatedValue = language == null ? null : dataTranslationHandler.getValue(language, (BaseEntity) from, propertyName, false);
                    Object propertyValue;
                    if (translatedValue != null) {
                        propertyValue = translatedValue;
                    } else if (fillingToMap) {
                        propertyValue = ((Map<String, ?>) from).get(propertyName);
                    } else if (fillingToBean) {
                        Bean bean = (Bean) from;
                        Property property = bean.propertyMap().get(propertyName);
                        if (property == null) {
                            // Ignore not existing properties
                            continue;
                        } else {
                            propertyValue = bean.get(property);
                        }
                    } else {
                        propertyValue = fromWrapper.getPropertyValue(propertyName);
                    }
                    Object value = null;
                    // Collections are rebuilt element by element into a new instance of the
                    // concrete class chosen for the declared type.
                    if (Iterable.class.isAssignableFrom(propertyType)) {
                        Class<?> elementType = CollectionHelper.first(typeArguments);
                        // When the target field is a @OneToMany with mappedBy, each converted
                        // element gets that back-reference set to the target, e.g. an items field
                        // mapped by order sets order on every converted item to the object being
                        // filled.
                        String mappedBy = findMappedBy(type, propertyName);
                        Map<?, ?> extraValues = null;
                        if (mappedBy != null) {
                            extraValues = Collections.singletonMap(mappedBy, to);
                        }
                        value = convertCollection((Class<? extends Collection>) propertyType, singleMapping(elementType), (Iterable<?>) propertyValue, extraValues, context);
                        if (propertyType.isArray()) {
                            // Convert to array
                            Collection collection = (Collection) value;
                            value = collection.toArray((Object[]) Array.newInstance(propertyType, collection.size()));
                        }
                    } else if (Map.class.isAssignableFrom(propertyType)) {
                        // Key and value types are the first and second type arguments read from
                        // the property definition or the setter.
                        value = convertMap((Class<? extends Map>) propertyType, (Class<?>) typeArguments.get(0), (Class<?>) typeArguments.get(1), (Map<?, ?>) propertyValue, context);
                    } else if (AccountOwner.class.equals(propertyType) || InternalAccountOwner.class.equals(propertyType)) {
                        // If the property is an AccountOwner, set a VO if destiny is a bean. Otherwise an Entity.
                        if (to instanceof Bean) {
                            value = toAccountOwnerVO(propertyValue);
                        } else {
                            value = toAccountOwnerEntity(propertyValue);
                        }
                    } else {
                        // Default conversion
                        value = convert(propertyType, propertyValue, null, context);
                        if (value instanceof BigDecimal) {
                            // If both objects are entities or not (DTO <-> bean, Entity <-> entity), just copy.
                            // Otherwise, modify the scale as current user configuration
                            if (fillingFromEntity && !fillingToEntity) {
                                BigDecimal decimal = (BigDecimal) value;
                                value = bigDecimalScaleHandler.adjustScale(from, propertyName, decimal);
                            }
                        } else {
                            // Check to ensure the scale of DecimalRange and DecimalRangeDTO
                            if (propertyValue instanceof DecimalRange && value instanceof DecimalRangeDTO) {
                                DecimalRange range = (DecimalRange) propertyValue;
                                DecimalRangeDTO dto = (DecimalRangeDTO) value;
                                dto.setMin(bigDecimalScaleHandler.adjustScale(from, propertyName, range.getMin()));
                                dto.setMax(bigDecimalScaleHandler.adjustScale(from, propertyName, range.getMax()));
                            }
                        }
                    }
                    // Try to set the property
                    if (setMethod != null) {
                        setMethod.invoke(to, value);
                    } else if (targetIsBean) {
                        Bean bean = (Bean) to;
                        Property property = (Property) descriptor;
                        // String values copied from a HasContentScript source into a DYNAMIC text
                        // property are processed by the rich text handler before being set.
                        if (value instanceof String && from instanceof HasContentScript) {
                            if (descriptor instanceof Property) {
                                if (((Property) descriptor).getTextMode() == TextMode.DYNAMIC) {
                                    value = richTextHandler.newContentAccessor((HasContentScript) from).setConversionContext(bean, property).process((String) value);
                                }
                            }
                        }
                        bean.set(property, value);
                    }
                }
            } catch (CoercionException e) {
                // Can't coerce - just throw away the value
            } catch (InvalidPropertyException e) {
                // Shouldn't normally happen - just ignore
            } catch (RuntimeException e) {
                // Just propagate runtime exceptions
                throw e;
            } catch (IllegalAccessException e) {
                // Checked reflection failures are wrapped in IllegalStateException, which ends the
                // whole fill.
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                // Unwraps the reflection wrapper so the cause is the exception the setter itself
                // threw.
                throw new IllegalStateException(e.getTargetException());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void fillExcluding(final Object from, final Object to, final Object... excludedProperties) {
        fill(from, to, excludedProperties, InvocationContext.getConversionContext());
    }

    @Override
    public FormatterImpl getFormatter() {
        return super.getFormatter();
    }

    /**
     * Gathers every BeanConverter bean from the application context, keyed by the bean type it
     * reports; a second converter for the same type aborts startup with IllegalStateException.
     * Only exact keys are stored, and findConverter walks superclasses to reach them.
     */
    @PostConstruct
    @SuppressWarnings("unchecked")
    public void initialize() {
        beanConverters = new HashMap<Class<?>, BeanConverter<?>>();

        // Populate the bean converters map
        Map<String, BeanConverter> convertersMap = getApplicationContext().getBeansOfType(BeanConverter.class);
        for (BeanConverter<?> converter : convertersMap.values()) {
            BeanConverter<?> old = beanConverters.put(converter.getBeanType(), converter);
            if (old != null) {
                throw new IllegalStateException("There was already a BeanConverter registered for " + converter.getBeanType());
            }
        }
    }

    /**
     * Null passes through as null; otherwise the general convert path, coercion or a converter,
     * produces the Date.
     */
    @Override
    public Date toDate(final IDate from) {
        return from == null ? null : convert(Date.class, from);
    }

    @Override
    public DateTime toDateTime(final Date from) {
        return from == null ? null : convert(DateTime.class, from);
    }

    /**
     * Builds a new instance of the concrete class for type and converts each non-null element to
     * the class mapped for its runtime class; null elements and null conversion results are
     * dropped, and a null source gives an empty collection. When no mapping entry matches,
     * findType returns null and convert hands the element back unchanged.
     */
    private Collection<Object> convertCollection(final Class<? extends Collection> type, final Map mapping, final Iterable<?> from, final Map<?, ?> extraValues, final ConversionContext context) {
        final Class<? extends Collection> concreteClass = concreteClass(type);
        final Collection<Object> collection = this.beanHandler.instantiate(concreteClass);
        if (from != null) {
            Class<?> lastClass = null;
            Class<?> lastMappedClass = null;
            for (Object object : from) {
                if (object != null) {
                    Class<?> currentClass = object.getClass();
                    Class<?> mappedClass;
                    // Runs of elements of one class reuse the previous lookup, e.g. ten A objects
                    // followed by one B cost two findType calls.
                    if (lastClass == null || !currentClass.equals(lastClass)) {
                        mappedClass = findType(mapping, currentClass);
                        lastMappedClass = mappedClass;
                        lastClass = currentClass;
                    } else {
                        mappedClass = lastMappedClass;
                    }
                    Object converted = convert(mappedClass, object, null, context);
                    // Extra values are set on each converted element through a BeanWrapper by
                    // property name; fill uses this to set a mappedBy back-reference.
                    if (converted != null && CollectionHelper.isNotEmpty(extraValues)) {
                        BeanWrapper wrap = context.wrap(converted);
                        for (final Map.Entry<?, ?> entry : extraValues.entrySet()) {
                            wrap.setPropertyValue(PropertyHelper.getPropertyName(entry.getKey()), entry.getValue());
                        }
                    }
                    if (converted != null) {
                        collection.add(converted);
                    }
                }
            }
        }
        return collection;
    }

    /**
     * Null or empty input gives an empty LinkedHashMap. Keys and values are converted separately;
     * entries whose key converts to null are dropped, and when two source keys convert to equal
     * keys only the later value is kept.
     */
    private <T extends Map<?, ?>, K, V> Map<K, V> convertMap(final Class<T> mapClass, final Class<K> keyType, final Class<V> valueType, final Map<?, ?> map, final ConversionContext context) {
        Map<K, V> mapValue = new LinkedHashMap<K, V>();
        if (CollectionHelper.isNotEmpty(map)) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                K convertedKey = convert(keyType, entry.getKey(), null, context);
                V convertedValue = convert(valueType, entry.getValue(), null, context);
                if (convertedKey != null) {
                    mapValue.put(convertedKey, convertedValue);
                }
            }
        }
        return mapValue;
    }

    /**
     * Finds a converter for a class or through its super classes
     */
    @SuppressWarnings("unchecked")
    private <T> BeanConverter<T> findConverter(final Class<T> to) {
        BeanConverter<T> result = null;
        // Example: a target subclass with no converter of its own uses the one registered for its
        // nearest superclass. An interface has no superclass, so only the interface itself is
        // looked up.
        for (Class<?> clazz = to; clazz != null; clazz = clazz.getSuperclass()) {
            result = (BeanConverter<T>) beanConverters.get(clazz);
            if (result != null) {
                return result;
            }
        }
        throw new IllegalStateException("No BeanConverter found for " + to);
    }

    private String findMappedBy(final Class<?> entityType, final String propertyName) {
        try {
            Field field = entityType.getDeclaredField(propertyName);
            OneToMany annotation = field.getAnnotation(OneToMany.class);
            return annotation == null ? null : annotation.mappedBy();
        } catch (NoSuchFieldException e) {
            Class<?> superclass = entityType.getSuperclass();
            if (superclass == null || superclass == SimpleEntity.class || superclass == Object.class) {
                return null;
            }
            return findMappedBy(superclass, propertyName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds the setter name by upper-casing the first letter, e.g. items on com.x.Order gives key
     * com.x.Order.items and name setItems, then takes the first public method with that name,
     * inherited ones included and whatever its parameters. Hits and misses are both cached, so the
     * scan runs once per class and property.
     */
    private Method findSetter(final Class<?> clazz, final String propertyName) {
        String key = clazz.getName() + "." + propertyName;
        Method method = cachedSetters.get(key);
        if (method == null) {
            String methodName = "set" + Character.toUpperCase(propertyName.charAt(0)) + (propertyName.length() == 0 ? "" : propertyName.substring(1));
            for (Method m : clazz.getMethods()) {
                if (m.getName().equals(methodName)) {
                    method = m;
                    break;
                }
            }
            if (method == null) {
                cachedSetters.put(key, EMPTY_METHOD);
            } else {
                cachedSetters.put(key, method);
            }
        }
        // Turns a cached miss, stored as the sentinel, back into null.
        return method == EMPTY_METHOD ? null : method;
    }

    /**
     * Given a class, find the desired type.
     */
    private Class<?> findType(final Map<Class<?>, Class<?>> mapping, final Class<?> clazz) {
        if (mapping != null) {
            for (Map.Entry<Class<?>, Class<?>> entry : mapping.entrySet()) {
                if (entry.getKey().isAssignableFrom(clazz)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    /**
     * A Bean lists its own Property definitions; any other object is wrapped through the context
     * and its JavaBeans descriptors are returned on the second pass.
     */
    private List<?> getProperties(final Object object, final ConversionContext context) {
        if (object instanceof Bean) {
            return ((Bean) object).properties();
        } else if (object instanceof BeanWrapper) {
            return Arrays.asList(((BeanWrapper) object).getPropertyDescriptors());
        } else {
            return getProperties(context.wrap(object), context);
        }
    }

    /**
     * Returns <code>true</code> if the given object is a JPA entity
     */
    private boolean isEntity(final Object object) {
        // Null objects and classes without a package give false.
        Package pack = object == null ? null : object.getClass().getPackage();
        return pack != null && pack.getName().startsWith(ENTITY_PACKAGE_PREFIX);
    }

    /**
     * Returns a mapping of Object.class to the specified type
     */
    private Map<Class<?>, Class<?>> singleMapping(final Class<?> type) {
        return Collections.<Class<?>, Class<?>> singletonMap(Object.class, type);
    }

    /**
     * Returns an entity from the given object. First it tries to interpret the object as singleton account owner. If not, tries to convert to a user entity.
     */
    private AccountOwner toAccountOwnerEntity(final Object value) {
        SingletonAccountOwner singleton = toSingletonAccountOwner(value);
        if (singleton != null) {
            return singleton;
        }
        return convert(User.class, value);
    }

    /**
     * Returns a VO from the given object. First calls {@link #toAccountOwnerEntity(Object)}, passing through a results if not an user.
     */
    private AccountOwner toAccountOwnerVO(final Object value) {
        // Singleton owners are returned as they are; only User results are turned into a UserVO.
        AccountOwner owner = toAccountOwnerEntity(value);
        return owner instanceof User ? convert(UserVO.class, owner) : owner;
    }

    /**
     * Accepts a SingletonAccountOwner as is, or the strings SYSTEM or EXTERNAL in any letter case,
     * e.g. system returns SystemAccountOwner.instance(); anything else returns null so the caller
     * falls back to a User conversion.
     */
    private SingletonAccountOwner toSingletonAccountOwner(final Object value) {
        if (value instanceof SingletonAccountOwner) {
            return (SingletonAccountOwner) value;
        } else if (value instanceof CharSequence) {
            CharSequence sequence = (CharSequence) value;
            if (StringUtils.equalsAnyIgnoreCase("SYSTEM", sequence)) {
                return SystemAccountOwner.instance();
            } else if (StringUtils.equalsAnyIgnoreCase("EXTERNAL", sequence)) {
                return ExternalAccountOwner.instance();
            }
        }
        return null;
    }

}
