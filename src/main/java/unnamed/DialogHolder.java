package unnamed;

import android.app.Activity;
import android.app.Dialog;

public final class DialogHolder implements Dismissable
{
	protected Dialog dialog;
	
	protected Activity activity;
	
	public DialogHolder(Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void dismiss() 
	{
		// A second dismiss does nothing because the reference is cleared after the first one.
		if (dialog != null)
		{	
			dialog.dismiss();
			dialog = null;
		}
	}
}
