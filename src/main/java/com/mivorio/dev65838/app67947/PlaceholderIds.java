/*
 * Declares an empty public final class with no fields or methods.
 */
package com.mivorio.dev65838.app67947;

public final class PlaceholderIds {
}
