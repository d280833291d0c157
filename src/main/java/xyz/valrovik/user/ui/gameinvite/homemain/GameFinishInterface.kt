/*
 * Single-method callback that receives a result link string to view.
 */
package xyz.valrovik.user.ui.gameinvite.homemain

interface GameFinishInterface {
   fun onViewResult(linkResult:String)
}
