/*
 * Declares the product operations the implementation layer uses beyond the public ProductService
 * and the generic CRUD contract over Product entities, ProductDTO, ProductData and ProductNature.
 * It covers creating administrator products for a group, and listing products by account type, by
 * role or in full. It also covers building product queries by permission or by product set,
 * turning a products accessor into active product data, and linking or unlinking products and
 * entities through a DTO property.
 */
package org.alnovel.impl.users;

import java.util.Collection;
import java.util.List;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.access.PasswordType;
import org.alnovel.entities.banking.UserAccountType;
import org.alnovel.entities.users.AdminGroup;
import org.alnovel.entities.users.AdminProduct;
import org.alnovel.entities.users.MemberProduct;
import org.alnovel.entities.users.Product;
import org.alnovel.impl.CRUDServiceLocal;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.users.products.ActiveProductsData;
import org.alnovel.model.users.products.ProductDTO;
import org.alnovel.model.users.products.ProductData;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.services.users.ProductService;

/**
 * Local interface for {@link ProductService}.
 */
public interface ProductServiceLocal extends ProductService, CRUDServiceLocal<Product, ProductDTO, ProductData, ProductNature> {

    boolean canViewProducts();

    AdminProduct createAdminProduct(AdminGroup adminGroup, boolean copyProfileFields);

    void createRelationship(Product product, Property<?, ?> dtoProperty, SimpleEntity entity);

    <P extends Product, DTO extends ProductDTO, AD extends ActiveProductsData> ProductConversionHandler<P, DTO, AD> getProductConverter(P product);

    /**
     * The result is typed as MemberProduct, which is narrower than the Product lists that the
     * other list methods return.
     */
    List<MemberProduct> listByAccount(UserAccountType account);

    List<Product> listByRoles(Collection<Role> roles);

    List<Product> listEntities();

    /**
     * Takes permissions as varargs, so callers may pass one permission, several permissions or an
     * array.
     */
    UserProductsQueryResult permissionQuery(Permission... permissions);

    /**
     * Accepts a collection of any Product subtype, for example a List<MemberProduct>, without
     * copying it into a list of Product first.
     */
    UserProductsQueryResult productQuery(Collection<? extends Product> products);

    void removeAllRelationships(Property<?, ?> dtoProperty, SimpleEntity entity);

    ActiveProductsData toActiveProduct(ProductsAccessor accessor);

    void updateProductPasswordActions(PasswordType passwordType);

}
