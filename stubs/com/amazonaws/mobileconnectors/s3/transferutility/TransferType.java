// Stand-in for the AWS SDK's S3 TransferType (see TransferUtility): the stand-in only uploads.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferType {
	UPLOAD
}
