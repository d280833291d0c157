/*
 * Launches an activity of reified class T. The Intent is built by newIntent, then the caller's
 * init block runs, then any options are added. The Activity variant starts it for a result with
 * requestCode, and the Context variant starts it plainly.
 */
package xyz.valrovik.common.extentions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

inline fun <reified T : Any> Activity.launchActivity(requestCode : Int = -1, options: Bundle? = null, init: Intent.() -> Unit = {}) {
    val intent = newIntent<T>(this)
    intent.init()
    // Both branches start the intent. Options are only copied in as extras, and because this runs
    // after init, they overwrite init's extras that use the same keys.
    if (android.os.Build.VERSION.SDK_INT >= 16 && options != null){
        intent.putExtras(options)
        startActivityForResult(intent, requestCode)
    }else{
        startActivityForResult(intent, requestCode)
    }

}

inline fun <reified T : Any> Context.launchActivity(options: Bundle? = null, init: Intent.() -> Unit = {}) {
    val intent = newIntent<T>(this)
    intent.init()
    if (android.os.Build.VERSION.SDK_INT >= 16 && options != null){
        intent.putExtras(options)
        startActivity(intent)
    }else{
        startActivity(intent)
    }
}
inline fun <reified T : Any> newIntent(context: Context): Intent = Intent(context, T::class.java)
