/*
 * Creates a new InAppBrowserClient on each call, while the graph holds one factory instance.
 */
package dk.elvedex.rum.webview;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class WebViewClientFactory
{
	@Inject
	public WebViewClientFactory()
	{
		
	}
	
	public InAppBrowserClient createInAppBrowserClient()
	{
		return new InAppBrowserClient();
	}
}
