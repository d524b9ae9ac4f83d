// Stand-in for the AWS SDK's S3 TransferState (see TransferUtility): the states the stand-in reports.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
	WAITING, IN_PROGRESS, COMPLETED, CANCELED, FAILED
}
