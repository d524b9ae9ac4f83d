/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package com.norsavik.tagg.callback;

public interface DelConfirmListener {
}
