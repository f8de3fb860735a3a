/*
 * Dagger binding that builds and fills a RenditionUtils for the object graph; the true argument to
 * the Binding constructor marks it as a singleton. The linker first calls attach, which looks up
 * the bindings for the three dependencies by key. getDependencies then reports those same bindings
 * for cycle detection. get constructs a RenditionUtils and passes it to injectMembers, which
 * copies one instance from each dependency binding into the matching field.
 */
package dk.elvedex.rum.utils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.rum.library.model.LibraryModel;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code RenditionUtils}.
 */
public final class RenditionUtils$$InjectAdapter extends Binding<RenditionUtils>
    implements MembersInjector<RenditionUtils>, Provider<RenditionUtils> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<LibraryModel> _libraryModel;
  private Binding<FolioDescriptorUtils> _folioDescriptorUtils;

  public RenditionUtils$$InjectAdapter() {
    super("dk.elvedex.rum.utils.RenditionUtils", "members/dk.elvedex.rum.utils.RenditionUtils", true, RenditionUtils.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("dk.elvedex.rum.utils.DeviceUtils", RenditionUtils.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("dk.elvedex.rum.library.model.LibraryModel", RenditionUtils.class);
    _folioDescriptorUtils = (Binding<FolioDescriptorUtils>) linker.requestBinding("dk.elvedex.rum.utils.FolioDescriptorUtils", RenditionUtils.class);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_folioDescriptorUtils);
  }

  @Override
  public RenditionUtils get() {
    RenditionUtils result = new RenditionUtils();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RenditionUtils object) {
    // Each field is read from its binding here, so attach must have run first; before that the
    // binding fields are still null.
    object._deviceUtils = _deviceUtils.get();
    object._libraryModel = _libraryModel.get();
    object._folioDescriptorUtils = _folioDescriptorUtils.get();
  }

}
