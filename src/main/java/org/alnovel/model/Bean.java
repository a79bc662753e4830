package org.alnovel.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the model's data objects (VOs, DTOs, query parameters, data). A subclass declares a
 * public static {@link Property} constant for each property, and keeps the value in a private field
 * with a getter and setter named after the property: {@link #get(Property)} and
 * {@link #set(Property, Object)} go through them. A bean also carries attributes, which are not
 * properties but marks set while the bean is processed, and can keep a backup of its property
 * values. Listeners can be told of the changes of a property made through
 * {@link #set(Property, Object)}, or fired by a subclass.
 */
public abstract class Bean implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final Map<Class<?>, Map<String, Property>> PROPERTIES = new ConcurrentHashMap<>();

    private transient Map<String, Object> attributes;
    private transient Map<String, Object> backup;
    private transient BeanDataAccessor dataAccessor;
    private transient PropertyChangeSupport propertyChangeSupport;

    /**
     * Collects the public static Property constants of the type, its superclasses and interfaces,
     * the inherited ones first, and then the fields which no constant declares
     */
    private static Map<String, Property> collectProperties(final Class<?> type) {
        final Map<String, Property> result = new LinkedHashMap<>();
        collectProperties(type, result);
        return Collections.unmodifiableMap(result);
    }

    private static void collectProperties(final Class<?> type, final Map<String, Property> result) {
        if (type == null || type == Object.class) {
            return;
        }
        collectProperties(type.getSuperclass(), result);
        for (final Class<?> iface : type.getInterfaces()) {
            collectProperties(iface, result);
        }
        for (final Field field : type.getDeclaredFields()) {
            final int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers) && Property.class.isAssignableFrom(field.getType())) {
                try {
                    final Property property = (Property) field.get(null);
                    if (property != null && !(property instanceof NestedProperty)) {
                        result.put(property.getName(), property);
                    }
                } catch (final IllegalAccessException e) {
                    // Not accessible: not a property of the bean
                }
            }
        }
        // The fields which no property constant declares are properties too
        for (final Field field : type.getDeclaredFields()) {
            final int modifiers = field.getModifiers();
            if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !result.containsKey(field.getName())) {
                result.put(field.getName(), fieldProperty(type, field));
            }
        }
    }

    /**
     * A property for a field which no property constant declares, typed as the field: lists, sets
     * and maps with the element types of the field
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Property fieldProperty(final Class<?> type, final Field field) {
        final Type generic = field.getGenericType();
        final Type[] args = generic instanceof ParameterizedType ? ((ParameterizedType) generic).getActualTypeArguments() : new Type[0];
        final Class<?> first = args.length > 0 && args[0] instanceof Class ? (Class<?>) args[0] : Object.class;
        final Class<?> second = args.length > 1 && args[1] instanceof Class ? (Class<?>) args[1] : Object.class;
        if (List.class.equals(field.getType())) {
            return new ListProperty(type, field.getName(), first);
        } else if (Set.class.equals(field.getType())) {
            return new SetProperty(type, field.getName(), first);
        } else if (Map.class.equals(field.getType())) {
            return new MapProperty(type, field.getName(), first, second);
        }
        return new Property(type, field.getName(), field.getType());
    }

    /**
     * Adds a listener which is told of each change of the given property
     */
    public void addPropertyChangeListener(final Property<?, ?> property, final PropertyChangeListener listener) {
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(property.getName(), listener);
    }

    /**
     * Stores a copy of the current property values, so they can be set back by {@link #restore()}
     */
    public void backup() {
        backup = new HashMap<>(dataAccessor().toMap());
    }

    /**
     * Copies the values of this bean's fields to the given bean. Only the fields declared in the
     * classes which both beans share are copied, so the target may be of a superclass or subclass.
     */
    public void copyPropertiesTo(final Bean target) {
        for (Class<?> type = getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            if (!type.isInstance(target)) {
                continue;
            }
            for (final Field field : type.getDeclaredFields()) {
                final int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    field.set(target, field.get(this));
                } catch (final IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Returns the accessor which reads and writes this bean's properties
     */
    public BeanDataAccessor dataAccessor() {
        if (dataAccessor == null) {
            dataAccessor = BeanDataAccessorFactory.Instance.get().create(this);
        }
        return dataAccessor;
    }

    /**
     * Tells the listeners of the property that its value has changed. Nothing is told when both
     * values are equal.
     */
    protected void firePropertyChange(final Property<?, ?> property, final Object oldValue, final Object newValue) {
        if (propertyChangeSupport != null) {
            propertyChangeSupport.firePropertyChange(property.getName(), oldValue, newValue);
        }
    }

    /**
     * Returns the value of the given property
     */
    @SuppressWarnings("unchecked")
    public <T> T get(final Property<T, ?> property) {
        return (T) dataAccessor().get(property);
    }

    /**
     * Returns the attribute with the given name, typed as the caller expects it
     */
    @SuppressWarnings("unchecked")
    public <T> T getAttribute(final String name) {
        return attributes == null ? null : (T) attributes.get(name);
    }

    /**
     * Returns the properties of this bean, in declaration order, the inherited ones first
     */
    public List<Property> properties() {
        return new ArrayList<>(propertyMap().values());
    }

    /**
     * Returns the property with the given name, or null if there is none
     */
    public Property property(final String name) {
        return propertyMap().get(name);
    }

    /**
     * Returns the properties of this bean by name
     */
    public Map<String, Property> propertyMap() {
        return PROPERTIES.computeIfAbsent(getClass(), Bean::collectProperties);
    }

    public void removeAttribute(final String name) {
        if (attributes != null) {
            attributes.remove(name);
        }
    }

    /**
     * Removes a listener added by {@link #addPropertyChangeListener(Property, PropertyChangeListener)}
     */
    public void removePropertyChangeListener(final Property<?, ?> property, final PropertyChangeListener listener) {
        if (propertyChangeSupport != null) {
            propertyChangeSupport.removePropertyChangeListener(property.getName(), listener);
        }
    }

    /**
     * Sets back the property values stored by the last {@link #backup()}. Does nothing if there
     * is no backup.
     */
    public void restore() {
        if (backup == null) {
            return;
        }
        final BeanDataAccessor accessor = dataAccessor();
        for (final Property property : properties()) {
            if (backup.containsKey(property.getName()) && property.isWritable(this)) {
                accessor.set(property, backup.get(property.getName()));
            }
        }
    }

    /**
     * Sets the value of the given property, telling the listeners of the property of the change
     */
    public void set(final Property<?, ?> property, final Object value) {
        final Object oldValue = propertyChangeSupport != null && propertyChangeSupport.hasListeners(property.getName()) ? dataAccessor().get(property) : null;
        dataAccessor().set(property, value);
        firePropertyChange(property, oldValue, value);
    }

    public void setAttribute(final String name, final Object value) {
        if (attributes == null) {
            attributes = new HashMap<>();
        }
        attributes.put(name, value);
    }

    /**
     * Shows the class name and the property values. Nested beans are shown by class name and id
     * only, so that beans referring to each other don't recurse.
     */
    @Override
    public String toString() {
        final Map<String, Object> values = dataAccessor().toMap();
        values.replaceAll((name, value) -> {
            if (value instanceof Bean) {
                return value.getClass().getSimpleName() + (value instanceof EntityModel ? "#" + ((EntityModel) value).getId() : "");
            }
            return value;
        });
        return getClass().getSimpleName() + values;
    }
}
