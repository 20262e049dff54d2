/*
 * Listener type passed to destroy; it declares no methods.
 */
package com.zenranex.sdk;

public interface AppExistListener {
}
