/*
 * Factory that assembles a ComposerRegistry from a DeviceUtils and three composers: a PdfComposer,
 * a SimpleComposer and a JpegComposer. Each comes from its own provider at the moment get() runs.
 * Every get() asks all four providers again, so whether registries share composer instances
 * depends on how those providers are scoped. Instances come only from create, because the
 * constructor is private.
 */
package net.syvodor.snap.process.compose;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.syvodor.snap.util.device.DeviceUtils;

public final class ComposerRegistryFactory implements Factory<ComposerRegistry> {
    private final Provider<DeviceUtils> deviceUtilsProvider;
    /**
     * Yields the PdfComposer, which is passed as the registry's second constructor argument.
     */
    private final Provider<PdfComposer> primaryComposerProvider;
    private final Provider<SimpleComposer> simpleComposerProvider;
    private final Provider<JpegComposer> jpegComposerProvider;

    @Override public final ComposerRegistry get() {
        return new ComposerRegistry(deviceUtilsProvider.get(),
                            primaryComposerProvider.get(),
                            simpleComposerProvider.get(),
                            jpegComposerProvider.get());
    }

    /**
     * The asserts check for null providers only when assertions are enabled; otherwise a null
     * provider fails with NullPointerException at the first get().
     */
    private ComposerRegistryFactory(Provider<DeviceUtils> deviceUtilsProvider,
                                    Provider<PdfComposer> primaryComposerProvider,
                                     Provider<SimpleComposer> simpleComposerProvider,
                                     Provider<JpegComposer> jpegComposerProvider) {
        assert deviceUtilsProvider != null;
        this.deviceUtilsProvider = deviceUtilsProvider;
        assert primaryComposerProvider != null;
        this.primaryComposerProvider = primaryComposerProvider;
        assert simpleComposerProvider != null;
        this.simpleComposerProvider = simpleComposerProvider;
        assert jpegComposerProvider != null;
        this.jpegComposerProvider = jpegComposerProvider;
    }

    /**
     * Forwards its four providers in the same order to the private constructor.
     */
    public static Factory<ComposerRegistry> create(Provider<DeviceUtils> deviceUtilsProvider,
                                                    Provider<PdfComposer> primaryProvider,
                                                    Provider<SimpleComposer> simpleProvider,
                                                    Provider<JpegComposer> jpegProvider) {
        return new ComposerRegistryFactory(deviceUtilsProvider, primaryProvider, simpleProvider, jpegProvider);
    }
}
