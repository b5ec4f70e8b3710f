/*
 * Socket provider built on ReflectiveSocketBase; its constructor passes the given SSLSocket class
 * to the superclass.
 */
package app.ssl;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class SslSocketProvider extends ReflectiveSocketBase {
    public SslSocketProvider(Class<? super SSLSocket> clazz, Class<? super SSLSocketFactory> clazz2, Class<?> clazz3) {
        super(clazz);
    }
}
