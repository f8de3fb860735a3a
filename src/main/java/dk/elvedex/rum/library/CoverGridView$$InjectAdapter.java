/*
 * Fills the four injected fields of a CoverGridView built elsewhere. attach resolves each field's
 * binding by its type key, getDependencies reports all four as members-injection dependencies, and
 * injectMembers assigns each binding's get() result to the matching field. There is no superclass
 * binding, so the ListView superclass receives nothing from it. attach must come before
 * injectMembers.
 */
package dk.elvedex.rum.library;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.rum.configuration.SettingsService;
import dk.elvedex.rum.library.model.LibraryModel;
import dk.elvedex.rum.utils.AssetUtils;
import dk.elvedex.rum.utils.DeviceUtils;

import java.util.Set;

public final class CoverGridView$$InjectAdapter extends Binding<CoverGridView> implements MembersInjector<CoverGridView> {
  private Binding<DeviceUtils> _deviceUtils;
  private Binding<SettingsService> _settingsService;
  private Binding<LibraryModel> _libraryModel;
  private Binding<AssetUtils> _assetUtils;

  public CoverGridView$$InjectAdapter() {
    // The null provide key makes this binding inject-only, and false marks it as not a singleton.
    super(null, "members/dk.elvedex.rum.library.CoverGridView", false, CoverGridView.class);
  }

  @Override
  public void attach(Linker linker) {
    _deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("dk.elvedex.rum.utils.DeviceUtils", CoverGridView.class);
    _settingsService = (Binding<SettingsService>) linker.requestBinding("dk.elvedex.rum.configuration.SettingsService", CoverGridView.class);
    _libraryModel = (Binding<LibraryModel>) linker.requestBinding("dk.elvedex.rum.library.model.LibraryModel", CoverGridView.class);
    _assetUtils = (Binding<AssetUtils>) linker.requestBinding("dk.elvedex.rum.utils.AssetUtils", CoverGridView.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_deviceUtils);
    injectMembersBindings.add(_settingsService);
    injectMembersBindings.add(_libraryModel);
    injectMembersBindings.add(_assetUtils);
  }

  @Override
  public void injectMembers(CoverGridView object) {
    object._deviceUtils = _deviceUtils.get();
    object._settingsService = _settingsService.get();
    object._libraryModel = _libraryModel.get();
    object._assetUtils = _assetUtils.get();
  }
}
