package com.welvaren.sdk.base.login;

/** Shows a page a moment later (LoginManager.postPage). */
class ShowPageTask implements Runnable {
	final LoginManager manager;
	final BasePage page;

	ShowPageTask(LoginManager manager, BasePage page) {
		this.manager = manager;
		// The page is fixed when the task is made, not when it runs.
		this.page = page;
	}

	@Override
	public void run() {
		manager.switchPage(page);
	}
}
