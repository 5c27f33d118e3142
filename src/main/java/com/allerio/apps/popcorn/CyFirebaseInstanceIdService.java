/*
 * Receives Firebase instance-ID token refreshes, logs them, and hands the new token to
 * ChocoJobService.updateToken with this service as context.
 */
package com.allerio.apps.popcorn;

import com.allerio.apps.popcorn.service.ChocoJobService;
import com.google.firebase.iid.FirebaseInstanceIdService;

import timber.log.Timber;

public class CyFirebaseInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        Timber.i("onTokenRefresh");
        ChocoJobService.updateToken(this);
    }
}
