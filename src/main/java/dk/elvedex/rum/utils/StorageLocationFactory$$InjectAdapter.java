/*
 * Dagger binding that supplies StorageLocationFactory through its no-argument constructor; the
 * true flag marks it as a singleton, and since it has no dependencies there is nothing to attach.
 */
package dk.elvedex.rum.utils;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code StorageLocationFactory}.
 */
public final class StorageLocationFactory$$InjectAdapter extends Binding<StorageLocationFactory>
    implements Provider<StorageLocationFactory> {

  public StorageLocationFactory$$InjectAdapter() {
    super("dk.elvedex.rum.utils.StorageLocationFactory", "members/dk.elvedex.rum.utils.StorageLocationFactory", true, StorageLocationFactory.class);
  }

  @Override
  public StorageLocationFactory get() {
    return new StorageLocationFactory();
  }

}
