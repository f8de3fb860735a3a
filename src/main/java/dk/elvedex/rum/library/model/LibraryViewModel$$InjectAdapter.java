/*
 * Dagger 1 binding that builds the single LibraryViewModel and fills its injected fields. attach
 * must run first: it looks up one binding per constructor argument and per field. getDependencies
 * reports the constructor bindings and the field bindings in separate sets. get calls the
 * two-argument constructor and then injectMembers, so the field values are assigned after the
 * constructor has returned.
 */
package dk.elvedex.rum.library.model;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.rum.configuration.SettingsService;
import dk.elvedex.rum.library.operation.OperationManager;
import dk.elvedex.rum.signal.SignalFactory;
import dk.elvedex.rum.utils.RenditionUtils;
import dk.elvedex.rum.utils.concurrent.BackgroundExecutor;

import java.util.Set;

import javax.inject.Provider;

public final class LibraryViewModel$$InjectAdapter extends Binding<LibraryViewModel> implements Provider<LibraryViewModel>, MembersInjector<LibraryViewModel> {
  /**
   * Bindings for the two constructor arguments, kept apart from the field bindings because get
   * resolves them before the object exists.
   */
  private Binding<SignalFactory> parameter_signalFactory;
  private Binding<LibraryModel> parameter_libraryModel;
  /**
   * Requests the same LibraryModel key as parameter_libraryModel, so the constructor argument and
   * the _libraryModel field come from one binding.
   */
  private Binding<LibraryModel> field__libraryModel;
  private Binding<BackgroundExecutor> field__executor;
  private Binding<RenditionUtils> field__renditionUtils;
  private Binding<SettingsService> field__settingsService;
  private Binding<OperationManager> field__operationManager;

  public LibraryViewModel$$InjectAdapter() {
    // The first key serves get, the members key serves injectMembers, and true makes this a
    // singleton binding, matching @Singleton on the class.
    super("dk.elvedex.rum.library.model.LibraryViewModel", "members/dk.elvedex.rum.library.model.LibraryViewModel", true, LibraryViewModel.class);
  }

  @Override
  public void attach(Linker linker) {
    parameter_signalFactory = (Binding<SignalFactory>) linker.requestBinding("dk.elvedex.rum.signal.SignalFactory", LibraryViewModel.class);
    parameter_libraryModel = (Binding<LibraryModel>) linker.requestBinding("dk.elvedex.rum.library.model.LibraryModel", LibraryViewModel.class);
    field__libraryModel = (Binding<LibraryModel>) linker.requestBinding("dk.elvedex.rum.library.model.LibraryModel", LibraryViewModel.class);
    field__executor = (Binding<BackgroundExecutor>) linker.requestBinding("dk.elvedex.rum.utils.concurrent.BackgroundExecutor", LibraryViewModel.class);
    field__renditionUtils = (Binding<RenditionUtils>) linker.requestBinding("dk.elvedex.rum.utils.RenditionUtils", LibraryViewModel.class);
    field__settingsService = (Binding<SettingsService>) linker.requestBinding("dk.elvedex.rum.configuration.SettingsService", LibraryViewModel.class);
    field__operationManager = (Binding<OperationManager>) linker.requestBinding("dk.elvedex.rum.library.operation.OperationManager", LibraryViewModel.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Bindings needed to call the constructor.
    getBindings.add(parameter_signalFactory);
    getBindings.add(parameter_libraryModel);
    // Bindings needed only to set fields on an instance that already exists.
    injectMembersBindings.add(field__libraryModel);
    injectMembersBindings.add(field__executor);
    injectMembersBindings.add(field__renditionUtils);
    injectMembersBindings.add(field__settingsService);
    injectMembersBindings.add(field__operationManager);
  }

  @Override
  public LibraryViewModel get() {
    LibraryViewModel result = new LibraryViewModel(parameter_signalFactory.get(), parameter_libraryModel.get());
    // Any field values the constructor stored through its own graph injection are overwritten here
    // with values from the same bindings.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(LibraryViewModel object) {
    object._libraryModel = field__libraryModel.get();
    object._executor = field__executor.get();
    object._renditionUtils = field__renditionUtils.get();
    object._settingsService = field__settingsService.get();
    object._operationManager = field__operationManager.get();
  }
}
