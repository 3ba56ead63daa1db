/*
 * Supplies ConfigurationRepository instances through one shared factory object; every get() call
 * builds a new repository, which needs no dependencies.
 */
package com.dalmetec.onbaseapps.configuration;

import dagger.internal.Factory;

public final class ConfigurationRepository_Factory implements Factory<ConfigurationRepository> {
  private static final ConfigurationRepository_Factory INSTANCE = new ConfigurationRepository_Factory();

  @Override
  public ConfigurationRepository get() {
    return new ConfigurationRepository();
  }

  public static Factory<ConfigurationRepository> create() {
    return INSTANCE;
  }
}
