package com.bralavan.shopkeeper.testing;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Under test the app shares the JVM with every test, so "kill this process" must not reach the
 * kotlin exitProcess(0) that the privacy gate calls after Process.killProcess (SelfKillTask,
 * ActivityWatcher, command 3). Killing the own pid ends the calling thread instead, with
 * {@link Killed}; other pids are recorded as Robolectric does. Set for all tests in
 * robolectric.properties.
 */
@Implements(Process.class)
public class ShadowProcessKeepJvm extends ShadowProcess {
    @Implementation
    protected static void killProcess(int pid) {
        if (pid == Process.myPid()) {
            throw new Killed(pid);
        }
        ShadowProcess.killProcess(pid);
    }

    /** Thrown where the app kills its own process. */
    public static final class Killed extends Error {
        Killed(int pid) {
            super("process " + pid + " killed");
        }
    }
}
