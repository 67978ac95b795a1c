package com.ak.torch.core.loader.view.reward;

import com.bytedance.bdtracker.LifecycleControl;

/**
 * 激励视频基础类
 */
public interface RewardVideoDisplay extends LifecycleControl {
    /**
     * 判断激励视频是否准备就绪可显示
     *
     * @return 准备结果
     */
    boolean isReady();

    /**
     * 展示激励视频
     */
    void show();
}
