package com.bytedance.bdtracker;

public final class StaticUtils {
  private StaticUtils() {
  }
}
