/*
 * Wraps one IBinder and runs synchronous transactions on it, handing the reply parcel back to the
 * caller, who must recycle it.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Класс-прокси, обеспечивающий работу через Binder. */
public class RemoteProxy implements IInterface {
  public final IBinder remote;

  public RemoteProxy(IBinder remote) {
    this.remote = remote;
  }

  /**
   * Flag 0 makes this a blocking two-way call. The data parcel is recycled in every case. The
   * reply is recycled only if a RuntimeException escapes, including one that readException
   * rethrows from the remote side.
   */
  public final Parcel transactAndRead(Parcel data, int key) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(key, data, reply, 0);
      reply.readException();
    } catch (RuntimeException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }

  @Override
  public final IBinder asBinder() {
    return remote;
  }
}
