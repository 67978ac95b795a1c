package com.bytedance.bdtracker;

final class BackgroundWakeTask extends ScheduledTask {
  private PullLiveWakeManager manager;
  private PullLiveTarget target;

  BackgroundWakeTask(PullLiveWakeManager manager, PullLiveTarget target) {
    this.manager = manager;
    this.target = target;
  }

  @Override
  protected final void execute() {
    if (!manager.startWakeService(target)) {
      TaskScheduler.getInstance().unschedule(this);
    }
  }
}
