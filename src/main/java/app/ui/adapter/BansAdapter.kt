package app.ui.adapter

import app.ui.binding.ItemBanBinding
import app.ui.binding.ItemLabelBinding
import app.ui.binding.ItemStateLoadingBinding
import app.ui.binding.LoadingItemBinding
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

/** The ban list: ban rows, a reason label, the paging footer and the empty state. */
class BansAdapter : AsyncListDifferDelegationAdapter<BanItem>(
    BanItemDiff(),
    adapterDelegateViewBinding<BanItem.Ban, BanItem, ItemBanBinding>(BanItemBindingFactory, BanPredicate, BanInflaterA, BanItemDelegate),
    adapterDelegateViewBinding<BanItem.Label, BanItem, ItemLabelBinding>(BanItemInflater, LabelPredicate, BanInflaterB, LabelDelegate),
    adapterDelegateViewBinding<BanItem.Footer, BanItem, LoadingItemBinding>(FooterInflater, FooterPredicate, BanInflaterC, EmptyDelegate),
    adapterDelegateViewBinding<BanItem.Empty, BanItem, ItemStateLoadingBinding>(BindingInflater, EmptyPredicate, BanInflaterD, NoOpDelegateConfig),
)
