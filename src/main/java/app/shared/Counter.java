/*
 * Abstract int counter with a typed buffer; increment adds one via getCount and setCount.
 */
package app.shared;

public abstract class Counter<Array> {
    public abstract Array getBuffer();

    /**
     * At Integer.MAX_VALUE the addition wraps to Integer.MIN_VALUE.
     */
    public static void increment(Counter counter) {
        int val = counter.getCount();
        counter.setCount(val + 1);
    }

    public abstract void setCount(int value);
    public abstract int getCount();
}
