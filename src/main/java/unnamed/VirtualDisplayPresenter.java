/*
 * Hosts an embedded view on an off-screen virtual display that renders into a texture entry's
 * surface. create sizes the texture buffer, wraps it in a Surface and builds the display at the
 * screen density; the constructor then shows a SingleViewPresentation on that display. resize
 * rebuilds the display at the new size on the same Surface and moves the presentation's detached
 * state into a fresh presentation. dispose releases the presentation, hosted view, display and
 * texture entry, and the other methods forward lifecycle and touch calls to the current
 * presentation.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;

import io.flutter.plugin.platform.SingleViewPresentation;

class VirtualDisplayPresenter
{
	private final Context context;
	private final PresentationDelegate factory;
	private final TextureProvider.TextureEntry textureEntry;
	/**
	 * Replaced on each resize; the forwarding methods treat null as nothing to forward to.
	 */
	SingleViewPresentation presentation;
	private final View.OnFocusChangeListener focusListener;
	/**
	 * Read once at construction and reused by resize, so rebuilt displays keep the same density.
	 */
	private final int densityDpi;
	/**
	 * resize attaches this same Surface to each new virtual display.
	 */
	private Surface surface;
	private VirtualDisplay virtualDisplay;
	/**
	 * Returns null when the display manager yields no display, so callers must check the result.
	 * Otherwise the same width and height size both the texture buffer and the display, for
	 * example 640 by 480 for each.
	 */
	public static VirtualDisplayPresenter create(Context context, PresentationDelegate factory, ViewFactory channel, TextureProvider.TextureEntry textureEntry, int width, int height, int viewId, Object createParams, View.OnFocusChangeListener onFocusChangeListener)
	{
		textureEntry.getSurfaceTexture().setDefaultBufferSize(width, height);
		Surface surface = new Surface(textureEntry.getSurfaceTexture());
		DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		int flags = 0;
		VirtualDisplay virtualDisplay = displayManager.createVirtualDisplay("flutter-vd", width, height, densityDpi, surface, flags);
		if (virtualDisplay == null)
		{
			return null;
		}
		return new VirtualDisplayPresenter(context, factory, virtualDisplay, channel, surface, textureEntry, onFocusChangeListener, viewId, createParams);
	}

	private VirtualDisplayPresenter(Context context, PresentationDelegate factory, VirtualDisplay virtualDisplay, ViewFactory channel, Surface surface, TextureProvider.TextureEntry textureEntry, View.OnFocusChangeListener focusListener, int viewId, Object createParams)
	{
		this.context = context;
		this.factory = factory;
		this.textureEntry = textureEntry;
		this.focusListener = focusListener;
		this.surface = surface;
		this.virtualDisplay = virtualDisplay;
		this.densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		// Built on the virtual display and shown at once, so the hosted view starts rendering into
		// the texture.
		presentation = new SingleViewPresentation(context, this.virtualDisplay.getDisplay(), channel, factory, viewId, createParams, focusListener);
		presentation.show();
	}

	public void resize(final int width, final int height, final Runnable onNewSizeFrameAvailable)
	{
		// Focus is read before the state is detached, then passed to the new presentation so it
		// can be restored.
		final boolean isFocused = getView().isFocused();
		final SingleViewPresentation.PresentationState state = presentation.detachState();
		// The shared Surface is unhooked from the old display before that display is released,
		// then attached to the new one below.
		virtualDisplay.setSurface(null);
		virtualDisplay.release();

		// The buffer must match the new size before the new display starts drawing into it.
		textureEntry.getSurfaceTexture().setDefaultBufferSize(width, height);

		DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);

		virtualDisplay = displayManager.createVirtualDisplay("flutter-vd", width, height, densityDpi, surface, 0);

		// The listener waits for the view to reattach in the new presentation's window. It removes
		// itself on the first attach, so later reattachments do not fire the callback again.
		final View embeddedView = getView();
		// Once the view is attached again, run the callback 128ms after its next draw.
		embeddedView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
												{
													@Override
													public void onViewAttachedToWindow(View v)
													{
														DrawOnceListener.registerOnce(embeddedView, new Runnable()
																					  {
																						  @Override
																						  public void run()
																						  {
																							  embeddedView.postDelayed(onNewSizeFrameAvailable, 128);
																						  }
																					  });
														embeddedView.removeOnAttachStateChangeListener(this);
													}

													@Override
													public void onViewDetachedFromWindow(View v)
													{

													}
												});

		// The new presentation takes the detached state and the saved focus. It is shown before
		// the old one is cancelled, and only then does the field point to it.
		final SingleViewPresentation newPresentation = new SingleViewPresentation(context, virtualDisplay.getDisplay(), factory, state, focusListener, isFocused);

		newPresentation.show();
		presentation.cancel();

		presentation = newPresentation;
	}


	public void dispose()
	{
		// The hosted view is held before cancel and detachState, so it can still be disposed after
		// them. The texture entry is released last, after the display that drew into it.
		HostedView view = presentation.getView();
		presentation.cancel();
		presentation.detachState();
		view.dispose();
		virtualDisplay.release();
		textureEntry.release();
	}

	void attachView(View view)
	{
		// These forwarders do nothing when there is no presentation or it has no hosted view.
		if (presentation != null && presentation.getView() != null)
			presentation.getView().attach(view);
	}

	void pauseView()
	{
		if (presentation != null && presentation.getView() != null)
			presentation.getView().pause();
	}

	void resumeView()
	{
		if (presentation != null && presentation.getView() != null)
			presentation.getView().resume();
	}

	void destroyView()
	{
		if (presentation != null && presentation.getView() != null)
			presentation.getView().destroy();
	}

	public View getView()
	{
		if (presentation == null)
		{
			return null;
		}
		return presentation.getView().getView();
	}

	public void dispatchTouchEvent(MotionEvent event)
	{
		if (presentation == null)
		{
			return;
		}
		presentation.dispatchTouchEvent(event);
	}

	/**
	 * Runs an action on the first draw of a view, then unregisters itself.
	 */
	static class DrawOnceListener implements ViewTreeObserver.OnDrawListener
	{
		static void registerOnce(View view, Runnable onDrawRunnable)
		{
			DrawOnceListener listener = new DrawOnceListener(view, onDrawRunnable);
			view.getViewTreeObserver().addOnDrawListener(listener);
		}

		final View view;
		Runnable pendingAction;

		DrawOnceListener(View view, Runnable action)
		{
			this.view = view;
			this.pendingAction = action;
		}

		@Override
		public void onDraw()
		{
			// Cleared after running, so any draws before the posted removal takes effect do
			// nothing.
			if (pendingAction == null)
			{
				return;
			}
			pendingAction.run();
			pendingAction = null;
			// Remove the listener after the current draw pass.
			view.post(new Runnable()
					  {
						  @Override
						  public void run()
						  {
							  // Removal is posted rather than done inside onDraw because
							  // ViewTreeObserver rejects removing a draw listener while it is
							  // dispatching onDraw.
							  view.getViewTreeObserver().removeOnDrawListener(DrawOnceListener.this);
						  }
					  });
		}
	}
}
