package com.privovan.lhc.kha.callback;

/**
 * Outcome of the adt SDK's initialisation.
 */
public interface InitCallback {
    void onSuccess();

    /**
     * error carries the reason the adt SDK gave for failing.
     */
    void onError(String error);
}
