// Stand-in for DivKit (pulled in by the ad SDK; no registry serves it): only the members the app calls.
package com.yandex.div.json;

public interface ParsingEnvironment {
    ParsingErrorLogger getLogger();
}
