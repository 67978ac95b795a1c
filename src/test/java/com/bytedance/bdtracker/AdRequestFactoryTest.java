package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.PlatformSpaceInfo;
import com.ak.torch.core.ad.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRequestFactoryTest {
    /** What a platform's adapter told the loader that asked. */
    private static final class Loader implements AdLoadCallback<Object> {
        AdResponse<Object> loaded;
        int failedPlatform;
        int failCode;

        @Override
        public void onAdLoaded(AdResponse<Object> response) {
            loaded = response;
        }

        @Override
        public void onError(int code, String msg) {
        }

        @Override
        public void onAdBackup(AdResponse<Object> response) {
        }

        @Override
        public void reportFailure(int platformId, boolean reported, int errCode, String errMsg) {
            failedPlatform = platformId;
            failCode = errCode;
        }
    }

    private static AdRequestBuilder request(String space, int platformId) {
        PlatformSpaceInfo platform = new PlatformSpaceInfo();
        platform.setType(platformId);
        platform.setPlacementId(space);
        AdRequestBuilder builder = new AdRequestBuilder(7).withAdSpace(new AdSpace2(space));
        builder.setPlatformInfo(platform);
        return builder;
    }

    @Test
    public void aPlatformsSplashReachesTheLoader() {
        Loader loader = new Loader();
        AdRequestBuilder request = request("space7", 9);
        AdSourceLoaderApi source = (AdSourceLoaderApi) TorchAdManager.getInstance().dispatch(102009,
                request, null, null, null, loader, null);
        source.load();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(9, loader.loaded.platformId);
        assertEquals(1, loader.loaded.status);
        AdConfig ad = ((AdData) loader.loaded.data).getAdConfig();
        String slot = request.getAdSpace().getAdSpaceId();
        assertEquals("Ad " + slot, ad.getJsonObject().optString("title"));
        assertEquals(slot, ad.getSlotId());
    }

    @Test
    public void anEmptySlotGetsThePlatformsNoFill() {
        Loader loader = new Loader();
        TorchAdManager.getInstance().dispatch(102008, RuntimeEnvironment.getApplication(), request("", 2), loader);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(loader.loaded);
        assertEquals(2, loader.failedPlatform);
        assertEquals(5004, loader.failCode);
    }
}
