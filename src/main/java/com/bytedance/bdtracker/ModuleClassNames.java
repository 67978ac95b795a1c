/*
 * Ordered class names that ModuleLoader.loadModules() tries to load and instantiate as Module
 * implementations. A name whose class is absent is skipped, and this order sets the order in which
 * ids enter supportedPlatforms.
 */
package com.bytedance.bdtracker;

public final class ModuleClassNames {
    public static String[] classNames = new String[]{
            "com.ak.torch.plak.AKApiModule",
            "com.ak.torch.plgdtapi.GDTApiModule",   //广点通Api
            "com.ak.torch.plinmobiapi.InmobiApi",   //inmobiApi
            "com.ak.torch.plgdtsdk.GdtSdkConfig",   //广点通SDK
            "com.ak.torch.plopposdk.OppoConfig",    //OPPOSDK
            "com.ak.torch.plxiaomisdk.MiConfig",    //小米SDK
            "com.ak.torch.plvivosdk.VivoConfig",    //ViVoSDK
            "com.ak.torch.plhuaweisdk.HuaWeiConfig",    //HuaWeiSDK
            "com.ak.torch.plcsjsdk.CSJConfig"           //穿山甲
    };
}
