/*
 * Records which handler ran in loginState: the result handler sets 0x8, the no-argument one sets
 * 0x10, and either error handler sets 0x20.
 */
package unnamed;

public final class StatusCallback implements alk
{
    @Override
    public final void a(final alv result) {
        SocialLoginManager.loginState |= 0x8;
    }
    
    @Override
    public final void a() {
        SocialLoginManager.loginState |= 0x10;
    }
    
    @Override
    public final void a(final alm error) {
        SocialLoginManager.loginState |= 0x20;
    }
    
    @Override
    public final void a(final Throwable error) {
        SocialLoginManager.loginState |= 0x20;
    }
}
