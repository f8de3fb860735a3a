/*
 * Dagger binding that builds the singleton DirectEntitlementService through constructor injection.
 * attach looks up five bindings by their type keys; the linker must call it first, because get
 * reads those bindings. getDependencies reports all five as get-dependencies and none as
 * members-injection dependencies, since the service receives everything through its constructor.
 * get asks each binding for its instance and passes the instances in the order of the
 * constructor's parameters.
 */
package dk.elvedex.rum.entitlement;

import dagger.internal.Binding;
import dagger.internal.Linker;

import dk.elvedex.rum.configuration.SettingsService;
import dk.elvedex.rum.signal.SignalFactory;
import dk.elvedex.rum.utils.DeviceUtils;
import dk.elvedex.rum.utils.HttpUtils;

import java.util.Set;

import javax.inject.Provider;

/**
 * Code generated for usage of generated classes by Dagger
 */
public final class DirectEntitlementService$$InjectAdapter extends Binding<DirectEntitlementService> implements Provider<DirectEntitlementService> {
  private Binding<SignalFactory> signalFactory;
  private Binding<HttpUtils> httpUtils;
  private Binding<SettingsService> settingsService;
  private Binding<DeviceUtils> deviceUtils;
  private Binding<DirectEntitlementParser> xmlParser;

  public DirectEntitlementService$$InjectAdapter() {
    // The third argument marks the binding as a singleton, matching the @Singleton annotation on
    // the service, so the graph keeps one instance.
    super("dk.elvedex.rum.entitlement.DirectEntitlementService", "members/dk.elvedex.rum.entitlement.DirectEntitlementService", true, DirectEntitlementService.class);
  }

  @Override
  public void attach(Linker linker) {
    // These lookups use plain type keys rather than "members/" keys, because each value is a
    // constructor argument and not a field to fill in.
    signalFactory = (Binding<SignalFactory>) linker.requestBinding("dk.elvedex.rum.signal.SignalFactory", DirectEntitlementService.class);
    httpUtils = (Binding<HttpUtils>) linker.requestBinding("dk.elvedex.rum.utils.HttpUtils", DirectEntitlementService.class);
    settingsService = (Binding<SettingsService>) linker.requestBinding("dk.elvedex.rum.configuration.SettingsService", DirectEntitlementService.class);
    deviceUtils = (Binding<DeviceUtils>) linker.requestBinding("dk.elvedex.rum.utils.DeviceUtils", DirectEntitlementService.class);
    xmlParser = (Binding<DirectEntitlementParser>) linker.requestBinding("dk.elvedex.rum.entitlement.DirectEntitlementParser", DirectEntitlementService.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five are listed so the linker can check, before first use, that every constructor
    // argument can be supplied.
    getBindings.add(signalFactory);
    getBindings.add(httpUtils);
    getBindings.add(settingsService);
    getBindings.add(deviceUtils);
    getBindings.add(xmlParser);
  }

  @Override
  public DirectEntitlementService get() {
    // The argument order must match the constructor's signature: signal factory, HTTP utilities,
    // settings, device utilities, parser.
    return new DirectEntitlementService(signalFactory.get(), httpUtils.get(), settingsService.get(), deviceUtils.get(), xmlParser.get());
  }

}
