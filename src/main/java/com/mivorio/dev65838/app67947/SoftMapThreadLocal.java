/*
 * Gives each thread an initial softly held empty HashMap, the shape DateFormatCache reads back.
 */
package com.mivorio.dev65838.app67947;

import java.lang.ref.SoftReference;
import java.util.HashMap;

final class SoftMapThreadLocal extends ThreadLocal
{
	@Override
	protected final Object initialValue()
	{
		return new SoftReference(new HashMap());
	}
}
