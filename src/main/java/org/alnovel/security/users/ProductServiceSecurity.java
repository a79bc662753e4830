/*
 * Checks product configuration operations before they reach the local product service. View and
 * manage access need either the global configuration permission or the matching flag for that
 * product in the admin's managed products. getImplementation returns a dynamic proxy over the
 * service rather than the service itself: the proxy runs getData, getDataForNew and save as
 * script, passes every other call straight through, and unwraps exceptions thrown by the target.
 * getSearchData and search call productService directly after checkViewPermission.
 */
package org.alnovel.security.users;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.alnovel.entities.users.Product;
import org.alnovel.entities.users.QProductManagement;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionData;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.users.ProductServiceLocal;
import org.alnovel.model.AlnovelException;
import org.alnovel.model.FrameworkException;
import org.alnovel.model.UnexpectedDataAccessException;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.model.users.products.ProductData;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.model.users.products.ProductQuery;
import org.alnovel.model.users.products.ProductSearchData;
import org.alnovel.model.users.products.ProductWithUserAccountVO;
import org.alnovel.security.ConfigurationEntityCRUDServiceSecurity;
import org.alnovel.security.Security;
import org.alnovel.services.users.ProductService;
import org.alnovel.utils.Page;
import org.springframework.beans.factory.annotation.Autowired;

@Security
public class ProductServiceSecurity extends ConfigurationEntityCRUDServiceSecurity<ProductDTO, Product, ProductData, ProductNature> implements ProductService {

    private static final String GET_DATA_METHOD = "getData";
    private static final String GET_DATA_FOR_NEW_METHOD = "getDataForNew";
    private static final String SAVE_METHOD = "save";

    @Autowired
    private ProductServiceLocal productService;
    /**
     * The proxy is built during field initialisation, before autowiring, so it holds no service
     * reference itself; the inner handler reads productService and invokerHandler from the outer
     * instance on each call.
     */
    private ProductServiceLocal productServiceProxy = (ProductServiceLocal) Proxy.newProxyInstance(
            Thread.currentThread().getContextClassLoader(), new Class[]{ProductServiceLocal.class},
            new ProductServiceInvocationHandler());
    @Autowired
    protected InvokerHandler invokerHandler;

    /**
     * Runs the data and save methods of the product service as script, delegating everything else directly
     */
    private class ProductServiceInvocationHandler implements InvocationHandler {

        @Override
        public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
            try {
                // Matching is by name only, so any overload named getData, getDataForNew or save
                // takes the script path.
                if (GET_DATA_METHOD.equals(method.getName())
                        || GET_DATA_FOR_NEW_METHOD.equals(method.getName())
                        || SAVE_METHOD.equals(method.getName())) {
                    return invokerHandler.runAs(SessionDataFactory.script(true), () -> method.invoke(productService, args));
                } else {
                    return method.invoke(productService, args);
                }
            } catch (final InvocationTargetException ite) {
                // Method.invoke wraps whatever the target throws in InvocationTargetException; the
                // cause is rethrown as-is when it is an AlnovelException and otherwise wrapped in
                // UnexpectedDataAccessException.
                Throwable t = ite.getCause();
                if (t instanceof AlnovelException) {
                    throw t;
                } else {
                    throw new UnexpectedDataAccessException(t.getMessage(), t);
                }
            }
        }

    }

    public ProductServiceSecurity() {
        super(Product.class);
    }

    @Override
    public boolean doHasViewAccess(Product product) {
        QProductManagement m = QProductManagement.productManagement;
        SessionData sessionData = getSessionData();
        // The global view permission decides first; without it, access depends on the view flag
        // set for this product among the admin's managed products.
        return sessionData.hasPermission(Permission.USER_CONFIGURATION_VIEW) || sessionData
                .getProducts().admin().getManagedProducts().isSet(product, m.view);
    }

    @Override
    public ProductSearchData getSearchData() {
        checkViewPermission();
        return productService.getSearchData();
    }

    @Override
    public Page<ProductWithUserAccountVO> search(final ProductQuery params) throws FrameworkException {
        checkViewPermission();
        // The group filter is restricted to groups that are visible and accessible before the
        // search runs.
        groupsHandler.visibles().accessibles().basic().check(params.getGroups());
        return productService.search(params);
    }

    @Override
    protected void checkCreateNew(ProductNature params) {
        // Creating a product of any nature needs the global manage permission; per-product
        // management flags do not count here.
        checkPermission(Permission.USER_CONFIGURATION_MANAGE);
    }

    @Override
    protected boolean doHasManageAccess(Product product) {
        QProductManagement m = QProductManagement.productManagement;
        SessionData sessionData = getSessionData();
        return sessionData.hasPermission(Permission.USER_CONFIGURATION_MANAGE) || sessionData.getProducts().admin()
                .getManagedProducts().isSet(product, m.manage);
    }

    @Override
    protected ProductServiceLocal getImplementation() {
        return productServiceProxy;
    }

    private void checkViewPermission() {
        QProductManagement m = QProductManagement.productManagement;
        // isAnyKeySet means an admin who may view even one product passes this list-level gate,
        // while doHasViewAccess still decides for each product.
        boolean canViewASpecificProduct = getSessionData().getProducts().admin().getManagedProducts().isAnyKeySet(m.view);
        if (!hasPermission(Permission.USER_CONFIGURATION_VIEW) && !canViewASpecificProduct) {
            throw new PermissionDeniedException();
        }
    }
}
