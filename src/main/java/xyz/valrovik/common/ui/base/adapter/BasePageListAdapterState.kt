/*
 * Closed set of four singleton states for adding items to a list. hasExtraRow is true only for
 * AddLoading and AddError, and the is* getters test which object the state is.
 */
package xyz.valrovik.common.ui.base.adapter

sealed class BasePageListAdapterState(val hasExtraRow: Boolean) {

    object Added : BasePageListAdapterState(false)

    object NoMore : BasePageListAdapterState(false)

    object AddLoading : BasePageListAdapterState(true)

    object AddError : BasePageListAdapterState(true)

    val isAdded: Boolean get() = this is Added

    val isAddLoading: Boolean get() = this is AddLoading

    val isAddError: Boolean get() = this is AddError

    val isNoMore: Boolean get() = this is NoMore

}
