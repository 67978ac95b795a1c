package com.bytedance.bdtracker;

import com.ak.torch.base.model.PlatformSpaceInfo;

import java.util.List;

// 广告平台配置
public interface AdConfigStore {
    // 广告位是否有线上配置
    boolean isPlatformEnabled(String adSpaceId);

    // 按平台列表查找可用的平台广告位
    PlatformSpaceInfo findPlatformSpace(String adSpaceId, List<Integer> platformIds);

    // 使当前配置失效
    void invalidate();
}
