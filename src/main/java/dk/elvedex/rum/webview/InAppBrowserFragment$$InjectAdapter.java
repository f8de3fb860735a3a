/*
 * Supplies InAppBrowserFragment instances to the Dagger object graph and fills their three
 * injected fields. attach must run first, because it resolves each dependency's binding from the
 * linker by its class-name key. getDependencies then reports those bindings as members-injection
 * dependencies. get builds a new fragment and injects it, while injectMembers alone fills an
 * existing one, which is the path the fragment's own constructor takes through the application
 * graph.
 */
package dk.elvedex.rum.webview;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.rum.utils.ExternalIntentHandler;
import dk.elvedex.rum.web.WebViewUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger Injector for
 * {@link InAppBrowserFragment InAppBrowserFragment}.
 */
public final class InAppBrowserFragment$$InjectAdapter extends Binding<InAppBrowserFragment> implements Provider<InAppBrowserFragment>, MembersInjector<InAppBrowserFragment> {
  private Binding<WebViewUtils> _webViewUtils;
  private Binding<ExternalIntentHandler> _externalIntentHandler;
  private Binding<WebViewClientFactory> _webViewClientFactory;

  public InAppBrowserFragment$$InjectAdapter() {
    // The first key lets the graph provide the fragment and the second lets it inject members into
    // one; false marks the binding as not a singleton, so each get returns a new fragment.
    super("dk.elvedex.rum.webview.InAppBrowserFragment", "members/dk.elvedex.rum.webview.InAppBrowserFragment", false, InAppBrowserFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    _webViewUtils = (Binding<WebViewUtils>)linker.requestBinding("dk.elvedex.rum.web.WebViewUtils", InAppBrowserFragment.class);
    _externalIntentHandler = (Binding<ExternalIntentHandler>)linker.requestBinding("dk.elvedex.rum.utils.ExternalIntentHandler", InAppBrowserFragment.class);
    _webViewClientFactory = (Binding<WebViewClientFactory>)linker.requestBinding("dk.elvedex.rum.webview.WebViewClientFactory", InAppBrowserFragment.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_webViewUtils);
    injectMembersBindings.add(_externalIntentHandler);
    injectMembersBindings.add(_webViewClientFactory);
  }

  @Override
  public InAppBrowserFragment get() {
    InAppBrowserFragment result = new InAppBrowserFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InAppBrowserFragment object) {
    object._webViewUtils = _webViewUtils.get();
    object._externalIntentHandler = _externalIntentHandler.get();
    object._webViewClientFactory = _webViewClientFactory.get();
  }

}
