package dk.elvedex.rum;

import dagger.internal.ModuleAdapter;

/**
 * Written by hand in the form Dagger's code generation gives, since Dagger 1 loads no module
 * without one. Keep INJECTS in step with the injects of {@link ApplicationModule}.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  private static final String[] INJECTS = {
    "members/dk.elvedex.rum.MainApplication",
    "members/dk.elvedex.rum.library.LibraryActivity",
    "members/dk.elvedex.rum.library.settings.SettingsActivity",
    "members/dk.elvedex.rum.library.CoverGridView",
    "members/dk.elvedex.rum.library.model.LibraryViewModel",
    "members/dk.elvedex.rum.library.operation.LibraryUpdate",
    "members/dk.elvedex.rum.library.operation.SignOut",
    "members/dk.elvedex.rum.library.operation.ArticleParse",
    "members/dk.elvedex.rum.utils.StorageLocation",
    "members/dk.elvedex.rum.webview.InAppBrowserFragment",
    "members/dk.elvedex.rum.webview.JavascriptEventToViewerGesture",
    "members/dk.elvedex.rum.jsapi.ReadingApiMediator",
    "members/dk.elvedex.rum.jsapi.LibraryApiMediator",
  };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ApplicationModule$$ModuleAdapter() {
    // Not overriding, no includes, complete, not a library.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }

  @Override
  public ApplicationModule newModule() {
    return new ApplicationModule();
  }
}
