// Stand-in for the AWS SDK's S3 TransferObserver (see TransferUtility): one transfer, whose reports go
// to the listener set at the time they arrive.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {
	private final int id;
	private volatile TransferListener listener;
	volatile TransferState state = TransferState.WAITING;

	TransferObserver(int id) {
		this.id = id;
	}

	public void setTransferListener(TransferListener listener) {
		this.listener = listener;
	}

	public int getId() {
		return id;
	}

	TransferListener getListener() {
		return listener;
	}
}
