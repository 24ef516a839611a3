package com.mivorio.dev65838.app67947;

/**
 * Holds no members and cannot be created.
 */
public final class ProviderConstants {
	/** Cannot be instantiated */
	private ProviderConstants() {
	}
}
