/*
 * Stand-in for Chromium's IParentProcess AIDL interface (org.chromium.base.process_launcher, not
 * served; obfuscated name kept: a(pid) is sendPid): what a child service calls back on the parent
 * once its connection is set up. In-process only, no transactions.
 */
package org.chromium.base.process_launcher;

public interface IParentProcess {

    void a(int pid);
}
