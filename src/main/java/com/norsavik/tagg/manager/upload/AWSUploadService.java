package com.norsavik.tagg.manager.upload;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.utils.StringUtils;

import java.io.File;

/**
 * Singleton holding the S3 client, credentials provider, configuration and TransferUtility. Each
 * getter builds its object on first use and reuses it afterwards.
 */
public class AWSUploadService {

    private AmazonS3Client s3Client;
    private CognitoCachingCredentialsProvider credentialsProvider;
    private ClientConfiguration clientConfiguration;
    private TransferUtility transferUtility;

    /**
     * The JVM initialises this holder on the first getInstance call, so the instance is created
     * lazily and only once without explicit locking.
     */
    private static class ClassHolder {
        private static AWSUploadService instance = new AWSUploadService();
    }

    private AWSUploadService() {

    }

    public static AWSUploadService getInstance() {
        return ClassHolder.instance;
    }

    /**
     * Returns the transfer id, or -1 when filePath is null or empty; in that case no upload starts
     * and the listener is never attached.
     */
    public int uploadFile(String keyName, String filePath, TransferListener listener) {
        int result = -1;
        if(!StringUtils.isNullOrEmpty(filePath)) {
            File file = new File(filePath);
            // Uses the application object, so the cached TransferUtility does not keep a
            // short-lived context alive.
            TransferObserver observer = getTransferUtility(MyApplication.app).upload("example-bucket", keyName, file);
            observer.setTransferListener(listener);
            result = observer.getId();
        }
        return result;
    }

    /**
     * Gets an instance of CognitoCachingCredentialsProvider which is
     * constructed using the given Context.
     *
     * @param context An Context instance.
     * @return A default credential provider.
     */
    private CognitoCachingCredentialsProvider getCredentialsProvider(Context context) {
        // Built once. Later calls ignore their context argument and return the cached provider.
        if (credentialsProvider == null) {
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    context.getApplicationContext(),
                    "YOUR_IDENTITY_POOL_ID",
                    Regions.US_EAST_1);
        }

        return credentialsProvider;
    }

    /**
     * Gets an instance of a S3 client which is constructed using the given
     * Context.
     *
     * @param context An Context instance.
     * @return A default S3 client.
     */
    public AmazonS3Client getS3Client(Context context) {
        // The endpoint is set only when the client is first built. Later calls return the same
        // client unchanged.
        if (s3Client == null) {
            s3Client = new AmazonS3Client(
                    getCredentialsProvider(context.getApplicationContext()),
                    getClientConfiguration());
            //Set the region of your S3 bucket
            s3Client.setEndpoint("s3-us-west-2.amazonaws.com");
        }
        return s3Client;
    }

    /**
     * Gets the shared client configuration, creating it on first use.
     *
     * @return A default client configuration.
     */
    public ClientConfiguration getClientConfiguration() {
        if(clientConfiguration == null) {
            clientConfiguration = new ClientConfiguration();
            clientConfiguration.setMaxErrorRetry(1);
        }
        return clientConfiguration;
    }

    /**
     * Gets an instance of the TransferUtility which is constructed using the
     * given Context
     *
     * @param context
     * @return a TransferUtility instance
     */
    public TransferUtility getTransferUtility(Context context) {
        if (transferUtility == null) {
            // The first call also creates the S3 client, configuration and credentials provider if
            // they do not exist yet.
            transferUtility = new TransferUtility(getS3Client(context.getApplicationContext()), context.getApplicationContext());
        }
        return transferUtility;
    }

    /**
     * Cancels every transfer of the given type held by the shared TransferUtility, not just the
     * latest upload.
     */
    public void cancelAllTask(TransferType type) {
        getTransferUtility(MyApplication.app).cancelAllWithType(type);
    }
}
