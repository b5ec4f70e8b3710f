/*
 * Declares BaseRecord as an empty subclass of ImageLoader that adds no members of its own.
 */
package libapp.base;

import imaging.ImageLoader;

public class BaseRecord extends ImageLoader {}
