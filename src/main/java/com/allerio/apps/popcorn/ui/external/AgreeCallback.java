/*
 * Callback that a consent dialog uses to report its outcome: agreed, cancelled or failed.
 */
package com.allerio.apps.popcorn.ui.external;

/**
 * Agree dialog callback
 */
public interface AgreeCallback {
    void onAgree();

    void onCancel();

    void onError();
}
