package dk.elvedex.rum.utils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder} of {@code StorageLocation}.
 */
public final class StorageLocation$$InjectAdapter extends Binding<StorageLocation>
    implements MembersInjector<StorageLocation> {
  private Binding<StorageUtils> _storageUtils;
  private Binding<FileUtils> _fileUtils;

  /**
   * The provider key is null and singleton is false, because this class is built by its own
   * constructors and only receives members injection.
   */
  public StorageLocation$$InjectAdapter() {
    super(null, "members/dk.elvedex.rum.utils.StorageLocation", false, StorageLocation.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // Both bindings must be attached before injectMembers calls get on them.
    _storageUtils = (Binding<StorageUtils>) linker.requestBinding("dk.elvedex.rum.utils.StorageUtils", StorageLocation.class);
    _fileUtils = (Binding<FileUtils>) linker.requestBinding("dk.elvedex.rum.utils.FileUtils", StorageLocation.class);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_storageUtils);
    injectMembersBindings.add(_fileUtils);
  }

  @Override
  public void injectMembers(StorageLocation object) {
    // Called from the StorageLocation constructors through the application graph, before any field
    // is used.
    object._storageUtils = _storageUtils.get();
    object._fileUtils = _fileUtils.get();
  }

}
