package app.torvoza;

import android.content.Context;

import checks.JsonUtils;

import collect.CompactSet;
import collect.ElementIterator;

import support.ImageLoader;

/**
 * Reads the bound @DisableFragmentGetContextFix flag; true when it is not bound.
 */
public final class TorvoZaFlag {

    /**
     * Returns the single bound value, or true when nothing is bound.
     */
    public static boolean isGetContextFixDisabled(Context context) {
        CompactSet flags = ((FlagHolder) ImageLoader.getEntryPoint(context, FlagHolder.class)).getFlags();
        // Binding more than one value is an error, so at most one element is ever read.
        JsonUtils.checkState(flags.size <= 1, "Cannot bind the flag @DisableFragmentGetContextFix more than once.");
        if (flags.isEmpty()) {
            return true;
        }
        // The element is cast and unboxed; a non-Boolean or null value throws here.
        return (Boolean) ((ElementIterator) flags.elements()).next();
    }

    /** Entry point that exposes the bound flag values. */
    public interface FlagHolder {
        CompactSet getFlags();
    }
}
