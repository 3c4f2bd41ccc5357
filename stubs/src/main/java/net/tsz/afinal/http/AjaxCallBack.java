/*
 * Stand-in for afinal's AjaxCallBack (a library no registry serves): the callbacks of one
 * FinalHttp request, all empty by default and all run on the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
