package com.bytedance.bdtracker;

final class ForegroundWakeTask extends ScheduledTask {
  private PullLiveWakeManager manager;
  private PullLiveTarget target;

  ForegroundWakeTask(PullLiveWakeManager manager, PullLiveTarget target) {
    this.manager = manager;
    this.target = target;
  }

  @Override
  protected final void execute() {
    if (!manager.wakeForeground(target)) {
      TaskScheduler.getInstance().unschedule(this);
    }
  }
}
