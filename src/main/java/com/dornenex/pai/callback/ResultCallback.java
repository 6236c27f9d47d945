/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.dornenex.pai.callback;

public interface ResultCallback {
}
