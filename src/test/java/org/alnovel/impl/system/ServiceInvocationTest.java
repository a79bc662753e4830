/*
 * Covers the three layers a service call passes through. The security wrapper refuses a guest
 * session but serves the system. ServiceInvokerHandler invokes by interface, method name and
 * channel, and the test relies on no licence being set, so only the main channel runs. An after
 * interceptor script is run directly through ServiceInterceptorsAccessorImpl. Most calls go to
 * CustomScriptService.run with a small Groovy expression, built by the invocation, request and
 * params helpers at the end.
 */
package org.alnovel.impl.system;

import static org.alnovel.testing.ManagedStart.asSystem;
import static org.alnovel.testing.ManagedStart.bean;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.alnovel.impl.InvokerHandler;
import org.alnovel.impl.ServiceInterceptorsAccessorImpl;
import org.alnovel.impl.ServiceInvokerHandler;
import org.alnovel.impl.access.SessionDataFactory;
import org.alnovel.model.access.InvalidNetworkException;
import org.alnovel.model.access.PermissionDeniedException;
import org.alnovel.model.access.RequestData;
import org.alnovel.model.access.channels.BuiltInChannel;
import org.alnovel.model.system.scripts.CustomScriptDTO;
import org.alnovel.model.system.scripts.RunScriptParams;
import org.alnovel.model.system.scripts.ScriptResult;
import org.alnovel.model.system.scripts.ScriptType;
import org.alnovel.model.system.scripts.ServiceInterceptorScriptFunction;
import org.alnovel.model.utils.TransactionLevel;
import org.alnovel.security.system.CustomScriptServiceSecurity;
import org.alnovel.services.access.InvocationData;
import org.alnovel.services.access.InvocationResult;
import org.alnovel.services.system.CustomScriptService;
import org.alnovel.testing.ManagedStart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Service invocation: the security layer in front of a service refuses a caller without permission.
 */
@ExtendWith(ManagedStart.class)
class ServiceInvocationTest {

    @Test
    void securityLayerRefusesGuestAndServesSystem() {
        final CustomScriptServiceSecurity security = bean(CustomScriptServiceSecurity.class);
        // The script 6 * 7 gives a plain-text result of 42, which makes a successful run easy to
        // assert.
        final RunScriptParams params = params("6 * 7");
        final RequestData request = request();
        // The guest session is opened on the main channel with a read-write transaction, and
        // security.run is expected to throw PermissionDeniedException inside it.
        assertThrows(PermissionDeniedException.class, () -> bean(InvokerHandler.class).runAsInTransaction(
                SessionDataFactory.guest(request, BuiltInChannel.MAIN.getInternalName()), TransactionLevel.READ_WRITE, status -> security.run(params)));
        // The same params run as the system pass the security layer and return 42.
        assertEquals("42", asSystem(status -> security.run(params).getPlainText()));
    }

    @Test
    void invocationWithoutSetupServesOnlyTheMainChannelAndLogsErrors() {
        // No asSystem wrapper here. The invoker builds the session itself from the channel and
        // request data in each InvocationData.
        final ServiceInvokerHandler invoker = bean(ServiceInvokerHandler.class);
        // Without a licence the setup is not done: the main channel runs as the system
        final InvocationResult ok = invoker.invoke(invocation(BuiltInChannel.MAIN.getInternalName(), "6 * 7"));
        // On failure, the supplier shows the throwable the invocation captured.
        assertTrue(ok.isSuccessful(), () -> String.valueOf(ok.getThrowable()));
        assertEquals("42", ((ScriptResult) ok.getResult()).getPlainText());
        // Any other channel is refused
        final InvocationData other = invocation(BuiltInChannel.MOBILE.getInternalName(), "1");
        // A channel other than main makes invoke throw InvalidNetworkException instead of
        // returning a failed result.
        assertThrows(InvalidNetworkException.class, () -> invoker.invoke(other));

        // An unexpected error is handed back and written to the error log
        final String marker = "boom" + System.nanoTime();
        // A script that throws makes invoke return an unsuccessful result instead of propagating
        // the exception.
        final InvocationResult failed = invoker.invoke(invocation(BuiltInChannel.MAIN.getInternalName(), "throw new IllegalStateException('" + marker + "')"));
        assertFalse(failed.isSuccessful());
        // The unique marker in the exception message finds this error's row by its stack trace,
        // without picking up rows from other runs.
        final List<String> methods = bean(JdbcTemplate.class).queryForList("select method from error_logs where stack_trace like ?", String.class, "%" + marker + "%");
        // The logged method is the service interface's simple name joined to the method name by a
        // dot.
        assertEquals(List.of("CustomScriptService.run"), methods);
    }

    @Test
    void afterInterceptorSeesTheOutcome() {
        // The context is created outside the asSystem call, so the attribute the script sets can
        // still be read after the call returns.
        final ServiceInterceptorContextImpl context = new ServiceInterceptorContextImpl(null);
        asSystem(status -> {
            final CustomScriptServiceLocal scripts = bean(CustomScriptServiceLocal.class);
            final CustomScriptDTO dto = new CustomScriptDTO();
            dto.setName("Interceptor " + System.nanoTime());
            dto.setType(ScriptType.SERVICE_INTERCEPTOR);
            dto.setRunAsSystem(true);
            // The AFTER function stores success, result and the error message as a list. Groovy's
            // ?. gives null instead of failing when there is no error.
            dto.setFunctions(Map.of(ServiceInterceptorScriptFunction.AFTER.name(), "context.setAttribute('outcome', [success, result, error?.message])"));
            // save returns the id, find loads the script, and bind exposes the context under the
            // name the function body uses.
            final CustomScriptAccessor accessor = scripts.newAccessor(scripts.find(scripts.save(dto)), null).bind("context", context);
            // afterError is called directly with an exception whose message is boom, as if the
            // wrapped service call had failed.
            new ServiceInterceptorsAccessorImpl(new ArrayDeque<>(List.of(accessor))).afterError(new IllegalStateException("boom"));
            return null;
        });
        // Arrays.asList is used because List.of rejects the null result.
        assertEquals(Arrays.asList(false, null, "boom"), context.getAttribute("outcome"));
    }

    /**
     * The parameter types must match run(RunScriptParams) so the invoker can resolve the method on
     * CustomScriptService.
     */
    private static InvocationData invocation(final String channel, final String script) {
        final InvocationData data = new InvocationData();
        data.setServiceInterface(CustomScriptService.class);
        data.setMethodName("run");
        data.setParameterTypes(new Class<?>[] { RunScriptParams.class });
        data.setParameters(new Object[] { params(script) });
        data.setChannel(channel);
        data.setRequestData(request());
        return data;
    }

    /**
     * Only a remote address is set, the loopback one.
     */
    private static RequestData request() {
        final RequestData request = new RequestData();
        request.setRemoteAddress("127.0.0.1");
        return request;
    }

    /**
     * runAsSystem is set on every script these tests run.
     */
    private static RunScriptParams params(final String script) {
        final RunScriptParams params = new RunScriptParams();
        params.setScript(script);
        params.setRunAsSystem(true);
        return params;
    }
}
