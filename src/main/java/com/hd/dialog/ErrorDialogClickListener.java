/*
 * Handler for the error dialog's button; it keeps the error kind and the sub-code it was built
 * with.
 */
package com.hd.dialog;

import android.content.DialogInterface;

import com.hd.callback.ErrorType;
import com.hd.log.Logger;

/** The error dialog's OK: notes which error was shown and closes the dialog. */
class ErrorDialogClickListener implements DialogInterface.OnClickListener {
	final ErrorType errCode;
	final int errSubCode;

	ErrorDialogClickListener(ErrorType errCode, int errSubCode) {
		this.errCode = errCode;
		this.errSubCode = errSubCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Logs as "KIND/subCode" under the tag ErrorDialog; a NETWORK error with sub-code 3 gives
		// "NETWORK/3".
		Logger.debug("ErrorDialog", errCode + "/" + errSubCode);
		dialog.dismiss();
	}
}
