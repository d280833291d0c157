/*
 * Lets the presenter hand resized images back to the fragment; loading and error display come from
 * the base view.
 */
package xyz.valrovik.user.ui.prescription;

import java.util.ArrayList;

import xyz.valrovik.common.models.amazons3.ImageDetail;
import xyz.valrovik.common.ui.base.BaseView;

public interface PrescriptionView extends BaseView<Object> {

  void resizeImageSucess(ArrayList<ImageDetail> images);
}
