package org.alnovel.impl.logging;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.alnovel.entities.system.LogConfiguration;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.utils.Pair;

/**
 * Collects what is logged about one service invocation (its parameters, result or error, and the
 * time it took) and writes the service log once the invocation ends. A context without log
 * configuration or parameters, such as {@link #empty()}, logs nothing.
 */
public class LogContext {

    /**
     * Returns a context which logs nothing, used until the actual context is known
     */
    public static LogContext empty() {
        return new LogContext(null, null);
    }

    private final LoggingHandler loggingHandler;
    private final JsonConverter jsonConverter;
    private LogConfiguration logConfiguration;
    private ServiceLogParams serviceLogParams;
    private Pair<?, JsonNode> result;
    private Throwable error;
    private boolean write;
    private boolean skipSuccess;
    private long timeTaken;

    public LogContext(final LoggingHandler loggingHandler, final JsonConverter jsonConverter) {
        this.loggingHandler = loggingHandler;
        this.jsonConverter = jsonConverter;
    }

    /**
     * Writes the service log, unless there is nothing to log, or the invocation succeeded and
     * successes are skipped
     */
    public void logService() {
        if (loggingHandler == null || logConfiguration == null || serviceLogParams == null) {
            return;
        }
        if (error == null && skipSuccess) {
            return;
        }
        serviceLogParams.setTimeTaken(timeTaken);
        serviceLogParams.setError(error);
        if (error != null) {
            final ObjectNode errorNode = JsonNodeFactory.instance.objectNode();
            errorNode.put("errorType", error.getClass().getName());
            errorNode.put("message", error.getMessage());
            serviceLogParams.setErrorJson(jsonConverter.writeValueAsString(errorNode));
            serviceLogParams.setErrorStackTrace(ExceptionUtils.getStackTrace(error));
        } else if (logConfiguration.isLogServicesResults() && result != null && result.getSecond() != null) {
            serviceLogParams.setResultJson(jsonConverter.writeValueAsString(result.getSecond()));
        }
        loggingHandler.logService(logConfiguration, serviceLogParams, write);
    }

    public LogContext setError(final Throwable error) {
        this.error = error;
        return this;
    }

    public LogContext setLogConfiguration(final LogConfiguration logConfiguration) {
        this.logConfiguration = logConfiguration;
        return this;
    }

    /**
     * Sets the processed result: the returned object and its JSON
     */
    public LogContext setResult(final Pair<?, JsonNode> result) {
        this.result = result;
        return this;
    }

    public LogContext setServiceLogParams(final ServiceLogParams serviceLogParams) {
        this.serviceLogParams = serviceLogParams;
        return this;
    }

    /**
     * Sets whether a successful invocation is not logged
     */
    public LogContext setSkipSuccess(final boolean skipSuccess) {
        this.skipSuccess = skipSuccess;
        return this;
    }

    public LogContext setTimeTaken(final long timeTaken) {
        this.timeTaken = timeTaken;
        return this;
    }

    /**
     * Sets whether the invocation wrote to the database
     */
    public LogContext setWrite(final boolean write) {
        this.write = write;
        return this;
    }
}
