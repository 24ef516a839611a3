package com.mivorio.dev65838.app67947;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/**
 * Listens for ad events and clicks on the fallback view. The view is held weakly, so this listener
 * does not keep it alive.
 */
public final class AdSuccessListener implements View.OnClickListener, com.google.ads.b
{
	final int 					adViewId;

	final WeakReference 		viewRef;

	final int 					mivorioAdId;

	public AdSuccessListener(View view)
	{
		viewRef = new WeakReference(view);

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
		// Hides the adViewId view and shows the mivorioAdId view, with clicks coming back to
		// onClick. It does nothing if the view was collected, and it skips either id that is
		// absent.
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
	public final void c()
	{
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
	public final void onClick(View view)
	{
		Context context = view.getContext();
		if (context != null)
			try
			{
				BrowserLauncher.openUrl(context, "http://www.appmaker.example");
			}
			catch (ActivityNotFoundException e)
			{
				Toast.makeText(context, "Error loading URL", Toast.LENGTH_SHORT).show();
			}
	}

}
