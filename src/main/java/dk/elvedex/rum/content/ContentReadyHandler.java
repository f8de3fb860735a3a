/*
 * Tracks a fixed list of content items against a minimum ready state and tells a listener when
 * every item has reached it and when any item drops back below it. The constructor sorts each item
 * into a ready set or a pending set by comparing ReadyState ordinals. It also registers this
 * handler with each item's lifecycle delegate. onDispatch moves the signalled item between the two
 * sets on the main thread. updateContentShown then fires a show or hide only when the empty-or-not
 * state of the pending set differs from what was last reported. setEnabled(false) unregisters from
 * every item and empties both sets; setEnabled(true) sorts the items again and registers again.
 */
package dk.elvedex.rum.content;

import dk.elvedex.rum.content.delegates.IContentLifecycle;
import dk.elvedex.rum.content.overlays.IOverlayView;
import dk.elvedex.rum.debug.log.DpsLog;
import dk.elvedex.rum.debug.log.DpsLogCategory;
import dk.elvedex.rum.signal.Signal;
import dk.elvedex.rum.utils.concurrent.ThreadUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Notifies a listener when all the items in a list have reached the requested ready state, and again when
 * any of them falls back below it.
 */
public class ContentReadyHandler implements Signal.Handler<IContent> {
  /**
   * The listener gets back the key passed to the constructor, so one listener can tell several
   * handlers apart.
   */
  public interface ContentReadyListener {
    void onShowContent(Object key);

    void onHideContent(Object key);
  }

  private final ThreadUtils _threadUtils;
  private final Object _key;
  private final List<IContent> _contentList;
  /**
   * While enabled, the pending and ready sets split the content list between them, and each item
   * is in exactly one. While disabled, both sets are empty.
   */
  private final Set<IContent> _pendingContent = new HashSet<>();
  private final Set<IContent> _readyContent = new HashSet<>();
  private final IContentLifecycle.ReadyState _readyState;
  /**
   * Readiness is compared by enum declaration order, so any state declared at or after the
   * requested one counts as ready.
   */
  private final int _readyStateOrdinal;
  private final ContentReadyListener _listener;
  private boolean _enabled = true;
  /**
   * Holds the last notification that was sent, so the listener never gets two show calls or two
   * hide calls in a row.
   */
  private boolean _contentShown = false;

  public ContentReadyHandler(final Object key, final List<IContent> contentList, final ContentReadyListener listener,
                             final IContentLifecycle.ReadyState readyState, final ThreadUtils threadUtils) {
    _threadUtils = threadUtils;
    _key = key;
    _listener = listener;
    _contentList = contentList;
    _readyState = readyState;
    _readyStateOrdinal = readyState.ordinal();

    for (IContent content : contentList) {
      // For example, if the requested state has ordinal 2, items at ordinal 2 or 3 go to the ready
      // set and an item at ordinal 1 goes to the pending set.
      if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
        _readyContent.add(content);
      } else {
        _pendingContent.add(content);
      }

      content.getLifecycleDelegate().addReadyToDisplayHandler(this);
    }

    // An empty list or an already-ready list leaves the pending set empty, so onShowContent fires
    // before the constructor returns.
    updateContentShown();
  }

  public void setEnabled(final boolean isEnabled) {
    // Repeating the current value does nothing, which keeps the handler from being registered
    // twice with the same delegate.
    if (_enabled != isEnabled) {
      _enabled = isEnabled;

      for (IContent content : _contentList) {
        if (_enabled) {
          if (content.getLifecycleDelegate().getReadyState().ordinal() >= _readyStateOrdinal) {
            _readyContent.add(content);
            _pendingContent.remove(content);
          } else {
            _pendingContent.add(content);
            _readyContent.remove(content);
          }

          content.getLifecycleDelegate().addReadyToDisplayHandler(this);
        } else {
          content.getLifecycleDelegate().removeReadyToDisplayHandler(this);
          // Disabling sends no onHideContent and leaves _contentShown as it was.
          _pendingContent.clear();
          _readyContent.clear();
        }
      }

      // If content was shown before disabling and every item is still ready, re-enabling sends no
      // second onShowContent.
      if (_enabled) {
        updateContentShown();
      }
    }
  }


  @Override
  public void onDispatch(final IContent data) {
    // Signals may arrive on any thread. Reposting to the UI thread means the sets and the listener
    // are touched only on the main thread, and the ready state is read when the runnable runs.
    if (!_threadUtils.isMainThread()) {
      _threadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          onDispatch(data);
        }
      });
      return;
    }
    // A dispatch queued on the UI thread before a setEnabled(false) call is dropped when it
    // finally runs.
    if (_enabled) {
      IContentLifecycle.ReadyState readyState = data.getLifecycleDelegate().getReadyState();

      if (readyState.ordinal() >= _readyStateOrdinal) {
        _readyContent.add(data);
        _pendingContent.remove(data);
      } else {
        _pendingContent.add(data);
        _readyContent.remove(data);
      }

      DpsLog.v(DpsLogCategory.FOLIO_VIEW,
          "ContentReadyHandler.onDispatch(key=%s) readyState=%s/%s, pendingCount=%d, readyCount=%d, %s %s",
          _key, readyState, _readyState, _pendingContent.size(), _readyContent.size(), data.getClass()
              .getSimpleName(), data instanceof IOverlayView ? ((IOverlayView) data).getData().id : null);
      updateContentShown();
    }
  }

  /**
   * Example: if the list holds two items and one falls back below the requested state, the pending
   * set becomes non-empty and a single onHideContent follows.
   */
  private void updateContentShown() {
    if (_pendingContent.isEmpty()) {
      if (!_contentShown) {
        _contentShown = true;
        _listener.onShowContent(_key);
      }
    } else {
      if (_contentShown) {
        _contentShown = false;
        _listener.onHideContent(_key);
      }
    }
  }
}
