/*
 * Hands out a JDK dynamic proxy as the SearchHandler bean. Each call on that proxy goes to
 * resolve(), which builds the real handler once under the object's lock and caches it in the
 * searchHandler field; the call is then made by reflection on that cached handler. As a result,
 * injecting SearchHandler needs none of the real handler's dependencies until some method is
 * actually called.
 */
package org.alnovel.impl.search;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.alnovel.impl.BeanHandler;
import org.alnovel.impl.search.elasticsearch.ElasticsearchSearchHandlerImpl;
import org.alnovel.impl.search.opensearch.OpenSearchHandlerImpl;
import org.alnovel.impl.sql.NativeQueryHandler;
import org.alnovel.server.utils.AlnovelProperties;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;
import org.springframework.stereotype.Component;

/**
 * Spring factory bean for the {@link SearchHandler} chosen by alnovel.searchHandler: elasticsearch,
 * opensearch, or else the database one of the native query handler. The handler is built on its
 * first use, as building it needs most of the services.
 */
@Component
public class SearchHandlerFactoryBean extends AbstractFactoryBean<SearchHandler> {

    @Autowired
    private AlnovelProperties alnovelProperties;
    @Autowired
    private NativeQueryHandler nativeQueryHandler;
    @Autowired
    private BeanHandler beanHandler;

    private SearchHandler searchHandler;

    @Override
    public Class<?> getObjectType() {
        return SearchHandler.class;
    }

    @Override
    protected SearchHandler createInstance() throws Exception {
        // Object methods such as toString, equals and hashCode also pass through this handler, so
        // they too trigger resolve().
        return (SearchHandler) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { SearchHandler.class }, (proxy, method, args) -> {
            try {
                return method.invoke(resolve(), args);
            } catch (final InvocationTargetException e) {
                // Unwraps the reflection wrapper so that callers see the exception the handler
                // itself threw.
                throw e.getTargetException();
            }
        });
    }

    private synchronized SearchHandler resolve() {
        if (searchHandler == null) {
            // The match is exact and case-sensitive: a setting of "Elasticsearch" falls through to
            // the default branch.
            switch (alnovelProperties.getSearchHandler()) {
                case "elasticsearch":
                    searchHandler = beanHandler.autowire(ElasticsearchSearchHandlerImpl.class);
                    break;
                case "opensearch":
                    searchHandler = beanHandler.autowire(OpenSearchHandlerImpl.class);
                    break;
                default:
                    searchHandler = nativeQueryHandler.getSearchHandler();
                    break;
            }
        }
        return searchHandler;
    }
}
