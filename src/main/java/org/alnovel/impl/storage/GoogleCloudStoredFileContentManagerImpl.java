/*
 * Keeps stored file content as Google Cloud Storage blobs, whose metadata and key are the text
 * bucket/name held on the StoredFile entity. initialize loads service account credentials from the
 * configured file, builds the Storage client and verifies that the default bucket and one bucket
 * per storage directory exist. Each new blob gets a random UUID name in the bucket named by the
 * storage directory, or in the default bucket when none is given. store, copy and remove only pick
 * or name the blob; the upload, server-side copy or deletion happens when the returned action is
 * confirmed.
 */
package org.alnovel.impl.storage;

import com.google.auth.oauth2.ServiceAccountCredentials;
import com.google.cloud.ReadChannel;
import com.google.cloud.WriteChannel;
import com.google.cloud.storage.BlobId;
import com.google.cloud.storage.BlobInfo;
import com.google.cloud.storage.Storage;
import com.google.cloud.storage.StorageOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.PostConstruct;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.alnovel.entities.utils.StoredFile;
import org.alnovel.model.StoredFileException;
import org.alnovel.server.utils.AlnovelProperties;
import org.alnovel.server.utils.IOHelper;
import org.alnovel.server.utils.SerializableInputStream;
import org.alnovel.utils.StringHelper;
import org.springframework.beans.factory.annotation.Autowired;

public class GoogleCloudStoredFileContentManagerImpl implements StoredFileContentManager {

    private static final Logger logger = LogManager.getLogger(GoogleCloudStoredFileContentManagerImpl.class);

    /**
     * credentialsFile is required; bucketName names the default bucket.
     */
    private static final String CREDENTIALS_FILE_PROPERTY = "credentialsFile";
    private static final String BUCKET_NAME_PROPERTY = "bucketName";

    @Autowired
    private AlnovelProperties alnovelProperties;

    // Initialized from properties
    private String defaultBucketName;
    private Storage storage;

    @Override
    public SaveStoredFileContentAction copy(final String dir, final Object from) {
        // The target blob id is chosen now so the action can expose its bucket/name text before
        // the copy runs.
        final BlobId to = this.newBlobId(dir);
        final String toMetadata = this.metadata(to);
        return new DelayedSaveStoredFileContentAction(toMetadata, toMetadata) {
            @Override
            public void confirm() {
                final BlobId fromBlobId = GoogleCloudStoredFileContentManagerImpl.this.blobId(from);
                final Storage.CopyRequest copyRequest = Storage.CopyRequest.newBuilder()
                        .setSource(fromBlobId)
                        .setTarget(to)
                        .build();
                // getResult waits until the copy completes, so confirm returns only once the
                // target blob is written.
                storage.copy(copyRequest).getResult();
            }
        };
    }

    @Override
    public String getKey(final StoredFile storedFile) throws StoredFileException {
        return (String) this.getMetadata(storedFile);
    }

    @Override
    public Object getMetadata(final StoredFile storedFile) throws StoredFileException {
        return storedFile.getMetadata();
    }

    @Override
    public SerializableInputStream open(final Object metadata) {
        // The reader is closed when this block exits, so forceCopyToFile must pull the whole blob
        // into a temporary file before the stream is returned.
        try (ReadChannel reader = storage.reader(this.blobId(metadata))) {
            final InputStream in = Channels.newInputStream(reader);
            final SerializableInputStream result = new SerializableInputStream(in);
            result.forceCopyToFile();
            return result;
        } catch (final Exception e) {
            throw new StoredFileException(String.format("Error retrieving file from %s", metadata), e);
        }
    }

    @Override
    public StoredFileContentAction remove(final Object metadata) {
        // Delay the removal until the action is confirmed
        return new DelayedStoredFileContentAction() {
            @Override
            public void confirm() {
                // delete reports a missing blob by returning false, which is ignored here.
                storage.delete(blobId(metadata));
            }
        };
    }

    @Override
    public boolean requiresPersistentStoredFileToSetMetadata() {
        return false;
    }

    @Override
    public void setMetadata(final StoredFile storedFile, final Object metadata) throws StoredFileException {
        storedFile.setMetadata((String) metadata);
    }

    @Override
    public SaveStoredFileContentAction store(final String dir, final SerializableInputStream in) {
        final BlobId blobId = this.newBlobId(dir);
        final BlobInfo blobInfo = BlobInfo.newBuilder(blobId).build();
        // Always throws, so each use ends the calling path with a StoredFileException naming the
        // target bucket/name.
        final Consumer<Exception> throwError = error -> {
            throw new StoredFileException(String.format("Error storing from stream to '%s'", this.metadata(blobId)), error);
        };

        try {
            // The content stays in the stream's temporary file until confirm uploads it; if that
            // file cannot be obtained, the catch below raises the error.
            final File tmpFile = in.file();
            return new SaveStoredFileContentAction() {
                @Override
                public void cancel() {
                    // Close the stream and delete the temporary file
                    IOHelper.close(in);
                    tmpFile.delete();
                }

                @Override
                public void confirm() {
                    // Closing the channel at the end of the try completes the upload; the stream
                    // and temporary file are released in finally whether it succeeds or fails.
                    try (WriteChannel writer = storage.writer(blobInfo); final OutputStream out = Channels.newOutputStream(writer)) {
                        IOUtils.copy(in, out);
                    } catch (final IOException e) {
                        // Only IOException is wrapped here; other exceptions from the upload
                        // propagate as they are.
                        throwError.accept(e);
                    } finally {
                        IOHelper.close(in);
                        tmpFile.delete();
                    }
                }

                @Override
                public String key() {
                    return (String) this.metadata();
                }

                @Override
                public Object metadata() {
                    return GoogleCloudStoredFileContentManagerImpl.this.metadata(blobId);
                }
            };
        } catch (final Exception e) {
            // Could not copy the input stream to a temporary file
            throwError.accept(e);
            // Not reachable, but needed for compilation.
            return null;
        }
    }

    @Override
    public boolean supportStorageDirectories() {
        return true;
    }

    @Override
    public void testConnection() throws StoredFileException {
        // Listing the default bucket makes a request with the configured credentials, so an
        // unusable client or bucket surfaces as an exception.
        storage.list(defaultBucketName).hasNextPage();
    }

    private BlobId blobId(final Object fullPath) {
        // Splits the metadata at "/": the first part is the bucket and the second the blob name,
        // e.g. docs/abc gives bucket docs and name abc.
        final List<String> list = StringHelper.split(fullPath.toString(), "/");
        return BlobId.of(list.get(0), list.get(1));
    }

    private void ensure(final String bucketName) {
        // Storage.get returns null for a bucket that does not exist, which stops initialization.
        if (storage.get(bucketName) == null) {
            throw new IllegalStateException("Google Cloud Storage bucket doesn't exist: " + bucketName);
        }
    }

    @PostConstruct
    private void initialize() throws IOException {
        // Read properties
        final Properties props = this.alnovelProperties.getStoredFileContentManagerProperties();
        final String credentialsFilePath = props.getProperty(CREDENTIALS_FILE_PROPERTY);
        // Unlike bucketName, the credentials file path has no fallback.
        if (credentialsFilePath == null) {
            throw new IllegalStateException("Missing google cloud storage's credentials file name");
        }
        final ServiceAccountCredentials credentials;
        try (InputStream credentialsIn = new FileInputStream(new File(credentialsFilePath))) {
            credentials = ServiceAccountCredentials.fromStream(credentialsIn);
        }
        storage = StorageOptions.newBuilder().setCredentials(credentials).build().getService();
        defaultBucketName = props.getProperty(BUCKET_NAME_PROPERTY);

        // Ensure the default bucket exists
        logger.info(String.format("Initializing content manager: <alias=%s, defaultBucketName=%s>",
                AlnovelProperties.getStoredFileContentManagerAlias(this.getClass().getName()),
                this.defaultBucketName));
        this.ensure(this.defaultBucketName);

        // Ensure the buckets of the storage directories exist
        StoredFileHandler.getStorageDirectories(this.alnovelProperties).forEach(this::ensure);
    }

    private String metadata(final BlobId id) {
        // Inverse of blobId: bucket docs and name abc give docs/abc.
        return id.getBucket() + '/' + id.getName();
    }

    private BlobId newBlobId(final String bucket) {
        // A blank storage directory falls back to the default bucket.
        return BlobId.of(StringHelper.isBlank(bucket) ? this.defaultBucketName : bucket, UUID.randomUUID().toString());
    }

}
