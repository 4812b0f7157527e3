/* Stand-in for afinal's AjaxCallBack: the answer of a FinalHttp request, given on the main looper. */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** 请求成功：t 为应答正文（文本） */
	public void onSuccess(T t) {
	}

	/** 请求失败：errorNo 为 HTTP 状态码，连接失败时为 0 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
