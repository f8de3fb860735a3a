package dk.elvedex.rum;

import dagger.Module;

import dk.elvedex.rum.jsapi.LibraryApiMediator;
import dk.elvedex.rum.jsapi.ReadingApiMediator;
import dk.elvedex.rum.library.CoverGridView;
import dk.elvedex.rum.library.LibraryActivity;
import dk.elvedex.rum.library.model.LibraryViewModel;
import dk.elvedex.rum.library.operation.ArticleParse;
import dk.elvedex.rum.library.operation.LibraryUpdate;
import dk.elvedex.rum.library.operation.SignOut;
import dk.elvedex.rum.library.settings.SettingsActivity;
import dk.elvedex.rum.utils.StorageLocation;
import dk.elvedex.rum.webview.InAppBrowserFragment;
import dk.elvedex.rum.webview.JavascriptEventToViewerGesture;

/**
 * The application graph. Its classes are all @Inject classes; these are the ones that are
 * injected after they are made.
 */
@Module(injects = {
        MainApplication.class,
        LibraryActivity.class,
        SettingsActivity.class,
        CoverGridView.class,
        LibraryViewModel.class,
        LibraryUpdate.class,
        SignOut.class,
        ArticleParse.class,
        StorageLocation.class,
        InAppBrowserFragment.class,
        JavascriptEventToViewerGesture.class,
        ReadingApiMediator.class,
        LibraryApiMediator.class
})
public class ApplicationModule {
}
