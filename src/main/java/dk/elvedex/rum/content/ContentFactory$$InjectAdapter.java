/*
 * Tells the Dagger object graph how to build a ContentFactory and fill its seven injected fields.
 * attach looks up one Binding per dependency through the Linker, keyed by fully qualified class
 * name. getDependencies reports those bindings to the graph. get constructs the object and hands
 * it to injectMembers, which copies each binding's value into the matching field. attach has to
 * run before get or injectMembers, because until then every binding field is null.
 */
package dk.elvedex.rum.content;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.rum.folioview.controller.FolioViewUtils;
import dk.elvedex.rum.folioview.model.FolioViewModel;
import dk.elvedex.rum.image.BitmapFactory;
import dk.elvedex.rum.pdf.PdfManager;
import dk.elvedex.rum.signal.SignalFactory;
import dk.elvedex.rum.utils.ActivityLifecycleService;

import java.util.Set;

import javax.inject.Provider;

public final class ContentFactory$$InjectAdapter extends Binding<ContentFactory> implements MembersInjector<ContentFactory>, Provider<ContentFactory> {
  private Binding<ActivityLifecycleService> _activityLifecycleService;
  private Binding<RendererFactory> _rendererFactory;
  private Binding<FolioViewUtils> _folioViewUtils;
  private Binding<BitmapFactory> _bitmapFactory;
  private Binding<PdfManager> _pdfManager;
  private Binding<FolioViewModel> _folioViewModel;
  private Binding<SignalFactory> _signalFactory;

  public ContentFactory$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, a singleton flag and the
    // owning class. The flag is true here, matching the @Singleton annotation on ContentFactory.
    super("dk.elvedex.rum.content.ContentFactory", "members/dk.elvedex.rum.content.ContentFactory", true, ContentFactory.class);
  }
  /**
   * ContentFactory.class is passed as the requiring class, so a binding that cannot be resolved is
   * reported against ContentFactory. The lookups do not depend on each other, so their order does
   * not matter.
   */
  @Override public void attach(Linker linker) {
    _rendererFactory = (Binding<RendererFactory>)linker.requestBinding("dk.elvedex.rum.content.RendererFactory", ContentFactory.class);
    _folioViewUtils = (Binding<FolioViewUtils>)linker.requestBinding("dk.elvedex.rum.folioview.controller.FolioViewUtils", ContentFactory.class);
    _bitmapFactory = (Binding<BitmapFactory>)linker.requestBinding("dk.elvedex.rum.image.BitmapFactory", ContentFactory.class);
    _pdfManager = (Binding<PdfManager>)linker.requestBinding("dk.elvedex.rum.pdf.PdfManager", ContentFactory.class);
    _folioViewModel = (Binding<FolioViewModel>)linker.requestBinding("dk.elvedex.rum.folioview.model.FolioViewModel", ContentFactory.class);
    _signalFactory = (Binding<SignalFactory>)linker.requestBinding("dk.elvedex.rum.signal.SignalFactory", ContentFactory.class);
    _activityLifecycleService = (Binding<ActivityLifecycleService>)linker.requestBinding("dk.elvedex.rum.utils.ActivityLifecycleService", ContentFactory.class);
  }
  /**
   * Every dependency is a field injection, so all of them go into injectMembersBindings and none
   * into getBindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_rendererFactory);
    injectMembersBindings.add(_folioViewUtils);
    injectMembersBindings.add(_bitmapFactory);
    injectMembersBindings.add(_pdfManager);
    injectMembersBindings.add(_folioViewModel);
    injectMembersBindings.add(_signalFactory);
    injectMembersBindings.add(_activityLifecycleService);
  }
  /**
   * The no-argument constructor does nothing, so every dependency field stays null until
   * injectMembers returns.
   */
  @Override public ContentFactory get() {
    ContentFactory result = new ContentFactory();
    injectMembers(result);
    return result;
  }
  /**
   * The fields are assigned directly, which works only because they are package-private and this
   * adapter is in the same package as ContentFactory.
   */
  @Override public void injectMembers(ContentFactory object) {
    object._rendererFactory = _rendererFactory.get();
    object._folioViewUtils = _folioViewUtils.get();
    object._bitmapFactory = _bitmapFactory.get();
    object._pdfManager = _pdfManager.get();
    object._folioViewModel = _folioViewModel.get();
    object._signalFactory = _signalFactory.get();
    object._activityLifecycleService = _activityLifecycleService.get();
  }
}
