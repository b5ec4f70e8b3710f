package ru.zenvavo.ui.preview.details.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemSectionBinding;

import app.runtime.DispatchRunnable;

public final class DetailsAdapterDelegatesKt$mediaSection$2$1 extends LinearLayoutManager {

		public final a9.a_2<DetailsItem.Media, ItemSectionBinding> scope;

		public DetailsAdapterDelegatesKt$mediaSection$2$1(final a9.a_2 scope) {
			super(0, false);
			this.scope = scope;
		}

		@Override
		public final void onLayoutCompleted(final RecyclerView.State state) {
			super.onLayoutCompleted(state);
			// For a flagged item, post the follow-up work once the list is laid out and has items
			if (scope.h().scrollPending) {
				RecyclerView.Adapter adapter = scope.b.recyclerView.getAdapter();
				// A null adapter counts as empty.
				if ((adapter != null ? adapter.getItemCount() : 0) > 0) {
					// The flag is not cleared here, so every layout with items posts again while
					// it stays set.
					scope.b.recyclerView.post(new DispatchRunnable(17, scope));
				}
			}
		}
	}
