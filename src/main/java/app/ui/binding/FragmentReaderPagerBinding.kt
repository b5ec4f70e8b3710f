package app.ui.binding

/** The pager reader's binding (fragment_reader_pager): one class with ViewPagerBinding, which the right-to-left pager casts it to. */
typealias FragmentReaderPagerBinding = ViewPagerBinding
