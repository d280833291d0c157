/*
 * Callback the image picker calls when its take-photo tile is tapped.
 */
package xyz.valrovik.common.ui.base.message.adapter

interface PickupListener {
    fun onTakePhoto()
}
