// Stand-in for the AWS SDK's S3 TransferListener (see TransferUtility): told of a transfer's state and progress.
package com.amazonaws.mobileconnectors.s3.transferutility;

public interface TransferListener {
	void onStateChanged(int id, TransferState state);

	void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

	void onError(int id, Exception ex);
}
