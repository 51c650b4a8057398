package com.google.android.gms.internal.play_billing;

/** Stands in for Play Billing's internal enum of reasons a billing call failed. */
public enum zzie {
    EXECUTE_ASYNC_TIMEOUT
}
