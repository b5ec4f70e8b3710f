/*
 * Bundles JSON settings, a MediaHelper and a SchemaCache per instance. DEFAULT is one shared
 * instance built from fixed settings and EmptyModule.INSTANCE.
 */
package libapp.serialization;

/** Класс, используемый для хранения конфигов JSON(-а). */
public abstract class ConfigHolder {
  public static final DefaultConfig DEFAULT = new DefaultConfig();
  public final android.support.v4.media.MediaHelper mediaHelper;
  public final JsonSettings options;
  public final app.json.SchemaCache cache;

  public ConfigHolder(JsonSettings options, android.support.v4.media.MediaHelper mediaHelper) {
    this.options = options;
    this.mediaHelper = mediaHelper;
    // A new cache is created for every holder, so holders never share cached entries.
    this.cache = new app.json.SchemaCache();
  }

  public static final class DefaultConfig extends ConfigHolder {
    public DefaultConfig() {
      // Of the twelve settings, the sixth and twelfth flags are true and the other flags false.
      // The seventh is a four-space string and the tenth is the string type.
      super(new JsonSettings(
        false,
        false,
        false,
        false,
        false,
        true,
        "    ",
        false,
        false,
        "type",
        false,
        true
      ), modules.EmptyModule.INSTANCE);
    }
  }
}
