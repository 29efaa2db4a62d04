/*
 * Submits the score with NetService.submitScore and reports progress through
 * SplashScreen.setResultCode, which is called on this task's thread.
 */
package unnamed;

/**
 * 在自己的线程上提交成绩：结果码先为 2（提交中），再为 0（成功）或 1（失败）。
 */
final class LoadTask implements Runnable {
	private SplashScreen screen;
	private String text;
	private int code;

	LoadTask(SplashScreen screen, String text, int code) {
		this.screen = screen;
		this.text = text;
		this.code = code;
	}

	public void run() {
		screen.setResultCode((byte) 2);
		screen.setResultCode(NetService.submitScore(code, text) ? (byte) 0 : (byte) 1);
	}
}
