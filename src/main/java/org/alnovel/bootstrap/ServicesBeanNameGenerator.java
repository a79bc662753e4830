package org.alnovel.bootstrap;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.AnnotationBeanNameGenerator;

/**
 * Full class names as bean names keep same-named classes in different packages from clashing.
 */
public class ServicesBeanNameGenerator extends AnnotationBeanNameGenerator {

    /**
     * Uses the bean class name as the bean name
     */
    @Override
    protected String buildDefaultBeanName(BeanDefinition definition) {
        return definition.getBeanClassName();
    }
}
