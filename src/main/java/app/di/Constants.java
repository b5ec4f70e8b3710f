/*
 * Single Boolean used as the value of every entry in ViewModelComponent's class map.
 */
package app.di;

public final class Constants {
    public static final Boolean TRUE = Boolean.TRUE;
}
