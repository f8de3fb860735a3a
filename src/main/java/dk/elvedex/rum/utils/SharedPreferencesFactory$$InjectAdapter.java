/*
 * Dagger binding that supplies SharedPreferencesFactory through its no-argument constructor; the
 * true flag marks it as a singleton, and since it has no dependencies there is nothing to attach.
 */
package dk.elvedex.rum.utils;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code SharedPreferencesFactory}.
 */
public final class SharedPreferencesFactory$$InjectAdapter extends Binding<SharedPreferencesFactory>
    implements Provider<SharedPreferencesFactory> {

  public SharedPreferencesFactory$$InjectAdapter() {
    super("dk.elvedex.rum.utils.SharedPreferencesFactory", "members/dk.elvedex.rum.utils.SharedPreferencesFactory", true, SharedPreferencesFactory.class);
  }

  @Override
  public SharedPreferencesFactory get() {
    return new SharedPreferencesFactory();
  }

}
