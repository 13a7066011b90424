/*
 * Dagger factory that builds a new BlobManager on each get() call from five injected providers.
 * Construction goes only through the static create method, since the constructor is private. No
 * instance is cached here, so any sharing depends on how the component scopes this binding.
 */
package net.syvodor.snap.blob;

import android.app.DownloadManager;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.syvodor.snap.persistence.BlobStoreStrategy;

public final class BlobManagerFactory implements Factory<BlobManager> {
  private final Provider<BlobStoreStrategy> blobStoreProvider;
  private final Provider<DownloadManager> downloadManagerProvider;
  private final Provider<SharedPreferences> sharedPreferencesProvider;
  private final Provider<AssetManager> assetManagerProvider;
  private final Provider<BlobFactory> blobFactoryProvider;

  /**
   * The null checks are Java asserts, which run only when assertions are enabled; otherwise a null
   * provider is stored and fails later in get().
   */
  private BlobManagerFactory(Provider<BlobStoreStrategy> blobStoreProvider, Provider<DownloadManager> downloadManagerProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<AssetManager> assetManagerProvider, Provider<BlobFactory> blobFactoryProvider) {
    assert blobStoreProvider != null;
    this.blobStoreProvider = blobStoreProvider;
    assert downloadManagerProvider != null;
    this.downloadManagerProvider = downloadManagerProvider;
    assert sharedPreferencesProvider != null;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    assert assetManagerProvider != null;
    this.assetManagerProvider = assetManagerProvider;
    assert blobFactoryProvider != null;
    this.blobFactoryProvider = blobFactoryProvider;
  }

  @Override public BlobManager get() {
    // Pulls one value from each provider per call; the argument order must match the BlobManager
    // constructor's parameter order.
    return new BlobManager(blobStoreProvider.get(), downloadManagerProvider.get(), sharedPreferencesProvider.get(), assetManagerProvider.get(), blobFactoryProvider.get());
  }

  /**
   * Sole way to obtain this factory; it wraps the providers without calling any of them.
   */
  public static Factory<BlobManager> create(Provider<BlobStoreStrategy> blobStoreProvider, Provider<DownloadManager> downloadManagerProvider, Provider<SharedPreferences> sharedPreferencesProvider, Provider<AssetManager> assetManagerProvider, Provider<BlobFactory> blobFactoryProvider) {
    return new BlobManagerFactory(blobStoreProvider, downloadManagerProvider, sharedPreferencesProvider, assetManagerProvider, blobFactoryProvider);
  }
}
