// Stand-in for the AWS SDK's S3 TransferUtility. The served one (aws-android-sdk-s3 2.2.9) only queues
// the upload for its own TransferService, which must be started as an Android service and signs with
// credentials fetched from Cognito over the network; neither runs here. This one PUTs the file to the
// server replacement at http://<Constants.appRootPath>/upload/<key> on a thread of its own and reports
// state and progress to the observer's listener on the main thread, as the SDK does.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3Client;
import com.norsavik.tagg.commondef.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
	private static final AtomicInteger nextId = new AtomicInteger(1);

	private final Map<Integer, TransferObserver> transfers = new ConcurrentHashMap<Integer, TransferObserver>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public TransferUtility(AmazonS3Client s3, Context context) {
	}

	/** Starts the upload of file under key; the bucket has no meaning for the server replacement. */
	public TransferObserver upload(String bucket, final String key, final File file) {
		final TransferObserver observer = new TransferObserver(nextId.getAndIncrement());
		transfers.put(observer.getId(), observer);
		new Thread(new Runnable() {
			@Override
			public void run() {
				put(observer, key, file);
			}
		}, "transfer-" + observer.getId()).start();
		return observer;
	}

	/** Cancels every transfer that has not ended; each reports CANCELED. */
	public void cancelAllWithType(TransferType type) {
		for (TransferObserver observer : transfers.values()) {
			synchronized (observer) {
				if (observer.state == TransferState.WAITING || observer.state == TransferState.IN_PROGRESS) {
					setState(observer, TransferState.CANCELED);
				}
			}
		}
	}

	private void put(TransferObserver observer, String key, File file) {
		if (!setStateUnlessCanceled(observer, TransferState.IN_PROGRESS)) {
			return;
		}
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			long total = file.length();
			in = new FileInputStream(file);
			conn = (HttpURLConnection) new URL("http://" + Constants.appRootPath + "/upload/" + key).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
			String contentType = URLConnection.guessContentTypeFromName(key);
			conn.setRequestProperty("Content-Type", contentType != null ? contentType : "application/octet-stream");
			conn.setFixedLengthStreamingMode(total);
			OutputStream out = conn.getOutputStream();
			byte[] buf = new byte[64 * 1024];
			long sent = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				if (observer.state == TransferState.CANCELED) {
					return;
				}
				out.write(buf, 0, n);
				sent += n;
				progress(observer, sent, total);
			}
			out.close();
			int code = conn.getResponseCode();
			if (code / 100 != 2) {
				throw new IOException("upload of " + key + " answered HTTP " + code);
			}
			setStateUnlessCanceled(observer, TransferState.COMPLETED);
		} catch (IOException e) {
			if (observer.state != TransferState.CANCELED) {
				error(observer, e);
				setStateUnlessCanceled(observer, TransferState.FAILED);
			}
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private boolean setStateUnlessCanceled(TransferObserver observer, TransferState state) {
		synchronized (observer) {
			if (observer.state == TransferState.CANCELED) {
				return false;
			}
			setState(observer, state);
			return true;
		}
	}

	private void setState(final TransferObserver observer, final TransferState state) {
		observer.state = state;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				TransferListener listener = observer.getListener();
				if (listener != null) {
					listener.onStateChanged(observer.getId(), state);
				}
			}
		});
	}

	private void progress(final TransferObserver observer, final long current, final long total) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				TransferListener listener = observer.getListener();
				if (listener != null) {
					listener.onProgressChanged(observer.getId(), current, total);
				}
			}
		});
	}

	private void error(final TransferObserver observer, final Exception e) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				TransferListener listener = observer.getListener();
				if (listener != null) {
					listener.onError(observer.getId(), e);
				}
			}
		});
	}
}
