package org.alnovel.testing;

import java.util.List;

import org.alnovel.bootstrap.BootstrapConfiguration;
import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.impl.system.NetworkServiceImpl;
import org.alnovel.impl.users.GroupServiceLocal;
import org.alnovel.impl.users.UserServiceLocal;
import org.alnovel.model.access.passwordtypes.PasswordTypeVO;
import org.alnovel.model.system.networks.BasicNetworkInitialDataDTO;
import org.alnovel.model.system.networks.NetworkDTO;
import org.alnovel.model.system.networks.NetworkInitialDataDTO;
import org.alnovel.model.users.groups.GroupVO;
import org.alnovel.model.users.users.PasswordRegistrationDTO;
import org.alnovel.model.users.users.UserRegistrationDTO;
import org.alnovel.model.utils.TransactionLevel;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.ExtensionContext.Namespace;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.transaction.support.TransactionCallback;

/**
 * The managed start shared by all tests of the JVM: the application context booted once, as the server boots it
 * (schema created or checked, data populated, tasks scheduled), against the test database that
 * alnovel-local.properties names, and closed when the test run ends.
 */
public class ManagedStart implements BeforeAllCallback {

    private static AnnotationConfigApplicationContext context;

    /**
     * A bean of the shared context
     */
    public static <T> T bean(final Class<T> type) {
        return context.getBean(type);
    }

    /**
     * The shared context
     */
    public static ApplicationContext context() {
        return context;
    }

    /**
     * Runs the callback as the system session in a read-write transaction, as the starts do. A failed assertion
     * in the callback ends the transaction as an exception does (rolled back), then fails the test.
     */
    public static <T> T asSystem(final TransactionCallback<T> callback) {
        final AssertionError[] failed = new AssertionError[1];
        try {
            return bean(InvokerHandler.class).runAsInTransaction(SessionDataFactory.system(), TransactionLevel.READ_WRITE, status -> {
                try {
                    return callback.doInTransaction(status);
                } catch (final AssertionError e) {
                    failed[0] = e;
                    throw new IllegalStateException(e);
                }
            });
        } catch (final RuntimeException e) {
            if (failed[0] != null) {
                throw failed[0];
            }
            throw e;
        }
    }

    /**
     * Registers an administrator into the global administrators through the user service, as the program does,
     * with the login password abc12345, and returns its id
     */
    public static Long registerAdmin() {
        final String username = "a" + Long.toString(System.nanoTime(), 36);
        return asSystem(status -> {
            final UserRegistrationDTO dto = new UserRegistrationDTO();
            dto.setGroup(new GroupVO(bean(GroupServiceLocal.class).getSystemAdmins().getId()));
            dto.setName("Admin " + username);
            dto.setUsername(username);
            dto.setEmail(username + "@mail.com");
            dto.setSkipActivationEmail(true);
            final PasswordRegistrationDTO password = new PasswordRegistrationDTO();
            password.setType(new PasswordTypeVO(PasswordTypeVO.INTERNAL_NAME, "loginPassword"));
            password.setAssign(true);
            password.setValue("abc12345");
            password.setConfirmationValue("abc12345");
            dto.setPasswords(List.of(password));
            return bean(UserServiceLocal.class).register(dto).getUser().getId();
        });
    }

    /**
     * Creates a network with the given internal name and its initial data (currency "Units", no administrator), as the
     * program does, and returns its id
     */
    public static Long createNetwork(final String internalName) {
        return asSystem(status -> {
            final NetworkServiceImpl service = bean(NetworkServiceImpl.class);
            final NetworkInitialDataDTO data = service.getInitialData(new BasicNetworkInitialDataDTO());
            data.setCurrencyName("Units");
            data.setCurrencySymbol("U");
            data.setAdministrator(null);
            final NetworkDTO network = new NetworkDTO();
            network.setName("Network " + internalName);
            network.setInternalName(internalName);
            network.setEnabled(true);
            return service.createWithData(network, data);
        });
    }

    @Override
    public void beforeAll(final ExtensionContext extensionContext) {
        extensionContext.getRoot().getStore(Namespace.GLOBAL).getOrComputeIfAbsent(ManagedStart.class, key -> {
            context = new AnnotationConfigApplicationContext(BootstrapConfiguration.class);
            return (ExtensionContext.Store.CloseableResource) context::close;
        });
    }
}
