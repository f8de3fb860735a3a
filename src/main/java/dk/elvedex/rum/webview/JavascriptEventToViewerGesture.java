/*
 * Turns touch events reported by page script into decisions about which side owns a gesture: the
 * web view itself or the central gesture detector. A touchmove that script consumed, or that the
 * page can still scroll in its direction, claims it for the web view. An unclaimed move hands a
 * replayed down and a synthetic move to the detector. When the sequence ends, the detector
 * receives either a cancel, if the web view had the gesture, or the stored down and up. Target
 * state and stored events live in the shared DpsAbstractWebView, and detector work is posted to
 * the main thread.
 */
package dk.elvedex.rum.webview;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import dk.elvedex.rum.MainApplication;
import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;
import dk.elvedex.rum.folioview.gesture.FolioViewGestureDetector;

import javax.inject.Inject;

public class JavascriptEventToViewerGesture implements JavascriptEventHandler
{
	private final DpsAbstractWebView _webView;

    @Inject
    FolioViewGestureDetector _centralGestureDetector;

	public JavascriptEventToViewerGesture(DpsAbstractWebView webView)
	{
        MainApplication.getApplication().getApplicationGraph().inject(this);

		_webView = webView;
	}

    @Override
    public void onJSEvent(final String type, final int pageOffsetX, final int pageOffsetY, final int deltaX, final int deltaY, final boolean consumed)
    {
		// The touchstart check is an independent if, while the touchmove check starts the else-if
		// chain that handles the ending types.
		if ("touchstart".equals(type))
		{
			DpsLog.d(DpsLogCategory.JS_BRIDGE, "Handling touchstart.");
			// Only for ICS touchstart always consumes because down was not returned yet.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			{
				_webView.setDownReturned(true);
			}
		}
		
        if ("touchmove".equals(type))
        {
            DpsLog.d(DpsLogCategory.JS_BRIDGE, "Handling touchmove. consumed? %s", consumed);
            
            // The web view takes the gesture if script consumed the move or the page still has
            // room to scroll that way.
            if (consumed || canScroll(pageOffsetX, pageOffsetY, deltaX, deltaY))
            {
                DpsLog.d(DpsLogCategory.WEBVIEW, "Setting target to WEBVIEW based on touchmove event from JS.");
                _webView.setGestureTarget(GestureTarget.WEBVIEW);
            }

            // Nobody has claimed the gesture yet, so hand it over to the central gesture detector
            if (!consumed && _webView.getGestureTarget() == GestureTarget.UNKNOWN)
            {
            	// Posting to the main looper runs the hand-off on the main thread whatever thread
            	// delivered the event. The detector's pointer state is only checked when the post
            	// runs.
            	new Handler(Looper.getMainLooper()).post(new Runnable()
            	{
					@Override
					public void run()
					{
						MotionEvent latestDown = _webView.retrieveLatestDownEventForConsumption();
			            if (_centralGestureDetector.isDpsHandlingPointer())
			            {
			            	DpsLog.d(DpsLogCategory.JS_BRIDGE, "Sending move to central");
			            	_webView.setGestureTarget(GestureTarget.CENTRAL);
			            	
			            	// First we send a down so that CGD knows what is will be handling in a sense
			            	// we also need it so we have then something to send the initial gesture.
			            	if (latestDown != null)
			            	{
			            		// Setting the location to the raw coordinates gives the detector
			            		// the down in screen coordinates.
			            		latestDown.setLocation(latestDown.getRawX(), latestDown.getRawY());
				            	DpsLog.d(DpsLogCategory.JS_BRIDGE, "Now sending MotionEvent[%d] w/ action=%d. [%f, %f], RAW: [%f, %f]", 
				        				latestDown.hashCode(),
				        				latestDown.getAction(), 
				        				latestDown.getX(), 
				        				latestDown.getY(), 
				        				latestDown.getRawX(), 
				        				latestDown.getRawY());
				            	_centralGestureDetector.onTouchEvent(latestDown);
				            	latestDown.recycle();	
			            	}

							// Synthetic move at the web view's latest touch position, with zero
							// down time, event time and meta state.
							MotionEvent dummyMove = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, _webView.getLatestX(), _webView.getLatestY(), 0);
	                		DpsLog.d(DpsLogCategory.JS_BRIDGE, "Now sending MotionEvent[%d] w/ action=%d. [%f, %f], RAW: [%f, %f]", 
	                				dummyMove.hashCode(),
	                				dummyMove.getAction(), 
	                				dummyMove.getX(), 
	                				dummyMove.getY(), 
	                				dummyMove.getRawX(), 
	                				dummyMove.getRawY());
	                		_centralGestureDetector.onTouchEvent(dummyMove);

	                		// A cancel copy of the same move is passed to the web view's
	                		// consumeTouchEvent. Every event obtained or retrieved here is
	                		// recycled once passed on, so no receiver may keep it.
	                		MotionEvent kill = MotionEvent.obtain(dummyMove);
	                		kill.setAction(MotionEvent.ACTION_CANCEL);
							_webView.consumeTouchEvent(kill);					
							kill.recycle();
							
							dummyMove.recycle();
			            }
			            else
			            {
			            	DpsLog.d(DpsLogCategory.JS_BRIDGE, "WAS going to send move to central, but am too late.");
			            }	
					}
            	});
            }			
        }
		else if ("touchend".equals(type) || "touchcancel".equals(type) || "touchleave".equals(type)) 
		{
			DpsLog.d(DpsLogCategory.JS_BRIDGE, "Handling touchend so resetting. consumed? %s", consumed);
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					// When JS did not consume, the down and up are passed on to the gesture detector.
					// If JS consumed, the up is turned into a cancel event and sent on instead.
		            if (consumed || _webView.getGestureTarget() == GestureTarget.WEBVIEW)
		            {
		            	// Turning the stored up into ACTION_CANCEL lets the detector close the
		            	// sequence without seeing a finished up.
		            	MotionEvent upForConsumption = _webView.retrieveLatestUpEventForConsumption();
		            	
		            	if (upForConsumption != null)
		            	{
		            		upForConsumption.setAction(MotionEvent.ACTION_CANCEL);
							DpsLog.d(DpsLogCategory.JS_BRIDGE, "Now sending MotionEvent[%d] w/ action=%d. [%f, %f], RAW: [%f, %f]", 
									upForConsumption.hashCode(),
									upForConsumption.getAction(), 
									upForConsumption.getX(), 
									upForConsumption.getY(), 
									upForConsumption.getRawX(), 
									upForConsumption.getRawY());
		                	_centralGestureDetector.onTouchEvent(upForConsumption);
		                	upForConsumption.recycle();
		            	}
		            }
		            else
		            {
		            	// This second post runs only after any work already queued on the main
		            	// thread.
		            	new Handler(Looper.getMainLooper()).post(new Runnable()
		            	{
							@Override
							public void run()
							{
								// Send central a down and up for this touch sequence
		                    	MotionEvent downForConsumption = _webView.retrieveLatestDownEventForConsumption();

		                    	if (downForConsumption != null)
		                    	{
			                    	_centralGestureDetector.onTouchEvent(downForConsumption);		                    		
				        			downForConsumption.recycle();
		                    	}	
								
								MotionEvent upForConsumption = _webView.retrieveLatestUpEventForConsumption();
								
		                    	if (upForConsumption != null)
		                    	{
			                    	_centralGestureDetector.onTouchEvent(upForConsumption);
			                    	upForConsumption.recycle();
		                    	}				
							}            		
		            	});
		            }		
					
				}
            });
		}
	}

	/**
	 * Decides whether the page can still scroll in the move's main direction. The slope is an
	 * integer quotient: deltaX 4 and deltaY 2 give 0, a horizontal move; deltaX 3 and deltaY 5
	 * give 1, a vertical one; deltaX 0 gives Integer.MAX_VALUE, always vertical. Scrolling also
	 * needs the web view to report an offset on that axis, and both the page offset and the delta
	 * to be positive.
	 */
	@Override
	public boolean canScroll(int pageOffsetX, int pageOffsetY, int deltaX, int deltaY)
	{
		int slope = (deltaX != 0) ? Math.abs(deltaY / deltaX) : Integer.MAX_VALUE;
		boolean scrollX = (slope < 1 && _webView.isOffsetX() && pageOffsetX > 0 && deltaX > 0);
		boolean scrollY = (slope >= 1 && _webView.isOffsetY() && pageOffsetY > 0 && deltaY > 0);
		return (scrollX || scrollY);
	}
}
