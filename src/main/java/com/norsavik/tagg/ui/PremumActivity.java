/*
 * Shows a premium upgrade screen backed by the platform's in-app billing service. onCreate binds
 * to the billing service in package com.android.vending, and the connection callbacks set or clear
 * mService. The upgrade button then queries details for one in-app product on a background thread,
 * and the close button simply finishes. onDestroy unbinds only while a service reference is held.
 */
package com.norsavik.tagg.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.utils.IabHelper;
import com.norsavik.tagg.R;
import com.norsavik.tagg.ui.framework.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PremumActivity extends BaseActivity implements View.OnClickListener {
    ImageView mClose;
    LinearLayout mUpgrade;
    IInAppBillingService mService;
    IabHelper mHelper;
    private String mBase64PublicKey = "BASE64_PUBLIC_KEY_PLACEHOLDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premum);
        initUis();
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the bind intent explicit, which bindService requires on newer
        // platform versions.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);



    }

    private void testConnection(){
        // A tap before onServiceConnected, or after a disconnect, returns without querying.
        if (mService == null) return;
        final ArrayList<String> skuList = new ArrayList<String>();
        skuList.add("com.norsavik.tagg.good1");
        // getSkuDetails is a blocking binder call, so it runs on a new thread for each tap rather
        // than on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList(
                        "ITEM_ID_LIST", skuList);
                try {
                    // The arguments are billing API version 3, this app's package and the in-app
                    // product type; the bundle carries the requested product ids under
                    // ITEM_ID_LIST.
                    Bundle skuDetails = mService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
                    int response = skuDetails.getInt("RESPONSE_CODE");
                    // Response code 0 means success, and DETAILS_LIST then holds one JSON string
                    // per known product.
                    if (response == 0) {
                        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                        for (String thisResponse : responseList) {
                            try {
                                JSONObject object = new JSONObject(thisResponse);
                            } catch (JSONException e) {

                            }
                        }
                    }
                } catch (RemoteException e) {

                }
            }
        }).start();
    }

    /**
     * The callbacks run on the main thread and are the only code here that writes mService.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    @Override
    public void handleStateSendMessage(Message msg) {

    }

    private void initUis() {
        mClose = (ImageView) findViewById(R.id.premum_close);
        mUpgrade = (LinearLayout) findViewById(R.id.premum_upgrade);
        mClose.setOnClickListener(this);
        mUpgrade.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.premum_close:
                PremumActivity.this.finish();
                break;
            case R.id.premum_upgrade:
                testConnection();
                break;
        }
    }

}
