package com.sytera.toptruckfree;

/**
 * Splits work into a part that runs off the UI thread and a completion part that runs on the UI
 * thread.
 */
public interface IAsyncCallback
{
    /**
     * Work that needs to be done in a non-UI thread.
     */
    void workToDo();

    /**
     * Code that needs to run in the UI thread after work has been completed.
     */

    void onComplete();
}
