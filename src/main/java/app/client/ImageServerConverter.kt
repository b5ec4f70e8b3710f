/*
 * Stores an ImageServer preference as its constant name; deserialize throws
 * IllegalArgumentException for a name with no matching constant.
 */
package app.client

import app.prefs.PrefConverter
import app.reader.ImageServer

class ImageServerConverter : PrefConverter<ImageServer> {
    override fun serialize(value: ImageServer): String = value.name

    override fun deserialize(value: String): ImageServer = ImageServer.valueOf(value)
}
