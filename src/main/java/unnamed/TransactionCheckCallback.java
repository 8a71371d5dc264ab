/*
 * Settles one purchase from a transaction-check reply. The verificationError in an error is parsed
 * as an int code. With no usable code, the reply's transactionIds list is searched for this
 * transaction; code 5 counts as completed, and any other code is reported as a purchase error for
 * the item.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class TransactionCheckCallback
  implements ResponseCallback
{
  final String itemId;
  final String transactionId;

  public TransactionCheckCallback(String paramString1, String paramString2)
  {
    this.transactionId = paramString1;
    this.itemId = paramString2;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
    List localArrayList = null;
    ApiResponse.TransactionResponse localTransactionResponse = (ApiResponse.TransactionResponse)paramObject;
    if (localTransactionResponse == null) {
      return;
    }
    Object localObject = localTransactionResponse.getField("error");
    String str1;
    if (localObject != null) {
      str1 = localObject.toString();
    } else {
      str1 = null;
    }
    int k;
    if (str1 != null)
    {
      JsonObject localJsonObject = new JsonObject(str1);
      String str2 = localJsonObject.getString("verificationError");
      // -1 means no usable code: a missing or non-numeric verificationError leaves it there, since
      // parseInt throws NumberFormatException for both.
      k = -1;
      try
      {
        k = Integer.parseInt(str2);
      }
      catch (NumberFormatException localNumberFormatException) {}
      localJsonObject.clear();
    }
    else
    {
      k = -1;
    }
    if (k == -1)
    {
      List localList2 = localTransactionResponse.getList("transactionIds");
      if (localList2 != null)
      {
        localArrayList = new ArrayList();
        Iterator localIterator = localList2.iterator();
        while (localIterator.hasNext())
        {
          Object localObject2 = localIterator.next();
          // Only string ids are kept for the match below.
          if (String.class.isAssignableFrom(localObject2.getClass())) {
            localArrayList.add(localObject2);
          }
        }
      }
      if (localArrayList != null)
      {
        // bool makes a transaction id listed twice complete only once; no match means no listener
        // call.
        boolean bool = false;
        for (int j = 0; j < localArrayList.size(); j++)
        {
          if (((String)localArrayList.get(j)).equals(this.transactionId) && !bool)
          {
            PlayerSession.serviceListener.onPurchaseComplete(this.transactionId);
            bool = true;
          }
        }
      }
    }
    else if (k == 5)
    {
      PlayerSession.serviceListener.onPurchaseComplete(this.transactionId);
    }
    else
    {
      PlayerSession.serviceListener.onPurchaseError(this.itemId, k);
    }
  }
}
