/*
 * Binds the webtoon reader layout, whose root is a ScalingFrameLayout holding one required
 * ScalingRecyclerView; inflate inflates it detached and throws with the missing id's name if the
 * list is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.google.android.gms.internal.measurement.z0_2;

import ru.zenvavo.ui.reader.widgets.ScalingFrameLayout;
import ru.zenvavo.ui.reader.widgets.ScalingRecyclerView;
import ru.mangalib.lite.R;

public final class FragmentReaderWebtoonBinding implements ViewBinding {
  public final ScalingFrameLayout rootView;

  public final ScalingRecyclerView recyclerView;

  public FragmentReaderWebtoonBinding(ScalingFrameLayout rootView,
      ScalingRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public final View getRoot() {
    return rootView;
  }

  /**
   * Only a two-argument form exists, so callers attach the root themselves. The root cast comes
   * after the lookup and throws ClassCastException if the layout root has another type.
   */
  public static FragmentReaderWebtoonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.fragment_reader_webtoon, parent, false);
    int id;
    missingId: {
      id = R.id.recyclerView;
      ScalingRecyclerView recyclerView = (ScalingRecyclerView) z0_2.G(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentReaderWebtoonBinding((ScalingFrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
