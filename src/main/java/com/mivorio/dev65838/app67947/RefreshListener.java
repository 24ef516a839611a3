/*
 * Declares a single no-argument callback, onRefresh, returning nothing.
 */
package com.mivorio.dev65838.app67947;

public interface RefreshListener
{
	public abstract void onRefresh();
}
