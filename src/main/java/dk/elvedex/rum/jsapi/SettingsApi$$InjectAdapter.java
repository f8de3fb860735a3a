/*
 * Lets Dagger both build and inject a SettingsApi. get() constructs it with the resolved
 * TrackerService as its constructor argument, then passes the new object to the JsApiService
 * superclass binding, because SettingsApi declares no injected fields of its own. Because a
 * provide key is passed to the constructor, other classes can request SettingsApi directly. attach
 * must run first so that both bindings are resolved.
 */
package dk.elvedex.rum.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.rum.analytics.TrackerService;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsApi$$InjectAdapter extends Binding<SettingsApi> implements MembersInjector<SettingsApi>, Provider<SettingsApi> {
  private Binding<TrackerService> trackerService;
  private Binding<JsApiService> supertype;

  public SettingsApi$$InjectAdapter() {
    super("dk.elvedex.rum.jsapi.SettingsApi", "members/dk.elvedex.rum.jsapi.SettingsApi", false, SettingsApi.class);
  }

  @Override
  public void attach(Linker linker) {
    trackerService = (Binding<TrackerService>) linker.requestBinding("dk.elvedex.rum.analytics.TrackerService", SettingsApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/dk.elvedex.rum.jsapi.JsApiService", SettingsApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // trackerService is a constructor argument, so it goes into getBindings. The members-only
    // supertype goes into injectMembersBindings.
    getBindings.add(trackerService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsApi get() {
    SettingsApi result = new SettingsApi(trackerService.get());
    // The constructor argument comes first and member injection second, so the inherited fields
    // are set before the object is returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingsApi object) {
    supertype.injectMembers(object);
  }
}
