/*
 * Horizontal, non-reversed LinearLayoutManager for a details row: after each completed layout it
 * posts a ScrollRunnable for the row's holder, as long as the row's adapter has items.
 */
package ru.zenvavo.ui.preview.details.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemListHorizontalBinding;

import app.home.adapter.ScrollRunnable;
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder;

public final class InfoBlockLayoutManager extends LinearLayoutManager {

		public final AdapterDelegateViewBindingViewHolder<DetailsItem.ItemsList, ItemListHorizontalBinding> scope;

		public InfoBlockLayoutManager(final AdapterDelegateViewBindingViewHolder scope) {
			super(scope.getContext(), RecyclerView.HORIZONTAL, false);
			this.scope = scope;
		}

		@Override
		public final void onLayoutCompleted(final RecyclerView.State state) {
			super.onLayoutCompleted(state);

			// Once the list is laid out and has items, post the follow-up work to it
			RecyclerView.Adapter adapter = scope.getBinding().recyclerView.getAdapter();
			// A missing adapter counts as zero items; posting defers the runnable until after the
			// current layout pass.
			if ((adapter != null ? adapter.getItemCount() : 0) > 0) {
				scope.getBinding().recyclerView.post(new ScrollRunnable(scope, 1));
			}
		}
	}
