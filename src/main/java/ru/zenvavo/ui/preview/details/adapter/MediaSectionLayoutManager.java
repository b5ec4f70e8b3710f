package ru.zenvavo.ui.preview.details.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemSectionBinding;

import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateViewBindingViewHolder;

public final class MediaSectionLayoutManager extends LinearLayoutManager {

		public final AdapterDelegateViewBindingViewHolder<DetailsItem.GroupItem, ItemSectionBinding> scope;

		public MediaSectionLayoutManager(final AdapterDelegateViewBindingViewHolder scope) {
			super(scope.getContext(), RecyclerView.HORIZONTAL, false);
			this.scope = scope;
		}

		@Override
		public final void onLayoutCompleted(final RecyclerView.State state) {
			super.onLayoutCompleted(state);
			// For a flagged item, post the follow-up work once the list is laid out and has items
			if (scope.getItem().isCollapsible()) {
				RecyclerView.Adapter adapter = scope.getBinding().recyclerView.getAdapter();
				// A null adapter counts as empty.
				if ((adapter != null ? adapter.getItemCount() : 0) > 0) {
					// The flag is not cleared here, so every layout with items posts again while
					// it stays set.
					final ItemSectionBinding binding = scope.getBinding();
					// Each arrow shows only while the strip can still scroll that way.
					binding.recyclerView.post(() -> {
						binding.buttonRight.setVisibility(binding.recyclerView.canScrollHorizontally(1) ? View.VISIBLE : View.GONE);
						binding.buttonLeft.setVisibility(binding.recyclerView.canScrollHorizontally(-1) ? View.VISIBLE : View.GONE);
					});
				}
			}
		}
	}
