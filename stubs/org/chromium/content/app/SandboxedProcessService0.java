/*
 * Stand-in for the numbered child services Chromium's build generates for the embedding app
 * (org.chromium.content.app, not served): the first sandboxed (isolated) render service, the glue's
 * ContentChildProcessService under the name the launcher looks for (declared in the manifest).
 */
package org.chromium.content.app;

public class SandboxedProcessService0 extends ContentChildProcessService {
}
