// Stand-in for the AWS SDK's S3 client (aws-android-sdk-s3 is served but cannot reach S3 or Cognito
// here, and its TransferUtility uploads only through its own TransferService): the members
// AWSUploadService calls. It replaces aws-android-sdk-s3 on the class path; aws-android-sdk-core stays.
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;

public class AmazonS3Client {

	public AmazonS3Client(AWSCredentialsProvider credentialsProvider, ClientConfiguration clientConfiguration) {
	}

	/** Not used: the stand-in TransferUtility sends files to the server replacement (Constants.appRootPath). */
	public void setEndpoint(String endpoint) {
	}
}
