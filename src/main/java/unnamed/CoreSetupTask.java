/*
 * Prepares a core load from the path SdCoreFiles.getDecFilePath returns, then hands the work to a
 * child CoreLoadTask. run checks the data-dir suffix setting, registers four event callbacks,
 * resolves the file path and adjusts the verify policy from a cached mode. It then configures the
 * child, passes on pending, completes itself and starts the child. Every failure is reported
 * through fail(3001), and the last stage reached is logged on every exit.
 */
package unnamed;

import com.uc.webview.export.internal.setup.UCSetupException;

public class CoreSetupTask extends SetupTask {

	@Override
	public void run() {
		// stat holds the last stage reached and the finally block logs it; for example, it logs 16
		// when the suffix check returns early.
		long stat = CoreSetupTask.STAT_BEGIN;

		try {
			WaStatApi.WaStat.stat("csc_scftc");

			// Only runs when the private data dir suffix is "0"
			if (!"0".equals(CoreFacade.getSetting("process_private_data_dir_suffix"))) {
				stat = CoreSetupTask.STAT_PRIVATE_SUFFIX_SKIP;
				return;
			}

			// Callbacks are keyed by event name, and each one keeps this task as its owner.
			setCallback("success", new SuccessCallback(this));
			setCallback("exception", new ExceptionCallback2(this));
			setCallback("setup", new SetupCallback(this));
			setCallback("switch", new SwitchCallback(this));

			String decFilePath = SdCoreFiles.getDecFilePath(getContext().getApplicationContext());
			SdkLog.debug(CoreSetupTask.TAG, ".run sdCoreDecFilePath: " + decFilePath);

			// A true result here aborts with setup error 3036, which the catch below reports.
			if (com.uc.webview.export.internal.utility.l.a(decFilePath)) {
				stat = CoreSetupTask.STAT_CORE_NOT_FOUND;
				WaStatApi.WaStat.stat("csc_scfe");
				throw new UCSetupException(3036,
						CoreSetupTask.TAG + " not found uc core");
			}

			stat = CoreSetupTask.STAT_VERIFY_PREP;
			// The cast value is unboxed only in the two mode branches, so a missing VERIFY_POLICY
			// there throws NullPointerException, which is reported as 3001.
			Integer verifyPolicy = (Integer) options.get("VERIFY_POLICY");
			String verifyMode = CoreFacade.getCachePath("sc_vrfplc");
			if ("sc_vrfaha".equals(verifyMode)) {
				// The OR sets the top two bits and the low seven bits; a policy of 0 becomes
				// 0xc000007f.
				verifyPolicy = Integer.valueOf(verifyPolicy.intValue() | 0xc000007f);
			} else if ("sc_vrfahs".equals(verifyMode)) {
				// Same OR, then the mask clears bit 31, so 0 becomes 0x4000007f before the int is
				// autoboxed back.
				verifyPolicy = Integer.valueOf(verifyPolicy.intValue() | 0xc000007f).intValue()
						& 0x7fffffff;
			}

			WaStatApi.WaStat.stat("csc_scfd");

			CoreLoadTask loadTask = new CoreLoadTask();
			loadTask.setParent(this);
			loadTask.setPending(pending);
			loadTask.setOptions(options);
			loadTask.setOption("VERIFY_POLICY", verifyPolicy);
			// These path keys are set to null after setOptions, so that only ucmZipFile names a
			// source file for the child.
			loadTask.setOption("dexFilePath", null);
			loadTask.setOption("soFilePath", null);
			loadTask.setOption("resFilePath", null);
			loadTask.setOption("ucmCfgFile", null);
			loadTask.setOption("ucmKrlDir", null);
			loadTask.setOption("ucmZipFile", decFilePath);
			loadTask.setOption("scst_flag", true);
			loadTask.setOption("bo_enable_load_class", false);
			// pending now belongs to the child, and this task drops its own reference before
			// calling complete().
			pending = null;
			complete();
			loadTask.start();
		} catch (Throwable e) {
			// Any Throwable, including the 3036 setup exception, ends as failure 3001, with e
			// passed along.
			fail(3001, e);
		} finally {
			SdkLog.debug(TAG, ".run stat: " + stat);
		}
	}

	private static String TAG = CoreSetupTask.class.getSimpleName();
	private static long STAT_START = 1;
	private static long STAT_BEGIN = 2;
	private static long STAT_VERIFY_PREP = 4;
	private static long STAT_CORE_NOT_FOUND = 8;
	private static long STAT_PRIVATE_SUFFIX_SKIP = 16;

	static String getTag() {
		return TAG;
	}
}
