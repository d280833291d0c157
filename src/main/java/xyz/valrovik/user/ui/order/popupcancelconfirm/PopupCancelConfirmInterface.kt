/*
 * Callback pair letting a cancel-confirmation popup report dismissal or confirmation.
 */
package xyz.valrovik.user.ui.order.popupcancelconfirm

interface PopupCancelConfirmInterface {
    fun onClose()

    fun onConfirm()
}
