/*
 * Fills the injected fields of an existing ReadingApiMediator through Dagger's binding graph.
 * attach resolves one binding for each of the seven API fields and one for the JsApiMediator
 * superclass's members. getDependencies reports all eight bindings as members-injection
 * dependencies. injectMembers copies each binding's get() result into the matching field and then
 * lets the superclass binding fill the inherited members. attach must run before the other two
 * methods, because every binding field stays null until then.
 */
package dk.elvedex.rum.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ReadingApiMediator$$InjectAdapter extends Binding<ReadingApiMediator> implements MembersInjector<ReadingApiMediator> {
  /**
   * Each of these fields holds the binding for the field of the same name in ReadingApiMediator,
   * and each stays null until attach runs.
   */
  private Binding<TransactionApi> _transactionApi;
  private Binding<DialogApi> _dialogApi;
  private Binding<DeviceApi> _deviceApi;
  private Binding<ConfigurationApi> _configurationApi;
  private Binding<AnalyticsApi> _analyticsApi;
  private Binding<ReadingApi> _readingApi;
  private Binding<FolioDataApi> _folioDataApi;
  /**
   * Binding for the JsApiMediator superclass's own injected members, which injectMembers applies
   * last.
   */
  private Binding<JsApiMediator> supertype;

  public ReadingApiMediator$$InjectAdapter() {
    // The null provide key means this binding can only fill a ReadingApiMediator built elsewhere,
    // never construct one; false marks it as not a singleton.
    super(null, "members/dk.elvedex.rum.jsapi.ReadingApiMediator", false, ReadingApiMediator.class);
  }

  @Override
  public void attach(Linker linker) {
    _transactionApi = (Binding<TransactionApi>) linker.requestBinding("dk.elvedex.rum.jsapi.TransactionApi", ReadingApiMediator.class);
    _dialogApi = (Binding<DialogApi>) linker.requestBinding("dk.elvedex.rum.jsapi.DialogApi", ReadingApiMediator.class);
    _deviceApi = (Binding<DeviceApi>) linker.requestBinding("dk.elvedex.rum.jsapi.DeviceApi", ReadingApiMediator.class);
    _configurationApi = (Binding<ConfigurationApi>) linker.requestBinding("dk.elvedex.rum.jsapi.ConfigurationApi", ReadingApiMediator.class);
    _analyticsApi = (Binding<AnalyticsApi>) linker.requestBinding("dk.elvedex.rum.jsapi.AnalyticsApi", ReadingApiMediator.class);
    _readingApi = (Binding<ReadingApi>) linker.requestBinding("dk.elvedex.rum.jsapi.ReadingApi", ReadingApiMediator.class);
    _folioDataApi = (Binding<FolioDataApi>) linker.requestBinding("dk.elvedex.rum.jsapi.FolioDataApi", ReadingApiMediator.class);
    // The "members/" prefix asks for the superclass's member injector instead of a provider, and
    // the false flag lets that superclass have no injected fields of its own.
    supertype = (Binding<JsApiMediator>) linker.requestBinding("members/dk.elvedex.rum.jsapi.JsApiMediator", ReadingApiMediator.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All bindings are member-only, so everything goes into injectMembersBindings and nothing into
    // getBindings.
    injectMembersBindings.add(_transactionApi);
    injectMembersBindings.add(_dialogApi);
    injectMembersBindings.add(_deviceApi);
    injectMembersBindings.add(_configurationApi);
    injectMembersBindings.add(_analyticsApi);
    injectMembersBindings.add(_readingApi);
    injectMembersBindings.add(_folioDataApi);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(ReadingApiMediator object) {
    object._transactionApi = _transactionApi.get();
    object._dialogApi = _dialogApi.get();
    object._deviceApi = _deviceApi.get();
    object._configurationApi = _configurationApi.get();
    object._analyticsApi = _analyticsApi.get();
    object._readingApi = _readingApi.get();
    object._folioDataApi = _folioDataApi.get();
    // Inherited members are filled only after all seven fields of this class are set.
    supertype.injectMembers(object);
  }
}
