/*
 * When the instance ID token rotates, requests a fresh GCM token for the configured sender with
 * the GCM scope and hands it to SNSManager for storage. If getToken throws IOException, only the
 * trace is printed and nothing is stored.
 */
package com.zalvono.dsrouter.sns;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

import java.io.IOException;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Called if InstanceID token is updated; fetches the new token and stores it.
     */
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        try {
            String regId = InstanceID.getInstance(this).getToken("YOUR_GCM_SENDER_ID",
                    GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
            SNSManager snsManager = new SNSManager(this);
            snsManager.storeRegistrationId(this, regId);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
