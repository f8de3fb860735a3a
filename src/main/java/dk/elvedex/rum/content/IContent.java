package dk.elvedex.rum.content;

import dk.elvedex.rum.content.delegates.IContentLifecycle;

/**
 * A view that shows part of an article.
 */
public interface IContent {
    IContentLifecycle getLifecycleDelegate();
}
