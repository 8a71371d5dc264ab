/*
 * Shows a single-line text prompt on the activity's UI thread and passes the result to
 * EventTracker.holder.setName. OK passes the typed text, while the cancel button or a back-cancel
 * passes null. The dialog field holds the dialog built most recently. It is cleared in each
 * handler and by dismiss, which closes the dialog only if one is still open.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.widget.EditText;

public final class DialogHolder implements Dismissable
{
	protected Dialog dialog;
	
	protected Activity activity;
	
	public DialogHolder(Activity activity)
	{
		this.activity = activity;
	}
	
	/**
	 * The text prompt: EventTracker's event name is the title and its value the message, hint
	 * greys the empty field and at most maxLength characters can be typed. OK hands the text to
	 * EventTracker.holder, cancel hands it null.
	 */
	public final void record(final String hint, final int maxLength)
	{
		// These are read on the calling thread, so the dialog shows what EventTracker held when
		// record was called, even if those fields change before the UI thread runs.
		final String title = EventTracker.eventName;
		final String message = EventTracker.eventValue;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public final void run()
			{
				final EditText input = new EditText(activity);
				input.setHint(hint);
				input.setSingleLine(true);
				input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
				dialog = new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(message)
					.setView(input)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
					{
						@Override
						public final void onClick(DialogInterface d, int which)
						{
							EventTracker.holder.setName(input.getText().toString());
							// Cleared in every outcome so that a later dismiss does not act on a
							// dialog that is already closed.
							dialog = null;
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener()
					{
						@Override
						public final void onClick(DialogInterface d, int which)
						{
							EventTracker.holder.setName(null);
							dialog = null;
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener()
					{
						@Override
						public final void onCancel(DialogInterface d)
						{
							EventTracker.holder.setName(null);
							dialog = null;
						}
					})
					.create();
				dialog.show();
			}
		});
	}
	
	@Override
	public final void dismiss() 
	{
		if (dialog != null)
		{	
			dialog.dismiss();
			dialog = null;
		}
	}
}
