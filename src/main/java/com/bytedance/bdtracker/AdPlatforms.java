/*
 * Tells callers which ad platform ids each ad form can use. On its first call, every getter
 * intersects one of the fixed id lists below with ModuleLoader.supportedPlatforms through
 * filterSupportedPlatforms. It caches the result in the matching static field and returns that
 * same list on every later call. The cache is never cleared, so the getters give the right answer
 * only after ModuleLoader.loadModules() has filled supportedPlatforms. A call made earlier caches
 * an empty or partial list for the life of the process.
 */
package com.bytedance.bdtracker;

import android.os.Build;

import com.ak.base.log.AdLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AdPlatforms {

    /**
     * Fixed, ordered candidate id lists. Arrays.asList makes them fixed-size, so they are copied
     * before filtering and never changed in place.
     */
    private static List<Integer> defaultPlatformIds = Arrays.asList(
            1
    );

    private static List<Integer> bannerPlatformIds = Arrays.asList(
            1,9
    );

    private static List<Integer> splashPlatformIds = Arrays.asList(
            1, 9, 2
    );

    private static List<Integer> interstitialPlatformIds = Arrays.asList(
            1, 2, 3, 6, 7, 4, 9
    );
    private static List<Integer> nativePlatformIds = Arrays.asList(
            1, 2, 3
    );

    private static List<Integer> rewardVideoPlatformIds = Arrays.asList(
            1, 2, 3, 6, 7, 4, 5, 9, 10
    );

    private static List<Integer> feedPlatformIds = Arrays.asList(
            1
    );

    private static List<Integer> drawPlatformIds = Arrays.asList(
            1
    );

    private static List<Integer> fullScreenPlatformIds = Arrays.asList(
            1
    );

    private static List<Integer> contentPlatformIds = Arrays.asList(
            1
    );

    private static List<Integer> embeddedPlatformIds = Arrays.asList(
            1
    );

    private static List<Integer> drawerPlatformIds = Arrays.asList(9, 1);

    static {
        Arrays.asList(10, 1, 2, 9, 3, 6);
    }

    private static List<Integer> offerwallPlatformIds = Arrays.asList(
            1, 2, 3
    );

    /**
     * Lazily filled results, one per getter; null means not computed yet. Access isn't
     * synchronized, so two threads racing on a first call may each build a list, and the last
     * assignment wins.
     */
    private static List<Integer> bannerPlatformsCache = null;
    private static List<Integer> splashPlatformsCache = null;
    private static List<Integer> interstitialPlatformsCache = null;
    private static List<Integer> nativePlatformsCache = null;
    private static List<Integer> rewardVideoPlatformsCache = null;
    private static List<Integer> feedPlatformsCache = null;
    private static List<Integer> drawPlatformsCache = null;
    private static List<Integer> fullScreenPlatformsCache = null;
    private static List<Integer> contentPlatformsCache = null;
    private static List<Integer> drawerPlatformsCache = null;
    private static List<Integer> offerwallPlatformsCache = null;
    private static List<Integer> embeddedPlatformsCache = null;

    /**
     * Same pattern in every getter below: compute once, then return the cached list object itself,
     * so a caller that changes it changes what later callers get.
     */
    public static List<Integer> getBannerPlatforms() {
        if (bannerPlatformsCache == null) {
            bannerPlatformsCache = filterSupportedPlatforms(defaultPlatformIds);
        }
        return bannerPlatformsCache;
    }

    public static List<Integer> getSplashPlatforms() {
        if (splashPlatformsCache == null) {
            splashPlatformsCache = filterSupportedPlatforms(bannerPlatformIds);
        }
        return splashPlatformsCache;
    }

    public static List<Integer> getInterstitialPlatforms() {
        if (interstitialPlatformsCache == null) {
            interstitialPlatformsCache = filterSupportedPlatforms(splashPlatformIds);
        }
        return interstitialPlatformsCache;
    }

    public static List<Integer> getNativePlatforms() {
        if (nativePlatformsCache == null) {
            nativePlatformsCache = filterSupportedPlatforms(interstitialPlatformIds);
        }
        return nativePlatformsCache;
    }

    public static List<Integer> getRewardVideoPlatforms() {
        if (rewardVideoPlatformsCache == null) {
            rewardVideoPlatformsCache = filterSupportedPlatforms(nativePlatformIds);
        }
        return rewardVideoPlatformsCache;
    }

    public static List<Integer> getFeedPlatforms() {
        if (feedPlatformsCache == null) {
            feedPlatformsCache = filterSupportedPlatforms(rewardVideoPlatformIds);
        }
        return feedPlatformsCache;
    }

    public static List<Integer> getDrawPlatforms() {
        if (drawPlatformsCache == null) {
            drawPlatformsCache = filterSupportedPlatforms(feedPlatformIds);
        }
        return drawPlatformsCache;
    }

    public static List<Integer> getFullScreenPlatforms() {
        if (fullScreenPlatformsCache == null) {
            fullScreenPlatformsCache = filterSupportedPlatforms(drawPlatformIds);
        }
        return fullScreenPlatformsCache;
    }

    public static List<Integer> getContentPlatforms() {
        if (contentPlatformsCache == null) {
            contentPlatformsCache = filterSupportedPlatforms(fullScreenPlatformIds);
        }
        return contentPlatformsCache;
    }

    public static List<Integer> getDrawerPlatforms() {
        if (drawerPlatformsCache == null) {
            drawerPlatformsCache = filterSupportedPlatforms(contentPlatformIds);
        }
        return drawerPlatformsCache;
    }

    public static List<Integer> getEmbeddedPlatforms() {
        if (embeddedPlatformsCache == null) {
            embeddedPlatformsCache = filterSupportedPlatforms(embeddedPlatformIds);
        }
        return embeddedPlatformsCache;
    }

    public static List<Integer> getOfferwallPlatforms() {
        if (offerwallPlatformsCache == null) {
            offerwallPlatformsCache = filterSupportedPlatforms(offerwallPlatformIds);
        }
        return offerwallPlatformsCache;
    }

    /**
     * Returns a new list of the given ids that are also in ModuleLoader.supportedPlatforms, kept
     * in the given list's order, after logging both lists.
     */
    private static List<Integer> filterSupportedPlatforms(List<Integer> platforms) {
        AdLogger.w("SDK聚合支持的平台：" + ModuleLoader.supportedPlatforms.toString());
        AdLogger.w("当前渲染形式支持的广告平台：" + platforms.toString());
        // Copy first: retainAll on the fixed-size Arrays.asList input would throw
        // UnsupportedOperationException as soon as it had to remove an element, and it would also
        // alter the shared constant.
        List<Integer> retainedPlatforms = new ArrayList<>();
        retainedPlatforms.addAll(platforms);
        //取两个数组交集，过滤出当前渲染形式中SDK集成的平台
        retainedPlatforms.retainAll(ModuleLoader.supportedPlatforms);
        // Ids 9 and 10 are dropped below API level 19. Example: input [1, 9, 2] with supported [1,
        // 9] on API 18 gives [1, 9] after retainAll, then [1].
        if (retainedPlatforms.contains(9) && Build.VERSION.SDK_INT < 19) {
            // new Integer(9) picks remove(Object); remove(9) would instead remove by index and
            // could throw IndexOutOfBoundsException.
            retainedPlatforms.remove(new Integer(9));
        }
        if (retainedPlatforms.contains(10) && Build.VERSION.SDK_INT < 19) {
            retainedPlatforms.remove(new Integer(10));
        }
        return retainedPlatforms;
    }
}
