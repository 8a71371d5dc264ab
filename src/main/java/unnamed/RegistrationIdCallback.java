/*
 * Saves the registrationId of a registration reply into PlayerSession.registrationId, replacing
 * any earlier value.
 */
package unnamed;

public final class RegistrationIdCallback
  implements ResponseCallback
{
  @Override
  public final void onResponse(Object paramObject)
  {
    ApiResponse.RegistrationResponse localRegistrationResponse = (ApiResponse.RegistrationResponse)paramObject;
    PlayerSession.registrationId = localRegistrationResponse.getString("registrationId");
  }
}
