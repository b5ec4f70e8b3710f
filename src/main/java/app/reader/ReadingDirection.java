/*
 * Enumerates three reading directions: LEFT_TO_RIGHT, WEBTOON and RIGHT_TO_LEFT.
 */
package app.reader;

public enum ReadingDirection {

   LEFT_TO_RIGHT,
   WEBTOON,
   RIGHT_TO_LEFT;
}
