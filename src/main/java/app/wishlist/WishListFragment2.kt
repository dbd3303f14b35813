/*
 * Fragment base that inflates a floor-list binding and creates its view model from the host
 * activity. It then mirrors the view model's top-sticky, main and bottom-sticky floor lists into
 * three sets of live AbstractFloor instances. The call order is fixed: onCreateView sets the
 * binding, onViewCreated builds and binds the view model and then hands over a view holder
 * factory, and onDestroyView unbinds. Floors call onCleared when they leave their list, when the
 * list becomes null, or when the fragment is destroyed.
 */
package app.wishlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import com.welteria.module.wishlist.ui.BaseBizFragment
import app.feature.floor.AbstractFloor
import app.feature.floor.Floor
import app.fragment.autoCleared
import app.wishlist.binding.WlFloorListFragmentBinding
import app.wishlist.ui.ErrorPageView

abstract class WishListFragment2<T : ErrorPageView<*>> : BaseBizFragment() {
    var binding by autoCleared<WlFloorListFragmentBinding>()
    lateinit var viewModel: T

    private val topStickyItems = mutableSetOf<AbstractFloor>()
    private val floorItems = mutableSetOf<AbstractFloor>()
    private val bottomStickyItems = mutableSetOf<AbstractFloor>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no attached activity this returns early, so viewModel stays uninitialized and
        // binding and factory setup are skipped.
        viewModel = createViewModel(activity ?: return)
        bindViewModel()
        // The factory is built from the inflated container, so onCreateView must have run first.
        initViewHolderFactory(ViewHolderFactory.createFrom(binding.floorContainer))
    }

    open fun bindViewModel() {
        binding.setViewModel(viewModel)

        // Each area feeds its own set, so floors in one area are released without affecting the
        // others.
        observeItems(viewModel.topSticky, topStickyItems)
        observeItems(viewModel.floorList, floorItems)
        observeItems(viewModel.bottomSticky, bottomStickyItems)
    }

    open fun unbindViewModel() {
        binding.setViewModel(null)
    }

    // Keeps dest in step with the observed floors, releasing the ones that drop out;
    // a null list releases all of them.
    fun observeItems(data: LiveData<List<Floor>>, dest: MutableSet<AbstractFloor>) {
        data.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                // Departed floors are collected into a new list before removal, so dest is not
                // modified while it is iterated. Example: dest {A, B} and list [B, C] clears A,
                // then adds B and C, and the set keeps only one B.
                dest
                    .filter { it !in list }
                    .onEach {
                        dest.remove(it)
                        it.onCleared()
                    }

                // Only AbstractFloor entries are tracked, so other Floor types in the list are
                // never cleared here.
                @Suppress("UNCHECKED_CAST")
                dest.addAll(list.filter { it is AbstractFloor } as List<AbstractFloor>)
            } else {
                dest.forEach(AbstractFloor::onCleared)
                dest.clear()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WlFloorListFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // The container observes the view lifecycle, so it stops receiving events after
        // onDestroyView.
        viewLifecycleOwner.lifecycle.addObserver(binding.floorContainer)
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the view model from the binding before the view is torn down.
        unbindViewModel()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The sets outlive view recreation, so floors are released here only when the fragment
        // itself is destroyed.
        topStickyItems.forEach(AbstractFloor::onCleared)
        topStickyItems.clear()
        floorItems.forEach(AbstractFloor::onCleared)
        floorItems.clear()
        bottomStickyItems.forEach(AbstractFloor::onCleared)
        bottomStickyItems.clear()
    }

    abstract fun createViewModel(owner: FragmentActivity): T

    abstract fun initViewHolderFactory(viewHolderFactory: ViewHolderFactory)
}
