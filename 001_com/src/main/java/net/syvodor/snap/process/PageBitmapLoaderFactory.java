/*
 * Factory that builds a new PageBitmapLoader on every get(), pulling one value from each of its
 * three providers per build. Because the constructor is private, instances come only from the
 * static create method.
 */
package net.syvodor.snap.process;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.syvodor.snap.entity.Page;
import net.syvodor.snap.persistence.PageStoreStrategy;
import net.syvodor.snap.process.compose.PageRendererProvider;

public final class PageBitmapLoaderFactory implements Factory<PageBitmapLoader>  {
    private final Provider<PageStoreStrategy> pageStoreProvider;
    private final Provider<PageRendererProvider> rendererProvider;
    private final Provider<Consumer<Page>> pageConsumerProvider;

    @Override
    public final PageBitmapLoader get() {
        return new PageBitmapLoader(pageStoreProvider.get(), rendererProvider.get(), pageConsumerProvider.get());
    }

    private PageBitmapLoaderFactory(Provider<PageStoreStrategy> storeProvider, Provider<PageRendererProvider> rendererProvider, Provider<Consumer<Page>> pageConsumerProvider) {
        // These asserts run only when Java assertions are enabled. Otherwise a null provider shows
        // up as a NullPointerException at the first get().
        assert storeProvider != null;
        this.pageStoreProvider = storeProvider;
        assert rendererProvider != null;
        this.rendererProvider = rendererProvider;
        assert pageConsumerProvider != null;
        this.pageConsumerProvider = pageConsumerProvider;
    }

    public static Factory<PageBitmapLoader> create(
            Provider<PageStoreStrategy> storeProvider,
            Provider<PageRendererProvider> rendererProvider,
            Provider<Consumer<Page>> pageConsumerProvider) {
        return new PageBitmapLoaderFactory(storeProvider, rendererProvider, pageConsumerProvider);
    }
}
