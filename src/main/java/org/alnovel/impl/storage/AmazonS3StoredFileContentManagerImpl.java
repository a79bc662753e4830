package org.alnovel.impl.storage;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.model.S3Object;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.model.StoredFileException;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.IOHelper;
import org.alnovel.server.utils.PropertiesHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.Pair;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;

/**
 * Stored file content manager implementation that uses Amazon AWS S3 as the
 * backend.
 * <p>
 * Note that the storage directories are actually used as the bucket name
 * 
 * @see StoredFileContentManager
 *
 */
public class AmazonS3StoredFileContentManagerImpl implements
		StoredFileContentManager {

	/**
	 * Utility class to generate and parse object keys to/from a metadata string
	 *
	 */
	private static class S3ObjectDescriptor extends Pair<String, String> {

		private static final long serialVersionUID = 1L;

		/**
		 * Instantiate from a metadata string
		 */
		private S3ObjectDescriptor(String metadata) {
			// Metadata has the form bucket/key. StringUtils.split drops empty tokens, so a leading
			// slash still leaves the bucket first. Keys made by newDescriptor are UUIDs with no
			// slash, so parts[1] is the whole key. Metadata without a slash fails on the index
			// access.
			String[] parts = StringUtils.split(metadata, "/");
			setFirst(parts[0]);
			setSecond(parts[1]);
		}

		/**
		 * Instantiate with the true bucket name and the key
		 */
		private S3ObjectDescriptor(String trueBucketName, String key) {
			setFirst(trueBucketName);
			setSecond(key);
		}

		String bucketName() {
			return getFirst();
		}

		String key() {
			return getSecond();
		}

		/**
		 * Inverse of the string constructor, e.g. bucket docs and key abc give docs/abc.
		 */
		String metadata() {
			return bucketName() + "/" + key();
		}

	}

	private static final Logger logger = LogManager.getLogger(AmazonS3StoredFileContentManagerImpl.class);

	/**
	 * Keys in the stored file content manager properties. The region key may also carry a bucket
	 * suffix to give that bucket its own region.
	 */
	private static final String ACCESS_KEY_ID_PROPERTY = "accessKeyId";
	private static final String SECRET_ACCESS_KEY_PROPERTY = "secretAccessKey";
	private static final String BUCKET_NAME_PROPERTY = "bucketName";
	private static final String REGION_NAME_PROPERTY = "regionName";
	private static final String SERVICE_ENDPOINT_PROPERTY = "serviceEndpoint";
	private static final String SIGNIN_REGION_PROPERTY = "signinRegion";
	private static final String BUILDER_PREFIX = "builder.";
	private static final String CLIENT_PREFIX = "client.";

	@Autowired
	private AlnovelProperties alnovelProperties;

	/**
	 * Default bucket name
	 */
	private String defaultBucketName;
	/** The AmazonS3 instances by bucket name */
	private Map<String, AmazonS3> s3clientsMap = new HashMap<String, AmazonS3>();

	@Override
	public SaveStoredFileContentAction copy(String directory,
			Object sourceMetadata) {
		// Create the new object
		final S3ObjectDescriptor target = newDescriptor(directory);
		final String targetMetadata = target.metadata();

		return new DelayedSaveStoredFileContentAction(targetMetadata,
				targetMetadata) {

			@Override
			public void confirm() {
				// Copy the source to the target
				S3ObjectDescriptor source = toDescriptor((String) sourceMetadata);
				// The client of the source bucket also writes into the target bucket.
				s3Client(source).copyObject(source.bucketName(), source.key(),
						target.bucketName(), target.key());
			}
		};

	}

	@Override
	public String getKey(StoredFile file) throws StoredFileException {
		// The key is equals to the metadata
		return (String) getMetadata(file);
	}

	@Override
	public Object getMetadata(StoredFile file) throws StoredFileException {
		// Just return the stored file's metadata
		return file.getMetadata();
	}

	@Override
	public SerializableInputStream open(Object metadata) {
		// Any failure, including malformed metadata or an unknown bucket, is rethrown as
		// StoredFileException naming the metadata.
		try {
			// Load the object
			S3ObjectDescriptor descriptor = toDescriptor((String) metadata);
			S3Object object = s3Client(descriptor).getObject(
					descriptor.bucketName(), descriptor.key());
			// Copy the content to a file
			SerializableInputStream in = new SerializableInputStream(
					object.getObjectContent());
			in.forceCopyToFile();
			return in;
		} catch (Exception e) {
			// Wrap the exception
			throw new StoredFileException(String.format(
					"Error retrieving file from %s", metadata), e);
		}
	}

	@Override
	public StoredFileContentAction remove(Object metadata) {
		// Nothing is deleted until confirm; malformed metadata only fails at that point.
		return new DelayedStoredFileContentAction() {

			@Override
			public void confirm() {
				// Delete the object
				S3ObjectDescriptor descriptor = toDescriptor((String) metadata);
				s3Client(descriptor).deleteObject(descriptor.bucketName(),
						descriptor.key());
			}
		};
	}

	@Override
	public boolean requiresPersistentStoredFileToSetMetadata() {
		// The path is generated before the file is actually saved (or
		// persisted). So no additional information is needed at that point
		return false;
	}

	@Override
	public void setMetadata(StoredFile file, Object metadata)
			throws StoredFileException {
		// Just set the metadata
		file.setMetadata((String) metadata);
	}

	@Override
	public SaveStoredFileContentAction store(String directory,
			SerializableInputStream in) {
		// Create the object name
		final S3ObjectDescriptor descriptor = newDescriptor(directory);
		// newDescriptor runs before the try so the catch can name the target. The bucket is not
		// checked here, only when confirm calls s3Client.
		try {
			// Get the stream contents as a local file
			final File tmp = in.file();
			return new SaveStoredFileContentAction() {

				@Override
				public void cancel() {
					// Close the stream and delete the temporary file
					IOHelper.close(in);
					tmp.delete();
				}

				@Override
				public void confirm() {
					try {
						// Save the data
						s3Client(descriptor).putObject(
								descriptor.bucketName(), descriptor.key(), tmp);

					} finally {
						// Close the stream and delete the temporary file
						IOHelper.close(in);
						// The finally also runs when putObject throws, so the temporary file is
						// removed either way while the upload error still propagates.
						tmp.delete();
					}

				}

				@Override
				public String key() {
					// The metadata is the full descriptor
					return (String) metadata();
				}

				@Override
				public Object metadata() {
					return descriptor.metadata();
				}

			};
		} catch (Exception e) {
			throw new StoredFileException(String.format(
					"Error storing from stream to '%s'", descriptor.metadata()), e);
		}

	}

	@Override
	public boolean supportStorageDirectories() {
		// We use the storage directories as bucket names. So, they are actually
		// supported
		return true;
	}

	@Override
	public void testConnection() throws StoredFileException {
		try {
			// Just write and delete a test key
			AmazonS3 client = s3clientsMap.get(defaultBucketName);
			// Overwrites, then removes, any object already stored under write-test in the default
			// bucket.
			client.putObject(defaultBucketName, "write-test", "content");
			client.deleteObject(defaultBucketName, "write-test");
		} catch (Exception e) {
			throw new StoredFileException(
					"Error testing connection to Amazon S3", e);
		}
	}

	@PostConstruct
	private void initialize() {
		// Read the configuration
		Properties storedFileContentManagerProperties = alnovelProperties.getStoredFileContentManagerProperties();

		String accessKeyId = storedFileContentManagerProperties.getProperty(ACCESS_KEY_ID_PROPERTY);
		String secretAccessKey = storedFileContentManagerProperties.getProperty(SECRET_ACCESS_KEY_PROPERTY);

		String serviceEndpoint = storedFileContentManagerProperties.getProperty(SERVICE_ENDPOINT_PROPERTY);
		String signinRegion = storedFileContentManagerProperties.getProperty(SIGNIN_REGION_PROPERTY);

		Properties builderProperties = PropertiesHelper.getSubProperties(storedFileContentManagerProperties, BUILDER_PREFIX);
        Properties clientProperties = PropertiesHelper.getSubProperties(storedFileContentManagerProperties, CLIENT_PREFIX);

        // Blank directories resolve to this bucket in newDescriptor.
        defaultBucketName = storedFileContentManagerProperties.getProperty(BUCKET_NAME_PROPERTY);

		String regionName = storedFileContentManagerProperties.getProperty(REGION_NAME_PROPERTY);
		logger.info(String.format("Initializing content manager: <alias=%s, defaultBucketName=%s, defaultRegionName=%s>",
				AlnovelProperties.getStoredFileContentManagerAlias(getClass().getName()),
				defaultBucketName,
				regionName));

		AmazonS3ClientBuilder clientBuilder = AmazonS3ClientBuilder.standard()
				.withCredentials(new AWSStaticCredentialsProvider(new BasicAWSCredentials(accessKeyId, secretAccessKey)));

		// The endpoint override applies only when both endpoint and signing region are set; either
		// one alone is ignored.
		if (StringHelper.isNotBlank(serviceEndpoint) && StringHelper.isNotBlank(signinRegion)) {
            clientBuilder.setEndpointConfiguration(new AwsClientBuilder.EndpointConfiguration(serviceEndpoint, signinRegion));
		}

        // Each builder entry is set as a bean property on the client builder through Spring's
        // BeanWrapper, which converts the string value. An unknown name throws and stops
        // initialization. These run after the endpoint, so they can override it.
        if (!builderProperties.isEmpty()) {
            BeanWrapperImpl builder = new BeanWrapperImpl(clientBuilder);
            for (Map.Entry<Object, Object> entry : builderProperties.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    builder.setPropertyValue(key.toString(), value);
                }
            }
        }
        // A ClientConfiguration is attached only when client entries exist; otherwise the builder
        // keeps the SDK default.
        if (!clientProperties.isEmpty()) {
            ClientConfiguration clientConfiguration = new ClientConfiguration();

            BeanWrapperImpl configuration = new BeanWrapperImpl(clientConfiguration);
            for (Map.Entry<Object, Object> entry : clientProperties.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    configuration.setPropertyValue(key.toString(), value);
                }
            }
            clientBuilder.withClientConfiguration(clientConfiguration);
        }

		//Initialize default bucket
		initializeBucket(defaultBucketName, clientBuilder);

		//Initialize other buckets (storage directories)
		StoredFileHandler.getStorageDirectories(alnovelProperties).stream()
				.forEach(bucketName -> initializeBucket(bucketName, clientBuilder));
	}

	private void initializeBucket(String bucketName, AmazonS3ClientBuilder clientBuilder) {
		//Initialize specific region (if overridden)
		Properties storedFileContentManagerProperties = alnovelProperties.getStoredFileContentManagerProperties();
		// The bucket-specific key is tried first, e.g. regionName.invoices, then the plain
		// regionName. If both are blank, the builder's region stays as it was.
		String regionName = storedFileContentManagerProperties.getProperty(REGION_NAME_PROPERTY + "." + bucketName);
		if (StringHelper.isBlank(regionName)) {
			regionName = storedFileContentManagerProperties.getProperty(REGION_NAME_PROPERTY);
		}
		if (StringHelper.isNotBlank(regionName)) {
			clientBuilder.withRegion(regionName);
		}

		@SuppressWarnings("deprecation")
		AmazonS3 s3 = clientBuilder.build();
		try {
			//Try to create bucket if not exists
			if (!s3.doesBucketExistV2(bucketName)) {
				//Create bucket
				s3.createBucket(bucketName);
			} else {
				//Try to access bucket acl in order to test access
				s3.getBucketAcl(bucketName);
			}
			//Bucket was accessed and/or created without issues, so let's store the s3 instance for that bucket
			s3clientsMap.put(bucketName, s3);
		} catch (AmazonClientException e) {
			// Stays empty for client-side errors that carry no HTTP status.
			String message = "";
			if (e instanceof AmazonServiceException) {
				int code = ((AmazonServiceException) e).getStatusCode();
				try {
					// HttpStatus.valueOf throws IllegalArgumentException for codes Spring does not
					// know, which leads to the fallback message.
					HttpStatus status = HttpStatus.valueOf(code);
					switch (status) {
						case NOT_FOUND:
							message = "Bucket not found.";
							break;
						case FORBIDDEN:
							message = "Bucket not accessible. Possibly because the bucket name is not available (it must be unique for all users). Please select a different name and try again.";
							break;
						default:
							message = String.format("Service error (http status code=%s)", status);
					}
				} catch (IllegalArgumentException ex) {
					message = String.format("Unknown service error (code=%s)", code);
				}
			}
			throw new IllegalStateException(String.format("Error initializing S3 storage with bucket/region: %s/%s. %s",
					bucketName,
					regionName,
					message), e);
		}
	}

	private S3ObjectDescriptor newDescriptor(String directory) {
		// Each call gets a new random UUID key; a blank directory selects the default bucket.
		return new S3ObjectDescriptor(StringHelper.isBlank(directory) ? defaultBucketName : directory, UUID.randomUUID().toString());
	}

	private AmazonS3 s3Client(S3ObjectDescriptor descriptor) {
		String bucketName = descriptor.bucketName();
		AmazonS3 client = s3clientsMap.get(bucketName);
		// Buckets not set up in initialize are rejected here rather than created on demand.
		if (client == null) {
			throw new IllegalArgumentException("Unknown bucket: "+bucketName+". " +
					"Please check the configuration in alnovel.properties");
		}
		return client;
	}

	private S3ObjectDescriptor toDescriptor(String metadata) {
		return new S3ObjectDescriptor(metadata);
	}

}
