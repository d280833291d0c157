package xyz.valrovik.user.ui.thankyou

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import xyz.valrovik.common.extentions.loadUrlNoScrop
import xyz.valrovik.user.R
import xyz.valrovik.user.ui.base.BaseDialogFragment

/**
 * Thank-you popup of the invite-friends game shown on home: an image, the server's message and its
 * prompt, closed with its own button.
 */
class ThankyouDialog : BaseDialogFragment() {

    companion object {
        private const val MESSAGE = "message"
        private const val IMAGE_URL = "imageUrl"
        private const val PROMPT = "prompt"

        fun newInstance(message: String?, imageUrl: String?, prompt: String?): ThankyouDialog {
            val arg = Bundle()
            arg.putString(MESSAGE, message)
            arg.putString(IMAGE_URL, imageUrl)
            arg.putString(PROMPT, prompt)
            val fragment = ThankyouDialog()
            // The style is set before the dialog is created, so it applies to it.
            fragment.setStyle(STYLE_NO_TITLE, R.style.DialogStyle)
            fragment.arguments = arg
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_thankyou, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageUrl = arguments?.getString(IMAGE_URL)
        // isEmpty treats null and "" alike: without an image url, the image view is hidden.
        if (!TextUtils.isEmpty(imageUrl)) {
            view.findViewById<ImageView>(R.id.img_thankyou).loadUrlNoScrop(imageUrl)
        } else {
            view.findViewById<ImageView>(R.id.img_thankyou).visibility = View.GONE
        }
        // A null message or prompt leaves that text empty.
        view.findViewById<TextView>(R.id.tv_thankyou_message).text = arguments?.getString(MESSAGE)
        view.findViewById<TextView>(R.id.tv_thankyou_prompt).text = arguments?.getString(PROMPT)
        view.findViewById<Button>(R.id.btn_thankyou_close).setOnClickListener { dismiss() }
    }
}
