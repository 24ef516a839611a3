/*
 * Declares an empty interface with no methods or constants.
 */
package com.mivorio.dev65838.app67947;

public interface Marker {
}
