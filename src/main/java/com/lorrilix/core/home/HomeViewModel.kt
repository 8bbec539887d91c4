/*
 * Holds home screen state for the UI and turns user actions into one-off events. Static content is
 * pushed in through setStaticContent. Dynamic content comes from the content repository's live
 * data, and the active shopping list is read from the shopping list repository on each access.
 * Each show method wraps its arguments and sends them through the matching ActionLiveData for the
 * view to handle.
 */
package com.lorrilix.core.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.lorrilix.core.home.content.HomeContent
import com.lorrilix.core.networking.home.HomeResponse
import com.lorrilix.core.shopping_list.ShoppingList
import com.lorrilix.core.shopping_list.ShoppingListRepositoryProvider
import com.lorrilix.core.support.livedata.ActionLiveData
import com.lorrilix.core.ui_datamodel.UIProduct
import com.lorrilix.util.resource.Resource
import kotlinx.coroutines.flow.StateFlow

public class HomeViewModel : ViewModel() {
    public val activeShoppingList: StateFlow<ShoppingList>
        get() = ShoppingListRepositoryProvider.repository.activeShoppingList

    public val staticHomeContent = MutableLiveData<Array<HomeContent>>()
    public val dynamicHomeContent = HomeContentRepositoryProvider.repository.homeContent

    public val showSearch: ActionLiveData<Boolean> = ActionLiveData()
    public val showProduct: ActionLiveData<UIProduct> = ActionLiveData()
    /**
     * Holds the optional ad title and the ad URL.
     */
    public val showAd: ActionLiveData<Pair<String?, String>> = ActionLiveData()

    public fun showSearch() {
        showSearch.sendAction(true)
    }

    public fun showProduct(product: UIProduct) {
        showProduct.sendAction(product)
    }

    public fun showAd(title: String?, adUrl: String) {
        showAd.sendAction(Pair(title, adUrl))
    }

    public fun setStaticContent(content: Array<HomeContent>) {
        staticHomeContent.value = content
    }
}
