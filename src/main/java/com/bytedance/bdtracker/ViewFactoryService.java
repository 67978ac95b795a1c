/*
 * Returns a new AdLoaderFactory or PlatformList for their ids; for 103001 it starts
 * ConfigUpdateTask and returns null.
 */
package com.bytedance.bdtracker;

public class ViewFactoryService implements AdInvoker
{
    private static volatile ViewFactoryService instance = null;

    private ViewFactoryService()
    {

    }

    public static ViewFactoryService getInstance()
    {
        if(instance == null)
        {
            synchronized (ViewFactoryService.class)
            {
                if(instance == null)
                {
                    instance = new ViewFactoryService();
                }
            }
        }
        return instance;
    }

    @Override
    public Object dispatch(int mehodId, Object... param)
    {
        switch (mehodId)
        {
            case 102006:
                return new AdLoaderFactory();
            case 102012:
                 return new PlatformList();
            case 103001:
                 // This is the last case, so no break is needed; the call returns null after
                 // starting the task.
                 ConfigUpdateTask.start();
        }
        return null;
    }
}
