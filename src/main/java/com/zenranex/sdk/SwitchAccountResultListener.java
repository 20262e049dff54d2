/*
 * Listener type for account switches; it declares no methods.
 */
package com.zenranex.sdk;

public interface SwitchAccountResultListener {
}
