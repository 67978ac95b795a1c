/*
 * Finds optional ad modules at run time by reflection and records which are usable, in static
 * flags and in supportedPlatforms. loadModules tries each name in ModuleClassNames.classNames and
 * creates it as a Module. It keeps a module only if its version is exactly "5.4.3107" and its
 * init() returns true, then maps its type bit to a platform number. For several types it also
 * requires a third-party SDK class to load. It then checks separately for the MiaoZhen monitor
 * class. The getters return false until loadModules has set the matching flag.
 */
package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;

import java.util.ArrayList;
import java.util.List;

public final class ModuleLoader {
    private static boolean platform1Available;
    private static boolean platform2Available;
    private static boolean platform3Available;
    private static boolean platform4Available;//OPPO
    private static boolean platform5Available;
    private static boolean platform7Available;//vivo
    private static boolean miaoZhenAvailable;
    private static boolean platform9Available;
    private static boolean platform10Available;//华为

    /**
     * Holds platform numbers, not module type bits; for example, a module of type 32 adds 4.
     */
    public static List<Integer> supportedPlatforms = new ArrayList<>();

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * makes that creation happen once across threads.
     */
    private static final class InstanceHolder {
        static ModuleLoader instance = new ModuleLoader();
    }

    public static ModuleLoader getInstance() {
        return InstanceHolder.instance;
    }

    public static void loadModules() {
        Class m = null;
        Module module;
        // The try sits inside the loop, so one failing module is logged and the remaining names
        // are still tried.
        for (String className : ModuleClassNames.classNames) {
            try {
                m = loadClass(className);
                // Absent classes are skipped without logging, because loadClass returns null for
                // them.
                if (m == null) {
                    continue;
                }

                // Needs a public no-argument constructor; a class that is not a Module throws
                // ClassCastException, which the catch below logs.
                module = (Module) m.newInstance();

                // Any version other than exactly "5.4.3107" is skipped with a warning.
                if (!"5.4.3107".equals(module.getVersion())) {
                    AdLogger.w("The version of the module is different" +
                            " ==> baseCore  V 5.4.3107" +
                            " module type: " + module.getModuleType() + " V: " + module.getVersion());
                    continue;
                }
                AppContext.init(AppContext.getContext());

                if (!module.init()) {
                    AdLogger.w("module init failed, module type: " + module.getModuleType());
                    continue;
                }

                // Type bits map to platform numbers: 2→1, 4→2, 8→3, 16→6, 32→4, 64→5, 128→7,
                // 256→10, 512→9. Type 16 adds to the list without setting a flag, and unknown
                // types change nothing.
                switch (module.getModuleType()) {
                    case 2:
                        platform1Available = true;
                        supportedPlatforms.add(1);
                        break;
                    case 4:
                        platform2Available = true;
                        supportedPlatforms.add(2);
                        break;
                    case 8:
                        platform3Available = true;
                        supportedPlatforms.add(3);
                        break;
                    case 16:
                        // From type 16 upward, a platform counts only if its SDK class can also be
                        // loaded.
                        m = loadClass("com.qq.e.ads.nativ.NativeAD");
                        if(m != null){
                            supportedPlatforms.add(6);
                        }
                        break;
                    case 32:
                        m = loadClass("com.oppo.mobad.api.MobAdManager");
                        platform4Available = (m != null);
                        if(platform4Available == true){
                            supportedPlatforms.add(4);
                        }
                        break;
                    case 64:
                        m = loadClass("com.miui.zeus.mimo.sdk.MimoSdk");
                        platform5Available = (m != null);
                        if(platform5Available == true){
                            supportedPlatforms.add(5);
                        }
                        break;
                    case 128:
                        m = loadClass("com.vivo.mobilead.manager.VivoAdManager");
                        platform7Available = (m != null);
                        if(platform7Available == true){
                            supportedPlatforms.add(7);
                        }
                        break;
                    case 256:
                        m = loadClass("com.huawei.openalliance.ad.inter.HiAd");
                        platform10Available = (m != null);
                        if(platform10Available == true){
                            supportedPlatforms.add(10);
                        }
                        break;
                    case 512:
                        m = loadClass("com.bytedance.sdk.openadsdk.TTAdManager");
                        platform9Available = (m != null);
                        if(platform9Available == true){
                            supportedPlatforms.add(9);
                        }
                        break;
                }
            } catch (Throwable ee) {
                AdLogger.logError(ee);
            }
        }

        try {
            // Class.forName throws when the class is absent, so that case ends in the catch with
            // the flag left false.
            m = Class.forName("com.miaozhen.mzmonitor.MZMonitor");
            if (m != null) {
                miaoZhenAvailable = true;
                AdLogger.info("MiaoZhen module is loaded");
            } else {
                AdLogger.w("未找到秒针模块");
            }
        } catch (Throwable e) {
            AdLogger.w("秒针模块加载error " + e.getMessage());
        }
    }

    /**
     * Every Throwable, including linkage errors, is swallowed and turned into null.
     */
    private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
        }
        return null;
    }

    public static boolean isPlatform1Available() {
        return platform1Available;
    }

    public static boolean isPlatform2Available() {
        return platform2Available;
    }

    public static boolean isPlatform3Available() {
        return platform3Available;
    }

    public static boolean isPlatform4Available() {
        return platform4Available;
    }

    public static boolean isPlatform5Available() {
        return platform5Available;
    }

    public static boolean isPlatform7Available() {
        return platform7Available;
    }

    public static boolean isMiaoZhenAvailable() {
        return miaoZhenAvailable;
    }

    public static boolean isPlatform10Available() {
        return platform10Available;
    }

    public static boolean isPlatform9Available() {
        return platform9Available;
    }

}
