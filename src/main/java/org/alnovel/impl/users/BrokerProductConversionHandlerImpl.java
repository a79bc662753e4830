/*
 * Converts broker products to DTOs and defines how their DTO settings become permissions.
 * registerHandlers adds the base handlers and the handlers shared with member products. It then
 * adds broker handlers for authorized payments, custom images, user registration and messages,
 * plus an inline handler that folds per-voucher-configuration flags into six voucher permissions.
 * toDTO rebuilds the voucher list with one entry per voucher configuration: it reuses the
 * product's stored entry when its configuration matches, or creates a blank one, then lets the
 * shared handler fill the rest. enssureDTOConsistency clears redeem without view transactions and
 * buy without view vouchers.
 */
package org.alnovel.impl.users;

import com.querydsl.core.types.dsl.NumberPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.alnovel.entities.banking.VoucherConfiguration;
import org.alnovel.entities.users.BrokerProduct;
import org.alnovel.entities.users.ProductBrokerVoucher;
import org.alnovel.entities.users.QBrokerProduct;
import org.alnovel.model.Property;
import org.alnovel.model.access.Permission;
import org.alnovel.model.access.Role;
import org.alnovel.model.banking.voucherconfigurations.VoucherConfigurationVO;
import org.alnovel.model.banking.voucherconfigurations.VoucherGenerationStatus;
import org.alnovel.model.users.UsersKeys;
import org.alnovel.model.users.products.ActiveUserProductsData;
import org.alnovel.model.users.products.AuthorizedPaymentsOperation;
import org.alnovel.model.users.products.BrokerMessagesOperation;
import org.alnovel.model.users.products.BrokerProductDTO;
import org.alnovel.model.users.products.ProductBrokerVoucherDTO;
import org.alnovel.model.users.products.ProductNature;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.MessageKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BrokerProductConversionHandlerImpl extends UserManagementProductConversionHandlerImpl<BrokerProduct, BrokerProductDTO, ActiveUserProductsData> {

    @Autowired
    private MemberOrBrokerProductConversionHandlerImpl memberOrBrokerProductConversionHandler;

    public BrokerProductConversionHandlerImpl() {
        super(BrokerProduct.class, BrokerProductDTO.class, ActiveUserProductsData.class);
    }

    public ProductNature getProductNature() {
        return ProductNature.BROKER;
    }

    @Override
    public Role getRole() {
        return Role.BROKER;
    }

    @Override
    public void registerHandlers() {
        super.registerHandlers();
        memberOrBrokerProductConversionHandler.registerHandlers(this);
        register(new OperationPermissionHandlerImpl<>(BrokerProductDTO.BROKER_AUTHORIZED_PAYMENTS, ActiveUserProductsData.BROKER_AUTHORIZED_PAYMENTS, UsersKeys.Products.BROKER_AUTHORIZED_PAYMENTS)
                .master(AuthorizedPaymentsOperation.VIEW, Permission.BROKER_AUTHORIZED_PAYMENTS_VIEW).map(AuthorizedPaymentsOperation.AUTHORIZE,
                        Permission.BROKER_AUTHORIZED_PAYMENTS_AUTHORIZE));
        register(new IntegerPermissionHandlerImpl<>(Permission.MY_CUSTOM_IMAGES_ENABLE, (NumberPath) QBrokerProduct.brokerProduct.maxCustomImages, (Property) BrokerProductDTO.MAX_CUSTOM_IMAGES, UsersKeys.Products.MAX_CUSTOM_IMAGES));
        register(new CollectionPermissionHandlerImpl<>(Permission.USERS_REGISTER, BrokerProductDTO.USER_REGISTRATION_GROUPS, UsersKeys.Products.USER_REGISTRATION));
        register(new OperationPermissionHandlerImpl<>(BrokerProductDTO.BROKER_MESSAGES, ActiveUserProductsData.BROKER_MESSAGES, UsersKeys.Products.BROKER_MESSAGES)
                .master(BrokerMessagesOperation.VIEW, Permission.MY_MESSAGES_VIEW).map(BrokerMessagesOperation.SEND_TO_BROKERED, Permission.MY_MESSAGES_SEND_TO_BROKERED_USERS));
        // Voucher permissions are derived from a list of per-configuration entries rather than one
        // DTO property per permission, hence a custom handler.
        register(new PermissionHandler<BrokerProductDTO, ActiveUserProductsData>() {

            @Override
            public Property<?, ? super BrokerProductDTO> getDTOProperty() {
                return BrokerProductDTO.USER_VOUCHERS;
            }

            @Override
            public MessageKey getKey() {
                return UsersKeys.Products.VOUCHERS;
            }

            @Override
            public List<Permission> getPermissions() {
                // These six permissions are exactly the ones writePermissions below adds or
                // removes.
                return Arrays.asList(Permission.USER_VOUCHERS_VIEW_VOUCHERS, Permission.USER_VOUCHERS_BUY, Permission.USER_VOUCHERS_SEND, Permission.USER_VOUCHERS_VIEW_TRANSACTIONS, Permission.USER_VOUCHERS_REDEEM, Permission.USER_VOUCHERS_TOP_UP);
            }

            @Override
            public void writePermissions(final BrokerProductDTO dto, final Collection<Permission> target) {
                // Each flag starts false and turns true if any voucher entry grants it, so the
                // permissions are the union across configurations. A null list leaves all six
                // false.
                boolean viewTransactions = false;
                boolean redeem = false;
                boolean topUp = false;
                boolean viewVouchers = false;
                boolean buy = false;
                boolean send = false;
                final List<ProductBrokerVoucherDTO> vouchersDTO = dto.getUserVouchers();
                if (vouchersDTO != null) {
                    for (final ProductBrokerVoucherDTO voucherDTO : vouchersDTO) {
                        // The converted configuration is dereferenced for its generation status,
                        // so each entry needs a configuration that the conversion resolves.
                        final VoucherConfiguration voucherConfiguration = conversionHandler.convert(VoucherConfiguration.class, voucherDTO.getConfiguration());

                        if (voucherDTO.isViewVouchers()) {
                            viewVouchers = true;
                        }
                        // Redeem only counts for an entry that also views transactions.
                        if (voucherDTO.isViewTransactions()) {
                            viewTransactions = true;
                            if (voucherDTO.isRedeem()) {
                                redeem = true;
                            }
                        }
                        // With INACTIVE generation, an entry can only grant top-up, and only with
                        // view transactions. With any other status, buy and send need view
                        // vouchers. For example, an INACTIVE entry with view transactions, top-up
                        // and buy set yields VIEW_TRANSACTIONS and TOP_UP, and its buy flag is
                        // ignored.
                        if (voucherConfiguration.getGenerationStatus() == VoucherGenerationStatus.INACTIVE) {
                            if (voucherDTO.isViewTransactions() && voucherDTO.isTopUp()) {
                                topUp = true;
                            }
                        } else if (voucherDTO.isViewVouchers()) {
                            if (voucherDTO.isBuy()) {
                                buy = true;
                            }
                            if (voucherDTO.isSend()) {
                                send = true;
                            }
                        }
                    }
                }
                // Every one of the six is written, added when true and removed when false, so
                // voucher permissions absent from the DTO are taken away.
                CollectionHelper.addOrRemove(target, Permission.USER_VOUCHERS_VIEW_TRANSACTIONS, viewTransactions);
                CollectionHelper.addOrRemove(target, Permission.USER_VOUCHERS_REDEEM, redeem);
                CollectionHelper.addOrRemove(target, Permission.USER_VOUCHERS_VIEW_VOUCHERS, viewVouchers);
                CollectionHelper.addOrRemove(target, Permission.USER_VOUCHERS_BUY, buy);
                CollectionHelper.addOrRemove(target, Permission.USER_VOUCHERS_SEND, send);
                CollectionHelper.addOrRemove(target, Permission.USER_VOUCHERS_TOP_UP, topUp);
            }
        });
    }

    @Override
    public BrokerProductDTO toDTO(final BrokerProduct product) {
        final BrokerProductDTO dto = super.toDTO(product);
        // ensureVouchers replaces any voucher list the base conversion produced, before the shared
        // handler fills its fields.
        ensureVouchers(product, dto);
        memberOrBrokerProductConversionHandler.fillToDTO(product, dto);
        return dto;
    }

    @Override
    protected void enssureDTOConsistency(final BrokerProductDTO dto) {
        super.enssureDTOConsistency(dto);
        // A null voucher list is treated as empty. Send and top-up are not cleared here, though
        // writePermissions ignores them without view vouchers or view transactions respectively.
        CollectionHelper.orEmpty(dto.getUserVouchers()).forEach(voucherDTO -> {
            if (!voucherDTO.isViewTransactions())  {
                voucherDTO.setRedeem(false);
            }
            if (!voucherDTO.isViewVouchers()) {
                voucherDTO.setBuy(false);
            }
        });
    }

    private void ensureVouchers(final BrokerProduct product, final BrokerProductDTO dto) {
        // Entries follow the order of listAll, and stored product entries whose configuration is
        // not listed there are dropped.
        dto.setUserVouchers(new ArrayList<ProductBrokerVoucherDTO>());
        for (final VoucherConfiguration configuration : voucherConfigurationService.listAll()) {
            ProductBrokerVoucherDTO productVoucherDTO = getProductVoucherDTO(configuration, product);
            if (productVoucherDTO == null) {
                productVoucherDTO = new ProductBrokerVoucherDTO();
                // A fresh entry holds only the configuration, with no flags set by this code.
                productVoucherDTO.setConfiguration(conversionHandler.convert(VoucherConfigurationVO.class, configuration));
            }
            dto.getUserVouchers().add(productVoucherDTO);
        }
    }

    private ProductBrokerVoucherDTO getProductVoucherDTO(final VoucherConfiguration configuration, final BrokerProduct product) {
        // The first stored entry whose configuration equals the given one wins; null means the
        // product has no entry for it.
        for (final ProductBrokerVoucher productBrokerVoucher : product.getUserVouchers()) {
            if (productBrokerVoucher.getConfiguration().equals(configuration)) {
                return conversionHandler.convert(ProductBrokerVoucherDTO.class, productBrokerVoucher);
            }
        }
        return null;
    }

}
