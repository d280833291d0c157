package xyz.valrovik.user.ui.entername;

import xyz.valrovik.common.ui.base.BaseView;
import xyz.valrovik.user.models.responses.OKMessage;

/**
 * Callbacks EnterNamePresenter uses to report the name update.
 */
public interface EnterNameView extends BaseView<OKMessage> {
    void sendNameSuccess();

    void handleError(Throwable e);
}
