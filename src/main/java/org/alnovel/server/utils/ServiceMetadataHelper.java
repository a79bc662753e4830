/*
 * Scans the classpath under the package of Service for interfaces assignable to Service, and
 * builds metadata for each one. That metadata holds the sorted, deduplicated names of the
 * interface's public non-static methods, leaving out those declared by Object. The list is built
 * once, lazily, by get through double-checked locking on the volatile field, then cached
 * unmodifiable for the life of the class; load is only called from there.
 */
package org.alnovel.server.utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.alnovel.services.Service;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AssignableTypeFilter;

/**
 * Reads the metadata of the service interfaces: the interfaces extending {@link Service} in the
 * services package.
 */
public final class ServiceMetadataHelper {

    /**
     * Volatile so a thread that reads a non-null value also sees the fully built list; null until
     * the first get.
     */
    private static volatile List<ServiceMetadata> metadata;

    private ServiceMetadataHelper() {
    }

    /**
     * Returns the metadata of every service interface, sorted by name
     */
    public static List<ServiceMetadata> get() {
        // The unlocked check avoids synchronizing on every call once loaded; the second check
        // under the lock stops two threads that both saw null from loading twice.
        if (metadata == null) {
            synchronized (ServiceMetadataHelper.class) {
                if (metadata == null) {
                    metadata = Collections.unmodifiableList(load());
                }
            }
        }
        return metadata;
    }

    private static List<ServiceMetadata> load() {
        // Spring's default candidate rule leaves interfaces out, so it is overridden to accept
        // interfaces only, which also drops every class.
        final ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false) {
            @Override
            protected boolean isCandidateComponent(final AnnotatedBeanDefinition beanDefinition) {
                return beanDefinition.getMetadata().isInterface();
            }
        };
        // With default filters off, this is the only include filter; it also matches Service
        // itself, which is dropped below.
        scanner.addIncludeFilter(new AssignableTypeFilter(Service.class));
        final List<ServiceMetadata> result = new ArrayList<>();
        for (final BeanDefinition definition : scanner.findCandidateComponents(Service.class.getPackage().getName())) {
            final Class<?> type;
            try {
                // A type the scanner found but cannot load is skipped instead of failing the whole
                // load.
                type = Class.forName(definition.getBeanClassName());
            } catch (final ClassNotFoundException e) {
                continue;
            }
            if (type == Service.class || !type.isInterface()) {
                continue;
            }
            final TreeSet<String> operations = new TreeSet<>();
            // getMethods includes inherited public methods, so operations of superinterfaces such
            // as CRUDService count too; the TreeSet sorts and merges overloads, e.g. two save
            // methods give one "save".
            for (final Method method : type.getMethods()) {
                if (!Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                    operations.add(method.getName());
                }
            }
            result.add(new ServiceMetadata(type, new ArrayList<>(operations)));
        }
        // Sorted by simple name; list.sort is stable, so equal simple names keep scan order.
        result.sort(Comparator.comparing(m -> m.getServiceInterface().getSimpleName()));
        return result;
    }
}
