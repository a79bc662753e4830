/*
 * Describes which properties of a bean an entity log records, as an ordered list of
 * PropertyLogDescriptor entries, each pairing a PropertyAccess with a label. The constructor fills
 * missingProperties with every property of the bean except id and version. Each property or ignore
 * call removes a name, and validate throws while any remain. nested creates a child descriptor
 * bound to one property of its container. Calling addNested on that child validates it, copies its
 * entries into the container, marks the nested property as handled and returns the container, so
 * every nested chain must end with addNested.
 */
package org.alnovel.impl;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.dsl.CollectionPathBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.alnovel.entities.system.CustomField;
import org.alnovel.impl.system.CustomFieldValueHandler;
import org.alnovel.impl.utils.formatting.FormatterImpl;
import org.alnovel.impl.utils.validation.BeanPropertyAccess;
import org.alnovel.impl.utils.validation.CustomFieldPropertyAccess;
import org.alnovel.impl.utils.validation.EntityPropertyAccess;
import org.alnovel.impl.utils.validation.PropertyAccess;
import org.alnovel.model.Bean;
import org.alnovel.model.EntityDTO;
import org.alnovel.model.IterableProperty;
import org.alnovel.model.NestedProperty;
import org.alnovel.model.Property;
import org.alnovel.server.utils.ClassHelper;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;

public class EntityLogDescriptor<B extends Bean> {

    /**
     * Holds the property names that are neither logged nor ignored yet; validate requires it to be
     * empty.
     */
    private Set<String> missingProperties = new HashSet<String>();
    private List<PropertyLogDescriptor<B>> properties = new ArrayList<PropertyLogDescriptor<B>>();

    /**
     * Null on a root descriptor; addNested uses this to tell a child apart from a root.
     */
    private EntityLogDescriptor<?> containerDescriptor;

    /**
     * These three fields are set only on nested descriptors; property and customField switch on
     * whether nestedBeanProperty is null.
     */
    private Property<B, ?> nestedBeanProperty;
    private Function<Property<?, ?>, PropertyAccess> nestedAccessMapper;
    private MessageKey nestedPropertyLabelKey;

    private Class<? extends B> beanType;

    public EntityLogDescriptor(Class<? extends B> beanType) {
        this.beanType = beanType;
        // The bean is instantiated only to read its property names, so beanType must be
        // instantiable through ClassHelper.
        B mockBean = ClassHelper.instantiate(beanType);
        missingProperties.addAll(mockBean.propertyMap().keySet());
        defaultIgnore(missingProperties);
    }

    private EntityLogDescriptor(Property<B, ?> nestedBeanProperty, MessageKey nestedPropertyLabelKey, Function<Property<?, ?>, PropertyAccess> nestedAccessMapper, EntityLogDescriptor<?> containerDescriptor) {
        // Uses the nested property's type as the bean type, so the child must account for the
        // nested bean's own properties.
        this(nestedBeanProperty.getType());
        this.containerDescriptor = containerDescriptor;
        this.nestedBeanProperty = nestedBeanProperty;
        this.nestedAccessMapper = nestedAccessMapper;
        this.nestedPropertyLabelKey = nestedPropertyLabelKey;
    }

    public <T extends Bean> EntityLogDescriptor<T> addNested() {
        if (containerDescriptor != null) {
            // The child is validated first, so it throws before anything is copied if a nested
            // property was left unmapped.
            validate();
            properties.stream().forEach(p -> ((EntityLogDescriptor) containerDescriptor).addPropertyDescriptor(p));
            // Drops the nested property's name from the container's missing set, because its
            // contents are now logged through the copied entries.
            containerDescriptor.ignore(nestedBeanProperty.getName());
            return (EntityLogDescriptor<T>) this.containerDescriptor;
        }
        // On a root, this only returns itself under a new type parameter, with no validation.
        return (EntityLogDescriptor<T>) (EntityLogDescriptor) this;
    }

    public <T extends B> EntityLogDescriptor<T> cast() {
        return (EntityLogDescriptor<T>) (EntityLogDescriptor) this;
    }

    public EntityLogDescriptor<B> customField(CustomField<?, ?, ?> customField, CustomFieldValueHandler handler) {
        final CustomFieldPropertyAccess cfAccess = new CustomFieldPropertyAccess(customField, handler, false);
        PropertyAccess access;
        Object label;
        if (nestedBeanProperty != null) {
            final BeanPropertyAccess nestedProperty = new BeanPropertyAccess(nestedBeanProperty);

            access = new PropertyAccess() {
                @Override
                public Object get(Object object) {
                    // Reads the nested bean first; if that bean is null, the custom field value is
                    // null instead of an error.
                    Object bean = nestedProperty.get(object);
                    return bean == null ? null : cfAccess.get(bean);
                }

                @Override
                public Object getIdentifier() {
                    return customField;
                }

                @Override
                public String getPropertyName() {
                    // With a nested property "address" and a field whose internal name is "color",
                    // this gives "address.color".
                    return nestedBeanProperty.getName() + "." + customField.getInternalName();
                }
            };

            label = nestedPropertyLabelKey == null ? customField : nestedLabel(nestedPropertyLabelKey, customField);
        } else {
            access = cfAccess;
            label = customField;
        }
        // Custom fields are not bean properties, so missingProperties is left untouched.
        return addPropertyDescriptor(new PropertyLogDescriptor<B>(this, access).label(label));
    }

    public EntityLogDescriptor<B> customFields(Iterable<? extends CustomField<?, ?, ?>> customFields, CustomFieldValueHandler customFieldValueHandler) {
        // A null iterable is treated as having no custom fields.
        if (customFields != null) {
            customFields.forEach(cf -> customField(cf, customFieldValueHandler));
        }
        return this;
    }

    public Set<String> getMissingProperties() {
        return missingProperties;
    }

    public List<PropertyLogDescriptor<B>> getProperties() {
        return properties;
    }

    public EntityLogDescriptor<B> ignore(Property<?, ?> property) {
        return ignore(property.getName());
    }

    public EntityLogDescriptor<B> ignore(String propertyName) {
        missingProperties.remove(propertyName);
        return this;
    }

    public boolean isIgnored(Property<?, ?> property) {
        // Returns true both for ignored names and for names already mapped, since both are removed
        // from the missing set.
        return !missingProperties.contains(property.getName());
    }

    public <N extends Bean> EntityLogDescriptor<N> nested(Property<N, ?> property) {
        return nested(property, (MessageKey) null);
    }

    public <N extends Bean> EntityLogDescriptor<N> nested(Property<N, ?> property, MessageKey nestedKey) {
        // The default mapper turns the combined nested property into a BeanPropertyAccess.
        return nested(property, nestedKey, p -> toAccess(p));
    }

    public <N extends Bean> EntityLogDescriptor<N> nested(Property<N, ?> property, MessageKey nestedKey, Function<Property<?, ?>, PropertyAccess> accessMapper) {
        return new EntityLogDescriptor<>(property, nestedKey, accessMapper, this);
    }

    public EntityLogDescriptor<B> property(Property<?, ?> property, MessageKey key) {
        PropertyAccess access;
        Object label;
        if (nestedBeanProperty != null) {
            // Combines the container's property with the given one, so the access reads through
            // the nested bean.
            Property<?, ?> prop = (Property) NestedProperty.nested(nestedBeanProperty, property);
            access = nestedAccessMapper.apply(prop);
            label = nestedPropertyLabelKey == null ? key : nestedLabel(nestedPropertyLabelKey, key);
        } else {
            access = toAccess(property);
            label = key;
        }
        addPropertyDescriptor(new PropertyLogDescriptor<>(this, access).label(label));
        // Removes only the given property's own name, which is a property of this descriptor's
        // bean.
        return ignore(property);
    }

    public EntityLogDescriptor<B> property(PropertyAccess access, MessageKey key) {
        addPropertyDescriptor(new PropertyLogDescriptor<>(this, access).label(key));
        // Removes the name that the access reports, which must match a bean property name for
        // validate to pass.
        return ignore(access.getPropertyName());
    }

    public EntityLogDescriptor<B> propertyOrIgnore(Property<?, ?> property, MessageKey key, boolean enabled) {
        if (enabled) {
            return property(property, key);
        }
        return ignore(property);
    }

    public <R extends EntityDTO> TablePropertyLogDescriptor<R, B> tableProperty(CollectionPathBase<?, ?, ?> collectionPath, Object label) {
        // No name is removed from missing properties here.
        return new TablePropertyLogDescriptor<R, B>(this, toAccess(collectionPath)).label(label);
    }

    public <R extends EntityDTO> TablePropertyLogDescriptor<R, B> tableProperty(IterableProperty<R, ?, ?> tableProperty, Object label) {
        return tableProperty(toAccess(tableProperty), label);
    }

    public <R extends EntityDTO> TablePropertyLogDescriptor<R, B> tableProperty(PropertyAccess tablePropertyAccess, Object label) {
        return new TablePropertyLogDescriptor<R, B>(this, tablePropertyAccess).label(label);
    }

    /**
     * Validates the descriptor, checking for missing properties
     */
    public void validate() {
        // Any property name still missing makes the descriptor invalid, and every name is listed
        // in the message.
        if (CollectionHelper.isNotEmpty(missingProperties)) {
            throw new IllegalStateException(
                    "Some properties were not mapped / ignored for bean: " + beanType + ". Please check the corresponding entity log handler. Properties: " + missingProperties);
        }
    }

    private FormatterImpl getFormatter() {
        InvocationContext ic = InvocationContext.get();
        // Requires a current InvocationContext with session data; otherwise labels cannot be
        // formatted.
        return ic.formatter(ic.sessionData().getConfiguration());
    }

    private String nestedLabel(Object... labels) {
        FormatterImpl formatter = getFormatter();
        // For example, label keys formatted as "Address" and "City" give "Address - City".
        return CollectionHelper.asStream(labels).map(formatter::format).collect(Collectors.joining(" - "));
    }

    EntityLogDescriptor<B> addPropertyDescriptor(PropertyLogDescriptor<B> descriptor) {
        properties.add(descriptor);
        return this;
    }

    void defaultIgnore(Set<String> missingProperties) {
        // Id and version never need to be mapped or ignored explicitly.
        missingProperties.remove(EntityDTO.ID.getName());
        missingProperties.remove(EntityDTO.VERSION.getName());

    }

    /**
     * Path-based access is used for table properties given as a QueryDSL collection path.
     */
    EntityPropertyAccess toAccess(Path<?> path) {
        return new EntityPropertyAccess(path);
    }

    BeanPropertyAccess toAccess(Property<?, ?> property) {
        return new BeanPropertyAccess(property);
    }

}
