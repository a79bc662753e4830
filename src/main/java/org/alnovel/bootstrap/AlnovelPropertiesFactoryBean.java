/*
 * Builds the AlnovelProperties object from a base properties file, an optional local override file
 * beside it, and cluster environment variables. createInstance calls readProperties, which
 * resolves the file name through the system property and loads it from the classpath or the file
 * system with doReadProperties. It then merges the -local variant on top and forces the hazelcast
 * cluster handler when any cluster variable is set. The result is wrapped together with a map
 * holding the %t and %w values.
 */
package org.alnovel.bootstrap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import javax.servlet.ServletContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;

/**
 * A factory bean which reads the Alnovel properties file, plus its optional local overrides.
 */
public class AlnovelPropertiesFactoryBean extends AbstractFactoryBean<AlnovelProperties> {

    public static final String CLUSTER_K8S_DNS = "CLUSTER_K8S_DNS";
    public static final String CLUSTER_AWS_TAG = "CLUSTER_AWS_TAG";
    public static final String CLUSTER_GCP_LABEL = "CLUSTER_GCP_LABEL";
    public static final String CLUSTER_MULTICAST = "CLUSTER_MULTICAST";
    public static final String CLUSTER_TCPIP = "CLUSTER_TCPIP";
    /**
     * The list fixes the order in which getClusterEnv checks the variables, and it cannot be
     * modified.
     */
    public static final List<String> CLUSTER_ENV = Collections.unmodifiableList(Arrays.asList(
            CLUSTER_K8S_DNS, CLUSTER_AWS_TAG, CLUSTER_GCP_LABEL, CLUSTER_MULTICAST, CLUSTER_TCPIP));

    public static final String ALNOVEL_PROPERTIES = "alnovel.properties";
    private static final Logger LOG = LogManager.getLogger(AlnovelPropertiesFactoryBean.class);

    public static Map<String, String> getClusterEnv() {
        // Keeps only variables whose value is not blank and maps each name to its value. For
        // example, with only CLUSTER_TCPIP set the map has that single entry, and with none set it
        // is empty.
        return CLUSTER_ENV.stream().filter(var -> StringHelper.isNotBlank(System.getenv(var))).collect(Collectors.toMap(var -> var, System::getenv));
    }

    /**
     * Get alnovel.properties full file name. First check the system property 'alnovel.properties' or return default
     */
    public static String getAlnovelPropertiesFileName(String defaultValue) {
        // The system property wins over the default. An existing file yields its absolute path.
        // Any other name is treated as a classpath resource with a leading slash, e.g.
        // "alnovel.properties" becomes "/alnovel.properties".
        String fileName;
        try {
            fileName = System.getProperty(ALNOVEL_PROPERTIES, defaultValue);
        } catch (Throwable e) {
            fileName = defaultValue;
        }
        File f = new File(fileName);
        if (f.exists() && f.isFile()) {
            return f.getAbsolutePath();
        }
        return "/" + StringHelper.removeStart(fileName, "/");
    }

    /**
     * Default name, used when no system property overrides it.
     */
    private String propertiesFile = ALNOVEL_PROPERTIES;

    public AlnovelPropertiesFactoryBean() {
    }

    public AlnovelPropertiesFactoryBean(String filename) {
        setPropertiesFile(filename);
    }

    @Override
    public Class<?> getObjectType() {
        return AlnovelProperties.class;
    }

    public String getPropertiesFile() {
        return propertiesFile;
    }

    public void setPropertiesFile(String propertiesFile) {
        this.propertiesFile = propertiesFile;
    }

    @Override
    protected AlnovelProperties createInstance() throws Exception {
        final Properties properties = readProperties();
        final Map<String, Object> params = new HashMap<>();
        // %t always maps to the JVM temp directory, whether or not a servlet context exists.
        final String tmpdir = System.getProperty("java.io.tmpdir");
        params.put("%t", tmpdir);
        // With no servlet container, %w becomes tmpdir plus "/alnovel4". For example, "/tmp" gives
        // "/tmp/alnovel4".
        if (servletContext == null) {
            params.put("%w", tmpdir + "/alnovel4");
        } else {
            params.put("%w", servletContext.getRealPath("/"));
        }
        return new AlnovelProperties(properties, params);
    }

    private Pair<Properties, String> doReadProperties(String propertiesFile) throws IOException {
        InputStream stream = null;
        String source = null;
        final File file = new File(propertiesFile);
        // The classpath is tried first, and the same name is also resolved as a URL so the log can
        // show where it was found.
        stream = getClass().getResourceAsStream(propertiesFile);
        final URL resourceURL = getClass().getResource(propertiesFile);
        // An existing file on disk is used only when the classpath has nothing. A null return
        // means neither source has the name, and readProperties decides how to report that.
        if (stream == null && file.exists() && file.isFile()) {
            // Maybe it's as absolute file name
            stream = new FileInputStream(file);
            source = file.getAbsolutePath();
        } else if (stream == null) {
            return null;
        } else {
            source = resourceURL.toString();
        }

        final Properties props = new Properties();
        // Reads as UTF-8 instead of the ISO-8859-1 that Properties.load(InputStream) assumes;
        // try-with-resources closes the underlying stream.
        try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            props.load(reader);
        }
        return Pair.create(props, source);
    }

    private Properties readProperties() throws IOException {
        final String propertiesFile = getAlnovelPropertiesFileName(this.propertiesFile);

        final Pair<Properties, String> pair = doReadProperties(propertiesFile);

        if (pair == null) {
            // The default name gets a setup hint pointing at the release template, while any other
            // name just reports the missing path.
            if (propertiesFile.equals("/alnovel.properties")) {
                throw new IOException("File WEB-INF/classes/" + StringHelper.removeStart(propertiesFile, "/") + " not found. Did you forget to copy alnovel-release.properties to alnovel.properties to setup your database?");
            } else {
                throw new FileNotFoundException(propertiesFile);
            }
        }

        LOG.info("Alnovel properties read from {}", pair.getSecond());

        final Properties result = pair.getFirst();

        // The local name swaps every ".properties", e.g. "/alnovel.properties" becomes
        // "/alnovel-local.properties". The file is optional, and its keys override the base file.
        final Pair<Properties, String> localPair = doReadProperties(propertiesFile.replace(".properties", "-local.properties"));

        if (localPair != null) {
            LOG.info("Alnovel local overrides read from {}", localPair.getSecond());
            // putAll lets local entries replace same-named base entries and also add new ones.
            result.putAll(localPair.getFirst());
        }

        // Cluster environment variables override any alnovel.clusterHandler set in either file.
        if (!getClusterEnv().isEmpty()) {
            result.setProperty("alnovel.clusterHandler", "hazelcast");
        }
        return result;
    }

    /**
     * Optional, so it is absent outside a servlet container, which sends createInstance to the
     * temp-directory fallback for %w.
     */
    @Autowired(required = false)
    private ServletContext servletContext;

}
