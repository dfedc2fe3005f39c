/*
 * Each call builds a new repository around the given API. Keeping a single instance is up to the
 * caller.
 */
package app.core;

import raltetix.androidViewer.cn.data.datasource.remote.api.CNWebApi;
import raltetix.androidViewer.cn.data.repository.PaymentRepository;

/**
 * Provides the app's single PaymentRepository.
 */
public final class PaymentRepositoryFactory {
  public static PaymentRepository provide(CNWebApi api) {
    return new PaymentRepository(api);
  }
}
