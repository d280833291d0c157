/*
 * Contract for the doctor form-request screen: it shows the user's basic info and receives either
 * the loaded form questions or the error from loading them.
 */
package xyz.valrovik.user.ui.doctor.formrequestdoctor

import xyz.valrovik.common.models.consultation.FormData
import xyz.valrovik.common.models.consultation.UserBasicInfo
import xyz.valrovik.common.ui.base.BaseView
import xyz.valrovik.user.models.responses.OKMessage

interface FormRequestView : BaseView<OKMessage> {
    fun renderUserInfo(pUserBasicInfo: UserBasicInfo)

    fun onGetFormQuestionSuccess(pFormData: FormData)

    fun onGetFormQuestionFailed(pThrowable: Throwable)
}
