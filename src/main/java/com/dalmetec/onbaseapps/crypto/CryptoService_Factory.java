/*
 * Supplies CryptoService instances through one shared factory object; each get() call constructs a
 * new CryptoService with no arguments.
 */
package com.dalmetec.onbaseapps.crypto;

import dagger.internal.Factory;

public final class CryptoService_Factory implements Factory<CryptoService> {
  private static final CryptoService_Factory INSTANCE = new CryptoService_Factory();

  @Override
  public CryptoService get() {
    return new CryptoService();
  }

  public static Factory<CryptoService> create() {
    return INSTANCE;
  }
}
