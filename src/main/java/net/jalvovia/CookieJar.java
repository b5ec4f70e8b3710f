/*
 * Stores cookies for a URL and returns the cookies to load for one.
 */
package net.jalvovia;

import java.util.List;

public interface CookieJar {

  EmptyCookieJar DEFAULT = new EmptyCookieJar();

  void save(HttpUrl url, List<Cookie> cookies);

  List<Cookie> load(HttpUrl url);
}
