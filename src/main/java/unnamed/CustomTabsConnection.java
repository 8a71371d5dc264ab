/*
 * Turns a raw service binding into a client: onServiceConnected wraps the binder through the
 * stub's asInterface and passes it, with the component name, to the subclass callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public abstract class CustomTabsConnection implements ServiceConnection
{
    public abstract void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        onCustomTabsServiceConnected(name, new CustomTabsClient(CustomTabsService.Stub.asInterface(service), name)
        {
        });
    }
}
