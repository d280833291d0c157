/*
 * Callback pair reporting whether a connection attempt succeeded or failed.
 */
package xyz.valrovik.common.stringee

interface StringeeConnectingState {

    fun onConnected()

    fun onConnectFail()

}
