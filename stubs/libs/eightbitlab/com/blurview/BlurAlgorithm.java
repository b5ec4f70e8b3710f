// Stand-in for the BlurView library (not served by Maven Central): only the members the app uses.
package eightbitlab.com.blurview;

import android.graphics.Bitmap;

public interface BlurAlgorithm {
    Bitmap transform(Bitmap bitmap, float radius);
}
