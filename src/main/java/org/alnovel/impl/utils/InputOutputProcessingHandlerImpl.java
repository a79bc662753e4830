/*
 * Walks object graphs that pass between client and server and rewrites their values in place.
 * Strings from the client are trimmed and escaped or sanitized, and strings going to the client
 * have their rich text expanded. Long ids have a mask removed on input and applied on output, and
 * uploaded streams are registered with the request. Beans, application POJOs, lists, sets, maps,
 * arrays and pages are traversed recursively. Each step returns a Pair of the processed value and
 * an optional JSON log node, and a Context carries direction, logging flag, text modes, path and a
 * per-call visited map. Bean backups taken along the way can be undone through restore.
 */
package org.alnovel.impl.utils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.alnovel.entities.SimpleEntity;
import org.alnovel.entities.system.Configuration;
import org.alnovel.impl.ApplicationHandler;
import org.alnovel.impl.BaseNetworkedHandlerImpl;
import org.alnovel.impl.InvocationContext;
import org.alnovel.impl.RequestContext;
import org.alnovel.impl.access.DeviceConfirmationServiceLocal;
import org.alnovel.impl.system.ConfigurationAccessor;
import org.alnovel.impl.system.ConfigurationServiceLocal;
import org.alnovel.model.Bean;
import org.alnovel.model.Property;
import org.alnovel.model.QueryParameters;
import org.alnovel.model.TextMode;
import org.alnovel.model.TrimMode;
import org.alnovel.model.access.RequestData;
import org.alnovel.server.utils.JsonConverter;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.services.MaskValueInLog;
import org.alnovel.services.RawText;
import org.alnovel.utils.CollectionHelper;
import org.alnovel.utils.IDate;
import org.alnovel.utils.ObjectHelper;
import org.alnovel.utils.Page;
import org.alnovel.utils.PageImpl;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.alnovel.utils.coercion.CoercionHelper;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class InputOutputProcessingHandlerImpl extends BaseNetworkedHandlerImpl implements InputOutputProcessingHandler {

    /**
     * Per-call traversal state; every Context derived through with or withLogJson shares the same
     * visited map and the same pathFromRoot deque, so one call sees a single cache and a single
     * path.
     */
    public class Context {
        private final InvocationContext.ConversionContext conversionContext;
        /**
         * Keyed by identity rather than equals, so two equal but distinct objects are each
         * processed; values are the finished Pair results.
         */
        private final IdentityHashMap<Object, Pair<Object, JsonNode>> visited;
        private final boolean logJson;
        /**
         * A null trim or text mode falls back to BOTH and PLAIN for client input in applyTrim and
         * applyTextFromClient; on output a null text mode means no URL replacement.
         */
        private final TrimMode trimMode;
        private final TextMode textMode;
        private final boolean fromClient;
        private final Object root;
        /**
         * Only RecursiveAction pushes segments here; list, map and array elements add none, and
         * the joined path appears only in the entity error of doProcess.
         */
        private final Deque<String> pathFromRoot;

        public Context(final InvocationContext.ConversionContext conversionContext,
                       final Object root,
                       final boolean fromClient,
                       final boolean logJson,
                       final IdentityHashMap<Object, Pair<Object, JsonNode>> visited) {
            // Starts with an empty path and null modes, so the defaults apply until a property or
            // getter narrows them.
            this(conversionContext, root, new ArrayDeque<>(), fromClient, logJson, visited, null,
                 null);
        }

        public Context(final InvocationContext.ConversionContext conversionContext,
                       final Object root,
                       final Deque<String> pathFromRoot,
                       final boolean fromClient,
                       final boolean logJson,
                       final IdentityHashMap<Object, Pair<Object, JsonNode>> visited,
                       final TrimMode trimMode,
                       final TextMode textMode) {
            this.conversionContext = conversionContext;
            this.root = root;
            this.pathFromRoot = pathFromRoot;
            this.fromClient = fromClient;
            this.logJson = logJson;
            this.visited = visited;
            this.trimMode = trimMode;
            this.textMode = textMode;
        }

        /**
         * Returns null when logging is off; every caller treats a null node as nothing to log.
         */
        public JsonNode logJson(final Object object) {
            return logJson ? jsonConverter.toLogNode(object, fromClient) : null;
        }

        public ArrayNode logJsonArray() {
            return logJson ? jsonConverter.getObjectMapper().createArrayNode() : null;
        }

        public ObjectNode logJsonObject() {
            return logJson ? jsonConverter.getObjectMapper().createObjectNode() : null;
        }

        public String processText(final Object instance, String value) {
            if (value == null) {
                return null;
            }
            if (fromClient) {
                // Replace non-breaking spaces by regular spaces and strip null characters
                value = value.replace('\u00a0', ' ').replace("\0", "");
                value = applyTrim(value);
                return applyTextFromClient(value);
            } else {
                return applyTextToClient(instance, value);
            }
        }

        /**
         * Keyed by the processed value, so a later lookup of the same input hits only where
         * processing returned the input itself (ArrayList, arrays, Properties, beans and other
         * objects), not where a copy was made.
         */
        public void setVisited(final Pair<Object, JsonNode> result) {
            visited.put(result.getFirst(), result);
        }

        public Pair<Object, JsonNode> visited(final Object instance) {
            return visited.get(instance);
        }

        public Context with(final Method method) {
            if (method == null) {
                return this;
            }
            final boolean richText = method.isAnnotationPresent(RawText.class);
            final TrimMode trim = richText ? TrimMode.NONE : TrimMode.BOTH;
            final TextMode text = richText ? TextMode.RAW : TextMode.PLAIN;
            return new Context(conversionContext, root, pathFromRoot, fromClient, logJson, visited, trim, text);
        }

        /**
         * Uses the property's own modes; nulls there fall back to the defaults in the apply
         * methods.
         */
        public Context with(final Property<Object, Bean> property) {
            return new Context(conversionContext, root, pathFromRoot, fromClient, logJson, visited, property.getTrimMode(), property.getTextMode());
        }

        public Context withLogJson(final boolean logJson) {
            return new Context(conversionContext, root, pathFromRoot, fromClient, logJson, visited, trimMode, textMode);
        }

        /**
         * Supplies the Spring BeanWrapper that the POJO branch of doProcess uses to read and write
         * properties.
         */
        public BeanWrapper wrap(final Object instance) {
            return conversionContext.wrap(instance);
        }

        /**
         * PLAIN escapes tags, DYNAMIC and RICH sanitize, and RAW matches no case so the text
         * passes unchanged; an empty or null handler result becomes null.
         */
        private String applyTextFromClient(String value) {
            if (value == null) {
                return value;
            }

            // Resolve the effective text mode
            final TextMode mode = ObjectHelper.defaultValue(textMode, TextMode.PLAIN);
            switch (mode) {
                case PLAIN:
                    value = richTextHandler.escapeTags(value);
                    break;
                case DYNAMIC:
                case RICH:
                    value = richTextHandler.sanitize(value);
                    break;
            }
            return value == null || value.isEmpty() ? null : value;
        }

        /**
         * Only RICH and DYNAMIC text is rewritten. The accessor comes from the Bean's
         * configuration when there is one; in the POJO branch the instance is a BeanWrapper, so
         * null is passed.
         */
        private String applyTextToClient(final Object instance, String value) {
            if (textMode == TextMode.RICH || textMode == TextMode.DYNAMIC) {
                ConfigurationAccessor accessor = null;
                if (instance instanceof Bean) {
                    final Configuration configuration = ConfigurationServiceLocal.getConfiguration((Bean) instance);
                    if (configuration != null) {
                        accessor = configurationHandler.getAccessor(configuration);
                    }
                }
                value = richTextHandler.replaceTagsByUrls(value, accessor);
            }
            return value;
        }

        /**
         * LEADING and TRAILING use Spring's whitespace trimming; with any mode, including NONE, an
         * empty result is returned as null.
         */
        private String applyTrim(String value) {
            if (value == null) {
                return value;
            }
            // Resolve the effective trim mode
            final TrimMode mode = ObjectHelper.defaultValue(trimMode, TrimMode.BOTH);
            switch (mode) {
                case BOTH:
                    value = value.trim();
                    break;
                case LEADING:
                    value = StringUtils.trimLeadingWhitespace(value);
                    break;
                case TRAILING:
                    value = StringUtils.trimTrailingWhitespace(value);
                    break;
                case NONE:
                    break;
            }
            return value.isEmpty() ? null : value;
        }
    }

    /**
     * Concatenated with the direction flag, giving "logJsontrue" or "logJsonfalse", so each
     * direction caches its own log node on a bean.
     */
    private final static String BEAN_ATTR_LOG_JSON = "logJson";
    /**
     * One lock shared by both action caches, so building the action map of any class is serialized
     * with every other.
     */
    private static final Object MUTEX = new Object();

    /**
     * Throwable properties which are not processed
     */
    private static final List<String> IGNORED_THROWABLE_PROPERTIES = Arrays.asList(
            "cause", "message", "localizedMessage", "internationalized",
            "stackTrace", "suppressed");

    /**
     * The instance is the owning Bean, the BeanWrapper in the POJO branch, or null for top-level
     * values; the name is the property name or null.
     */
    private interface ProcessingAction<T> {
        Pair<Object, JsonNode> process(final Context context,
                                       final Object instance,
                                       final String name,
                                       T value);
    }

    /**
     * In both directions the log holds the unmasked id: input is logged after the mask is removed,
     * output before the mask is applied.
     */
    private class IdAction implements ProcessingAction<Long> {
        @Override
        public Pair<Object, JsonNode> process(final Context context, final Object instance,
                                              final String name, final Long value) {
            Long result;
            JsonNode jsonNode;
            final IdMask idMask = applicationHandler.getIdMask();
            if (context.fromClient) {
                result = idMask.remove(value);
                jsonNode = context.logJson(result);
            } else {
                jsonNode = context.logJson(value);
                result = idMask.apply(value);
            }
            return Pair.create(result, jsonNode);
        }
    }

    /**
     * Selected only for the exact class; subclasses satisfy isBasic and get NO_OP. From the client
     * the backing file is registered with the current request and the stream reopened; no log node
     * is ever produced.
     */
    private class InputStreamAction implements ProcessingAction<SerializableInputStream> {
        @Override
        public Pair<Object, JsonNode> process(final Context context,
                                              final Object instance, final String name,
                                              final SerializableInputStream stream) {
            if (context.fromClient) {
                try {
                    RequestContext.ensure().registerFile(stream.file());
                    stream.reOpen();
                } catch (final IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return Pair.create((Object) stream, null);
        }
    }

    private class NoOpAction implements ProcessingAction<Object> {
        @Override
        public Pair<Object, JsonNode> process(final Context context,
                                              final Object instance,
                                              final String name, final Object value) {
            // Leaves the value as it is and logs it whole.
            return Pair.create(value, context.logJson(value));
        }
    }

    /**
     * Recursion for non-leaf property values, pushing the property name so nested entity errors
     * report the full path.
     */
    private class RecursiveAction implements ProcessingAction<Object> {
        @Override
        public Pair<Object, JsonNode> process(final Context context, final Object instance,
                                              final String name, final Object value) {
            try {
                context.pathFromRoot.addLast(name);
                return doProcess(value, context);
            } finally {
                // Popped in finally so the shared deque stays balanced for sibling properties even
                // when processing throws.
                context.pathFromRoot.removeLast();
            }
        }
    }

    /**
     * From the client the log is built from the raw input, masked by JsonConverter for this owner
     * and name; to the client it is built from the processed output.
     */
    private class TextAction implements ProcessingAction<String> {
        @Override
        public Pair<Object, JsonNode> process(final Context context, final Object instance,
                                              final String name, final String value) {
            JsonNode jsonNode;
            String result;
            if (context.fromClient) {
                jsonNode = context.logJson(JsonConverter.mask(instance, name, value));
                result = context.processText(instance, value);
                // Registers device confirmations
                if ("confirmationPassword".equals(name)) {
                    if (deviceConfirmationService.isDeviceConfirmation(value)) {
                        deviceConfirmationService.registerFeedback(value);
                    }
                }
            } else {
                result = context.processText(instance, value);
                jsonNode = context.logJson(JsonConverter.mask(instance, name, result));
            }
            return Pair.create(result, jsonNode);
        }
    }

    /**
     * Single stateless instances, stored as values in the per-class action caches.
     */
    private IdAction ID = new IdAction();
    private TextAction TEXT = new TextAction();
    private InputStreamAction INPUT_STREAM = new InputStreamAction();
    private RecursiveAction RECURSIVE = new RecursiveAction();
    private NoOpAction NO_OP = new NoOpAction();

    /**
     * Runtime class to property name to action, filled once per class by getPojoActions.
     */
    private Map<Class<?>, Map<String, ProcessingAction<?>>> pojoActions = new ConcurrentHashMap<>();
    /**
     * Bean class to property to action, filled once per class by getBeanActions.
     */
    private Map<Class<? extends Bean>, Map<Property<?, ?>, ProcessingAction<?>>> beanActions = new ConcurrentHashMap<>();

    @Autowired
    private ApplicationHandler applicationHandler;
    @Autowired
    private RichTextHandler richTextHandler;
    @Autowired
    private JsonConverter jsonConverter;
    @Autowired
    @Lazy
    private DeviceConfirmationServiceLocal deviceConfirmationService;

    @Override
    @SuppressWarnings("unchecked")
    public <T> Pair<T, JsonNode> processFromClient(final T object, final boolean returnJson) {
        final IdentityHashMap<Object, Pair<Object, JsonNode>> visited = new IdentityHashMap<>();
        final Context context = new Context(InvocationContext.getConversionContext(), object, true, returnJson, visited);
        return (Pair<T, JsonNode>) doProcess(object, context);
    }

    @Override
    public Pair<Object[], JsonNode> processMethodParameters(final Method method, final Object[] objects, final boolean returnJson) {
        if (CollectionHelper.isEmpty(objects)) {
            return null;
        }
        final Object[] result = new Object[objects.length];
        final ArrayNode logges = returnJson ? jsonConverter.getObjectMapper().createArrayNode() : null;
        final InvocationContext.ConversionContext conversionContext = InvocationContext.getConversionContext();
        final IdentityHashMap<Object, Pair<Object, JsonNode>> visited = new IdentityHashMap<>();
        final Deque<String> pathFromRoot = new ArrayDeque<>();
        Context context;
        Pair<Object, JsonNode> processed;
        final Parameter[] parameters = method.getParameters();
        for (int i = 0; i < parameters.length; i++) {
            final Parameter currentParameter = parameters[i];
            // @RawText on a parameter turns off trimming and escaping for that argument, as with()
            // does for getters.
            final boolean isRawText = currentParameter.isAnnotationPresent(RawText.class);
            final boolean isSensitiveParameter = currentParameter.isAnnotationPresent(MaskValueInLog.class);
            final TrimMode trim = isRawText ? TrimMode.NONE : TrimMode.BOTH;
            final TextMode text = isRawText ? TextMode.RAW : TextMode.PLAIN;
            context = new Context(conversionContext, null, pathFromRoot, true, returnJson, visited, trim, text);
            processed = doProcess(objects[i], context);// We'll allow null instances for parameters
            Object processedValue = processed == null ? null : processed.getFirst();
            // For @MaskValueInLog parameters the processed string, after trimming and escaping, is
            // checked as a device confirmation.
            if (isSensitiveParameter){
                if (processedValue instanceof String && deviceConfirmationService.isDeviceConfirmation(processedValue.toString())){
                    deviceConfirmationService.registerFeedback(processedValue.toString());
                }
            }
            result[i] = processedValue;
            if (returnJson) {
                // Keeps log position i aligned with parameter i; Jackson stores a null argument's
                // entry as a JSON null node.
                logges.add(processed == null ? null : processed.getSecond());
            }
        }
        if (returnJson) {
            // Masking runs on the whole array after every parameter is logged, so the positions
            // still match the parameters.
            processSensitiveMethodParameters(method, logges);
        }
        // A single-parameter method logs its lone node instead of a one-element array, already
        // masked by the call above.
        final JsonNode jsonNode = logges == null ? null : logges.size() == 1 ? logges.get(0) : logges;
        return Pair.create(result, jsonNode);
    }

    @Override
    public <T> Pair<T, JsonNode> processMethodResult(Method method, T object, boolean returnJson) {
        // A masked CharSequence result skips text processing entirely and only its log is replaced
        // by the mask text.
        if (object instanceof CharSequence && method.isAnnotationPresent(MaskValueInLog.class)) {
            return Pair.create(object, returnJson ? new TextNode("****") : null);
        }
        return processToClient(object, returnJson);
    }

    @Override
    public JsonNode processSensitiveMethodParameters(Method method, JsonNode node) {
        if (node instanceof ArrayNode) {
            final ArrayNode arrayNode = (ArrayNode) node;
            final Parameter[] parameters = method.getParameters();
            for (int i = 0; i < method.getParameterCount(); i++){
                if (parameters[i].isAnnotationPresent(MaskValueInLog.class)
                        && !(arrayNode.get(i) instanceof NullNode)){
                    arrayNode.set(i, new TextNode("****"));
                }
            }
        }

        return node;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Pair<T, JsonNode> processToClient(final T object, final boolean returnJson) {
        final IdentityHashMap<Object, Pair<Object, JsonNode>> visited = new IdentityHashMap<>();
        final Context context = new Context(InvocationContext.getConversionContext(), object, false, returnJson, visited);
        return (Pair<T, JsonNode>) doProcess(object, context);
    }

    @Override
    public void restore(final Object... objects) {
        if (CollectionHelper.isEmpty(objects)) {
            return;
        }
        Arrays.asList(objects).forEach(this::doRestore);
    }

    /**
     * String and Long are tested before isBasic so they get their own actions even if isBasic
     * would accept them; anything not basic is handed back to doProcess.
     */
    private ProcessingAction<?> action(final Class<?> type) {
        if (String.class.equals(type)) {
            return TEXT;
        } else if (Long.class.equals(type) || long.class.equals(type)) {
            return ID;
        } else if (SerializableInputStream.class.equals(type)) {
            return INPUT_STREAM;
        } else if (isBasic(type)) {
            return NO_OP;
        } else {
            return RECURSIVE;
        }
    }

    /**
     * A null node means logging is off; a null pair is logged as JSON null. The node is expected
     * to be an array.
     */
    private void add(final JsonNode jsonNode, final Pair<?, JsonNode> pair) {
        if (jsonNode != null) {
            ((ArrayNode) jsonNode).add(pair == null ? NullNode.getInstance() : pair.getSecond());
        }
    }

    /**
     * Null property values are skipped and not logged. A value is written back only when the
     * action returned a different reference, compared by identity.
     */
    private void applyActions(final Bean bean, final Context context, final ObjectNode jsonNode) {
        for (final Map.Entry<Property<?, ?>, ProcessingAction<?>> e : getBeanActions(context, bean).entrySet()) {
            final Property property = e.getKey();
            final ProcessingAction action = e.getValue();
            final Object propertyValue = bean.get(property);
            if (propertyValue == null) {
                continue;
            }
            final String name = property.getName();
            final Pair<Object, JsonNode> pair = action.process(context.with(property), bean, name, propertyValue);
            final Object value = pair == null ? null : pair.getFirst();
            if (propertyValue != value) {
                bean.set(property, value);
            }
            final JsonNode logged = pair == null ? null : pair.getSecond();
            set(jsonNode, name, property.getType(), logged);
        }
    }

    /**
     * Central dispatcher: leaves go straight to their action, containers and objects are walked,
     * and each non-leaf result is cached in the visited map before returning.
     */
    private Pair<Object, JsonNode> doProcess(final Object object, final Context context) {
        if (object == null) {
            return null;
        }
        final boolean fromClient = context.fromClient;
        final Class<?> type = object.getClass();
        // Leaf values return here, before the visited lookup, and are never cached.
        if (isBasic(type)) {
            return ((ProcessingAction) action(type)).process(context, null, null, object);
        } else if (object instanceof SimpleEntity && !fromClient) {
            final String path = " for root class " + context.root.getClass().getName() +
                    ", path: " + StringHelper.join(context.pathFromRoot, ".");
            throw new IllegalArgumentException("Entity is not expected here, but got " + type.getName()
                    + path);
        }

        final Pair<Object, JsonNode> visitedResult = context.visited(object);
        if (visitedResult != null) {
            return visitedResult;
        }

        ObjectNode objectLog = null;
        ArrayNode arrayLog = null;
        JsonNode log = null;
        Object value = null;
        if (object instanceof Page) {
            final Page<?> source = (Page<?>) object;
            // We'll modify the page items, so change the Page itself
            final PageImpl target = new PageImpl(source);
            final Pair<Object, JsonNode> items = doProcess(target.getPageItems(), context);
            if (items != null) {
                target.setPageItems((List<Object>) items.getFirst());
                log = items.getSecond();
            }
            value = target;
        } else if (object instanceof List) {
            // An ArrayList is changed in place; any other List is copied, so the result may be a
            // different object. Null elements stay as null slots logged as JSON null.
            final ArrayList list = object instanceof ArrayList ? (ArrayList) object : new ArrayList<Object>((List<Object>) object);
            arrayLog = context.logJsonArray();
            log = arrayLog;
            for (final ListIterator iterator = list.listIterator(); iterator.hasNext(); ) {
                final Object listValue = iterator.next();
                final Pair<Object, JsonNode> processed = doProcess(listValue, context);
                add(arrayLog, processed);
                iterator.set(processed == null ? null : processed.getFirst());
            }
            value = list;
        } else if (object instanceof Iterable) {
            final Iterable objects = (Iterable) object;
            arrayLog = context.logJsonArray();
            log = arrayLog;
            // Keep the items order
            AbstractCollection target = objects instanceof Set ? new LinkedHashSet() : new ArrayList();
            for (final Object iterable : objects) {
                final Pair<Object, JsonNode> processed = doProcess(iterable, context);
                if (processed != null) {
                    add(arrayLog, processed);
                    target.add(processed.getFirst());
                }
            }
            value = target;
        } else if (object instanceof Properties) {
            // Properties are kept untouched
            value = object;
        } else if (object instanceof Map) {
            final Map source = (Map) object;
            // Always a new HashMap, so the result need not keep the source map's iteration order.
            // Keys are processed too and logged by their toString.
            final Map target = new HashMap();
            objectLog = context.logJsonObject();
            log = objectLog;
            for (final Iterator<Map.Entry> it = source.entrySet().iterator(); it.hasNext(); ) {

                final Map.Entry entry = it.next();
                // Entries whose processed key is null are skipped
                Pair<Object, JsonNode> processed = doProcess(entry.getKey(), context);
                final Object key = processed == null ? null : processed.getFirst();
                if (key != null) {
                    // Entries with a null value are dropped as well.
                    processed = doProcess(entry.getValue(), context);
                    if (processed != null) {
                        target.put(key, processed.getFirst());
                        set(objectLog, key.toString(), Object.class, processed.getSecond());
                    }
                }
            }
            value = target;
        } else if (type.isArray()) {
            // Arrays are rewritten in place; null items are kept and logged as JSON null without
            // calling doProcess.
            final int length = Array.getLength(object);
            arrayLog = context.logJsonArray();
            log = arrayLog;
            for (int i = 0; i < length; i++) {
                Object item = Array.get(object, i);
                Pair<Object, JsonNode> processed;
                if (item == null) {
                    processed = Pair.create(null, NullNode.getInstance());
                } else {
                    processed = doProcess(item, context);
                }
                if (processed != null) {
                    Array.set(object, i, processed.getFirst());
                    add(arrayLog, processed);
                }
            }
            value = object;
        } else if (object instanceof Bean) {
            final Bean bean = (Bean) object;
            if (!fromClient) {
                // Removed only on the way to the client.
                bean.removeAttribute("stringFromVO");
            }
            if (bean instanceof QueryParameters && fromClient) {
                // Apply limits on query parameters
                QueryHelper.internalApplyMaxResults(context.conversionContext.getSessionData(), (QueryParameters) object);
            }
            // The log node is cached in a bean attribute
            final Boolean wasFromClient = (Boolean) bean.getAttribute("fromClient");
            final String logJsonAttr = BEAN_ATTR_LOG_JSON + fromClient;
            log = (JsonNode) bean.getAttribute(logJsonAttr);
            // Actions run only if no log is cached for this direction, the bean has a data
            // accessor, and it is new or was last processed the other way. A new client bean runs
            // and marks fromClient true; sent back it runs again because true XOR false is true;
            // sent from the client again it is skipped.
            if (log == null && bean.dataAccessor() != null && (wasFromClient == null || fromClient ^ wasFromClient)) {
                bean.setAttribute("fromClient", fromClient);
                // Apply the actions in the properties
                if (jsonConverter.beanIsSimpleLogNode(bean)) {
                    if (fromClient) {
                        applyActions(bean, context, null);
                        log = context.logJson(bean);
                    } else {
                        log = context.logJson(bean);
                        applyActions(bean, context, null);
                    }
                } else {
                    // Other beans get an object log built property by property through set.
                    objectLog = context.logJsonObject();
                    log = objectLog;
                    applyActions(bean, context, objectLog);
                }
                // Cached even when null, which happens when logging is off.
                bean.setAttribute(logJsonAttr, log);
            }
            // Create a backup of the bean before returning
            bean.backup();
            value = object;
        } else {
            final String packageName = type.getPackage().getName();
            // Only classes under the application's package prefix are walked; others are returned
            // unchanged and logged whole below.
            if (packageName.startsWith("org.alnovel")) {
                final Map<String, ProcessingAction<?>> actions = getPojoActions(context, object);
                objectLog = context.logJsonObject();
                log = objectLog;
                boolean processedIds = false;

                // RequestData must not be processed another time
                if (object instanceof RequestData){
                    processedIds = ((RequestData) object).isProcessedIds();
                }

                if (!processedIds) {
                    final BeanWrapper wrapper = context.wrap(object);
                    for (final Map.Entry<String, ProcessingAction<?>> e : actions.entrySet()) {
                        final String property = e.getKey();
                        final ProcessingAction action = e.getValue();

                        final Object propertyValue = wrapper.getPropertyValue(property);
                        if (propertyValue == null) {
                            continue;
                        }
                        final PropertyDescriptor descriptor = wrapper.getPropertyDescriptor(property);
                        // Text handling depends on the getter annotations
                        final Context newContext = context.with(descriptor.getReadMethod());

                        Pair<Object, JsonNode> pair = null;
                        // Only properties with a setter are processed; read-only ones get a null
                        // log, so they are absent from the object log.
                        if (descriptor.getWriteMethod() != null) {
                            pair = action.process(newContext, wrapper, property, propertyValue);
                            final Object processedValue = pair == null ? null : pair.getFirst();
                            // Written back only when the reference changed and the wrapper reports
                            // the property writable.
                            if (propertyValue != processedValue && wrapper.isWritableProperty(property)) {
                                wrapper.setPropertyValue(property, processedValue);
                            }
                        }
                        final JsonNode logged = pair == null ? null : pair.getSecond();
                        set(objectLog, property, wrapper.getPropertyType(property), logged);
                    }
                }
            }
            value = object;
        }
        // Fallback for values that built no log, such as Properties, foreign objects and beans
        // whose actions were skipped.
        if (log == null) {
            log = context.logJson(value);
        }

        final Pair<Object, JsonNode> result = Pair.create(value, log);
        // Cached under the processed value so repeated references to the same object return this
        // result.
        context.setVisited(result);
        return result;
    }

    /**
     * Recurses through beans (restore first, then each property value), iterables, object arrays
     * and both keys and values of maps; primitive arrays and other values are ignored.
     */
    private void doRestore(final Object object) {
        if (object instanceof Bean) {
            final Bean bean = (Bean) object;
            bean.restore();
            // Check nested structures
            bean.properties().forEach(property -> doRestore(bean.get(property)));
        } else if (object instanceof Iterable) {
            ((Iterable) object).forEach(this::doRestore);
        } else if (object instanceof Object[]) {
            Arrays.asList((Object[]) object).forEach(this::doRestore);
        } else if (object instanceof Map) {
            ((Map) object).forEach((k, v) -> {
                doRestore(k);
                doRestore(v);
            });
        }
    }

    /**
     * Built once per bean class from the first instance's properties while holding MUTEX, then
     * read from the concurrent map without locking.
     */
    private Map<Property<?, ?>, ProcessingAction<?>> getBeanActions(final Context context, final Bean bean) {
        final Class<? extends Bean> beanType = bean.getClass();
        Map<Property<?, ?>, ProcessingAction<?>> result = beanActions.get(beanType);
        if (result == null) {
            synchronized (MUTEX) {
                if (result == null) {
                    result = new HashMap<>();
                }
                final List<Property<?, ?>> currentProperties = (List) bean.properties();
                for (final Property<?, ?> property : currentProperties) {
                    result.put(property, action(property.getType()));
                }
                beanActions.put(beanType, result);
            }
        }
        return result;
    }

    /**
     * Built from Spring property descriptors, skipping properties without a getter, "class", and
     * the standard Throwable properties. The action follows the declared type, so an Object-typed
     * property holding a String gets RECURSIVE and doProcess classifies the runtime value again.
     */
    private Map<String, ProcessingAction<?>> getPojoActions(final Context context, final Object pojo) {
        final Class<? extends Object> type = pojo.getClass();
        Map<String, ProcessingAction<?>> result = pojoActions.get(type);
        if (result == null) {
            synchronized (MUTEX) {
                if (result == null) {
                    result = new HashMap<>();
                }
                final BeanWrapper wrapper = context.wrap(pojo);
                for (final PropertyDescriptor descriptor : wrapper.getPropertyDescriptors()) {
                    final String name = descriptor.getName();
                    if (descriptor.getReadMethod() == null || "class".equals(name)) {
                        continue;
                    }
                    if (pojo instanceof Throwable
                            && IGNORED_THROWABLE_PROPERTIES.contains(name)) {
                        continue;
                    }

                    final Class<?> propertyType = descriptor.getPropertyType();

                    result.put(name, action(propertyType));
                }
                pojoActions.put(type, result);
            }
        }
        return result;
    }

    /**
     * Types treated as leaves: those CoercionHelper understands, IDate implementations and any
     * SerializableInputStream.
     */
    private boolean isBasic(final Class<?> type) {
        return CoercionHelper.understands(type) || IDate.class.isAssignableFrom(type)
                || SerializableInputStream.class.isAssignableFrom(type);
    }

    private void set(final JsonNode jsonNode, final String property,
                     final Class<?> type, final JsonNode value) {
        // Writes only when logging is on, the value exists and is not JSON null, and JsonConverter
        // accepts it for that type; otherwise the property is simply absent from the object log.
        if (jsonNode != null && value != null && !value.isNull() && jsonConverter.useLogJsonAsProperty(value, type)) {
            final ObjectNode objectNode = (ObjectNode) jsonNode;
            objectNode.set(property, value);
        }
    }

}
