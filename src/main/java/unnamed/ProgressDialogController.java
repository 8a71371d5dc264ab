/*
 * Shows a non-cancelable progress bar in a transparent dialog window, titled by the last message
 * and placed by the flag bits from onScore. onStart builds the show task and resets the shared
 * state, onOver posts that task through AppUtils, and onResume closes the dialog. The dialog and
 * the showing and pendingDismiss flags are static, so every instance shares them. showing stays
 * true from posting until the task has run, and pendingDismiss tells a queued task to skip
 * building the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

public final class ProgressDialogController implements GameEventListener, AppConstantsAlias
{
	static Dialog dialog;
	static boolean showing;
	static boolean pendingDismiss;
	
	String message;
	int flags;
	
	private Runnable showTask;
	protected Activity activity;
	
	public ProgressDialogController(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onStart() 
	{
		flags = 0;
		// onOver posts this task, and only onStart creates it. Call onStart before onOver; onPause
		// drops the task again.
		showTask = new Runnable()
		{
			@Override
			public final void run() 
			{
				// Flag bit 1 suppresses the title even when a message is set, and bit 2 makes the
				// bar indeterminate.
				boolean indeterminate = (flags & 2) != 0;
				String title = ((flags & 1) != 0 || message == null)? null: message;
				if (!pendingDismiss)
				{
					Activity activity = ProgressDialogController.this.activity;
					// Bits 0x08 to 0x80 place the window: 0x80 centres it, otherwise 8 or 0x10
					// choose bottom or top, and 0x20 or 0x40 choose start or end. For example,
					// flags 0x48 give bottom-end.
					int gravityFlags = flags & 0xf8;

					Dialog dialog = new Dialog(activity, DialogTheme.theme);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
					dialog.setTitle(title);
					dialog.setCancelable(false);

					ProgressBar progressBar = new ProgressBar(activity);
					progressBar.setIndeterminate(indeterminate);
					dialog.addContentView(progressBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
					if ((gravityFlags & 0x80) != 0)
						attributes.gravity = Gravity.CENTER;
					else
					{
						attributes.gravity = 0;
						if ((gravityFlags & 8) != 0)
							attributes.gravity |= Gravity.BOTTOM;
						else if ((gravityFlags & 0x10) != 0)
							attributes.gravity |= Gravity.TOP;

						if ((gravityFlags & 0x20) != 0)
							attributes.gravity |= Gravity.START;
						else if ((gravityFlags & 0x40) != 0)
							attributes.gravity |= Gravity.END;
					}

					dialog.show();
					ProgressDialogController.dialog = dialog;
				}
				// Cleared whether or not the dialog was built, so the next onOver can post again.
				showing = false;
			}
		};
		 
		dialog = null;
		showing = false;
		pendingDismiss = false;
	}
	
	@Override
	public final void onPause() 
	{
		message = null;
		showTask = null;
	}
	
	@Override
	public final void onEvent(String message)
	{
		this.message = null;
		this.message = message;
	}
	
	@Override
	public final void onScore(int flags)
	{
		this.flags = flags;
	}
	
	@Override
	public final void onOver()
	{
		// Skips while a task is still queued, so repeated calls post it only once.
		if (!showing)
		{
			showing = true;
			pendingDismiss = false;
			AppUtils.postTask(showTask);
		}
	}
	
	@Override
	public final void onResume()
	{
		// The task is still queued, so it is told to skip creating the dialog, since there is none
		// yet to dismiss.
		if (showing)
			pendingDismiss = true;
		else if (dialog != null)
		{	
			dialog.dismiss();
			dialog = null;
		}
	}
}
