/*
 * Turns advertising-ID calls into Binder transactions. Each method writes the remote service's
 * interface token, adds an argument where needed, and sends the parcel through transactAndRead
 * with its own transaction code. It then reads a single value from the reply and recycles the
 * reply.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Класс-прокси, отправлющий запросы к рекламным идентификаторам GMS и получающий ответы. */
public final class AdvertisingIdProxy extends RemoteProxy implements AdvertisingIdService {
  public AdvertisingIdProxy(IBinder remote) {
    super(remote);
  }

  @Override
  public final String getId() throws RemoteException {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    // Transaction code 1. The reply's first value after the exception header is read as a string,
    // which can be null.
    Parcel reply = transactAndRead(data, 1);
    String id = reply.readString();
    reply.recycle();
    return id;
  }

  @Override
  public final boolean isLimitAdTrackingEnabled() throws RemoteException {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    Parcel reply = transactAndRead(data, 6);
    // Any non-zero int in the reply counts as true, so replies of 1 and 2 both give true.
    boolean value = reply.readInt() != 0;
    reply.recycle();
    return value;
  }

  @Override
  public final boolean optOutAdTracking() throws RemoteException {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    // Unlike the other two methods, one int of 1 follows the token before code 2 is sent.
    data.writeInt(1);
    Parcel reply = transactAndRead(data, 2);
    boolean value = reply.readInt() != 0;
    reply.recycle();
    return value;
  }
}
