/*
 * Unit of work run through a single execute() call.
 */
package com.bytedance.bdtracker;

/**
 * 任务接口
 */

public interface Task {
    void execute();
}
