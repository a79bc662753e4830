package org.alnovel.impl.utils;

import com.fasterxml.jackson.databind.JsonNode;

import java.lang.reflect.Method;

import org.alnovel.utils.Pair;

/**
 * Processes the objects that services receive from and return to clients: trimming and sanitizing text, masking sensitive values and producing their JSON for the logs
 */
public interface InputOutputProcessingHandler {

    <T> Pair<T, JsonNode> processFromClient(T object, boolean returnJson);

    Pair<Object[], JsonNode> processMethodParameters(Method method, Object[] objects, boolean returnJson);

    <T> Pair<T, JsonNode> processMethodResult(Method method, T object, boolean returnJson);

    JsonNode processSensitiveMethodParameters(Method method, JsonNode node);

    <T> Pair<T, JsonNode> processToClient(T object, boolean returnJson);

    void restore(Object... objects);
}
