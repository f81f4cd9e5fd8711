/*
 * Stand-in for OkGo's cache modes (not served by a registry).
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * Only one of OkGo's cache modes exists here.
     */
    REQUEST_FAILED_READ_CACHE
}
