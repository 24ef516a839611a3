/*
 * Listens to Mobclix ad view callbacks and, in b, hides the adView view under the held root and
 * shows the mivorio_ad view in its place. A click on that view opens a fixed URL through
 * BrowserLauncher. The other callbacks do nothing, c returns false, and f and g return null.
 */
package com.mivorio.dev65838.app67947;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.mobclix.android.sdk.MobclixAdViewListener;

import java.lang.ref.WeakReference;

public final class MobclixAdListener implements MobclixAdViewListener, View.OnClickListener
{
	final int 					adViewId;

	/**
	 * Weak so this listener does not keep the root view alive; b reads it afresh on each call.
	 */
	final WeakReference 		viewRef;

	final int 					mivorioAdId;

	public MobclixAdListener(View view)
	{
		viewRef = new WeakReference(view);

		// Both ids are resolved once here and looked up under the root on each b call.
		mivorioAdId = R.id.mivorio_ad;
		adViewId = R.id.adView;
	}

	@Override
	public final void a()
	{
	}

	@Override
	public final void b()
	{
		// Swaps the adViewId view for the mivorioAdId view and routes clicks on it here. If the
		// view was collected, or an id is absent, that step is skipped.
		if (viewRef != null)
		{
			View view = (View) viewRef.get();
			if (view != null)
			{
				View adView = view.findViewById(adViewId);
				if (adView != null)
					adView.setVisibility(View.GONE);
				View mivorioAdView = view.findViewById(mivorioAdId);
				if (mivorioAdView != null)
				{
					mivorioAdView.setVisibility(View.VISIBLE);
					mivorioAdView.setOnClickListener(this);
				}
			}
		}
	}

	@Override
	public final boolean c()
	{
		return false;
	}

	@Override
	public final void d()
	{
	}

	@Override
	public final void e()
	{
	}

	@Override
	public final String f()
	{
		return null;
	}

	@Override
	public final String g()
	{
		return null;
	}

	@Override
	public final void onClick(View view)
	{
		Context context = view.getContext();
		// Clicks reach here only from the view b registered this listener on.
		if (context != null)
			try
			{
				BrowserLauncher.openUrl(context, "http://www.appmaker.example");
			}
			catch (ActivityNotFoundException e)
			{
				// If no activity can open the URL, a short toast is shown instead of letting the
				// exception escape.
				Toast.makeText(context, "Error loading URL", Toast.LENGTH_SHORT).show();
			}
	}

}
