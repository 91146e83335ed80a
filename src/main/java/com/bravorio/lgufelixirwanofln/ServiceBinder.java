package com.bravorio.lgufelixirwanofln;

import android.os.Binder;

/** The binder a bound client gets: it hands over the service itself (same process). */
public class ServiceBinder<T> extends Binder {

    private final T service;

    public ServiceBinder(T service) {
        this.service = service;
    }

    public T getService() {
        return service;
    }
}
