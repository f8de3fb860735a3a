/*
 * Provides WebViewClientFactory to the Dagger graph by calling its no-argument constructor. The
 * true flag marks the binding a singleton, matching the class's @Singleton, and it has no
 * dependencies to attach.
 */
package dk.elvedex.rum.webview;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A Dagger Injector for
 * {@link WebViewClientFactory WebViewClientFactory}.
 */
public final class WebViewClientFactory$$InjectAdapter extends Binding<WebViewClientFactory> implements Provider<WebViewClientFactory> {
  public WebViewClientFactory$$InjectAdapter() {
    super("dk.elvedex.rum.webview.WebViewClientFactory", "members/dk.elvedex.rum.webview.WebViewClientFactory", true, WebViewClientFactory.class);
  }

  @Override
  public WebViewClientFactory get() {
    return new WebViewClientFactory();
  }

}
