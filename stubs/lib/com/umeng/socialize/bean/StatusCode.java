// Stand-in for Umeng Social SDK's StatusCode: result codes handed to SnsPostListener.onComplete.
package com.umeng.socialize.bean;

public class StatusCode {
	public static final int ST_CODE_SUCCESSED = 200;
	/** No share service is reachable here: the share was not sent. */
	public static final int ST_CODE_ERROR = 40000;
}
