/*
 * Static helpers for a short toast, a blocking progress dialog, closing a dialog and a two-button
 * confirm dialog.
 */
package com.ixrirel.mobile.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogHelper {
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static ProgressDialog showProgressDialog(Context context, String msg) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		// Not cancelable, so back presses and outside taps leave it open; the caller must close
		// it, for example through dissmisDialog.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	public static void dissmisDialog(Context context, Dialog dialog) {
		// A null dialog or one already hidden is skipped, so a repeated call does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static AlertDialog getConfirmExitCreate(Context context,
			DialogInterface.OnClickListener listener, String msg) {
		// The negative button has no listener; AlertDialog still closes the dialog when it is
		// tapped. The dialog is created, not shown, so the caller must call show.
		return new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton("确定", listener)
				.setNegativeButton("取消", null).create();
	}
}
